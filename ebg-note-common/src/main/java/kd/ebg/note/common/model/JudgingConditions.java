/*
 * Top of the condition structure: a number and name, a list of JudgingCondition1 entries, and one
 * JudgingConditionValue held in notValidValue. CodeLessRequestBody, CodeLessRequestFileCont and
 * CodeLessRequestFileName each hold one of these through their judgingCondition field.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;
import java.util.List;

public class JudgingConditions implements Serializable {

    private static final long serialVersionUID = 1L;

    private String number;

    private String name;

    /**
     * Null until set, and returned by reference. Callers iterating it must check for null, and
     * will see later changes made to the list that was passed in.
     */
    private List<JudgingCondition1> judgingConditionList;

    private JudgingConditionValue notValidValue;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<JudgingCondition1> getJudgingConditionList() {
        return judgingConditionList;
    }

    public void setJudgingConditionList(List<JudgingCondition1> judgingConditionList) {
        this.judgingConditionList = judgingConditionList;
    }

    public JudgingConditionValue getNotValidValue() {
        return notValidValue;
    }

    public void setNotValidValue(JudgingConditionValue notValidValue) {
        this.notValidValue = notValidValue;
    }
}

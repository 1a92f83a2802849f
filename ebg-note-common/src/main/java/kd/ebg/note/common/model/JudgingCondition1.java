/*
 * Holds one condition entry: an entryID, a list of JudgingConditionBody clauses, and the ebgParam
 * source, field type, param and value strings. JudgingConditions keeps a list of these, so the
 * nesting runs JudgingConditions, then JudgingCondition1, then JudgingConditionBody.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;
import java.util.List;

public class JudgingCondition1 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it is null until set.
     */
    private Long entryID;

    /**
     * The list is stored and returned by reference with no copy, and is null when never set.
     * Serializing this object also requires the list implementation to be serializable.
     */
    private List<JudgingConditionBody> judgingConditionBodys;

    private String ebgParamSource;

    private String ebgFieldType;

    private String ebgParam;

    private String value;

    public Long getEntryID() {
        return entryID;
    }

    public void setEntryID(Long entryID) {
        this.entryID = entryID;
    }

    public List<JudgingConditionBody> getJudgingConditionBodys() {
        return judgingConditionBodys;
    }

    public void setJudgingConditionBodys(List<JudgingConditionBody> judgingConditionBodys) {
        this.judgingConditionBodys = judgingConditionBodys;
    }

    public String getEbgParamSource() {
        return ebgParamSource;
    }

    public void setEbgParamSource(String ebgParamSource) {
        this.ebgParamSource = ebgParamSource;
    }

    public String getEbgFieldType() {
        return ebgFieldType;
    }

    public void setEbgFieldType(String ebgFieldType) {
        this.ebgFieldType = ebgFieldType;
    }

    public String getEbgParam() {
        return ebgParam;
    }

    public void setEbgParam(String ebgParam) {
        this.ebgParam = ebgParam;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Holds one request-body parameter definition as mutable fields, each set and read through its own
 * accessor with no checks or derived values. A JudgingConditions object can be attached to carry
 * condition data, and that type nests JudgingCondition1, JudgingConditionBody and
 * JudgingConditionValue. All of these classes implement Serializable, so the whole structure can
 * go through Java serialization, provided the lists placed in it are serializable too.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;

public class CodeLessRequestBody implements Serializable {

    /**
     * Fixed version id for Java serialization. Changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String paramName;

    private String paramDes;

    private String paramType;

    private String ebgParamSource;

    private String ebgFieldType;

    private String ebgParam;

    private String example;

    /**
     * must is a primitive int, so an object whose setter was never called reports 0 rather than
     * null. The class gives no meaning to any value and accepts any int.
     */
    private int must;

    private String paramNode;

    private String bodyParamDes;

    /**
     * entryID and parentEntryID are boxed Long and default to null, unlike the int fields. Both
     * have the same type, so one object's parentEntryID can hold another object's entryID value.
     * Callers must check for null before unboxing either one.
     */
    private Long entryID;

    private Long parentEntryID;

    /**
     * seq is a primitive int defaulting to 0, so an unset sequence cannot be told apart from an
     * explicit 0. Nothing here sorts by it.
     */
    private int seq;

    /**
     * Held by reference: the getter returns the same JudgingConditions instance the setter
     * received, so a change made through either side is seen by both.
     */
    private JudgingConditions judgingCondition;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamDes() {
        return paramDes;
    }

    public void setParamDes(String paramDes) {
        this.paramDes = paramDes;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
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

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public int getMust() {
        return must;
    }

    public void setMust(int must) {
        this.must = must;
    }

    public String getParamNode() {
        return paramNode;
    }

    public void setParamNode(String paramNode) {
        this.paramNode = paramNode;
    }

    public String getBodyParamDes() {
        return bodyParamDes;
    }

    public void setBodyParamDes(String bodyParamDes) {
        this.bodyParamDes = bodyParamDes;
    }

    public Long getEntryID() {
        return entryID;
    }

    public void setEntryID(Long entryID) {
        this.entryID = entryID;
    }

    public Long getParentEntryID() {
        return parentEntryID;
    }

    public void setParentEntryID(Long parentEntryID) {
        this.parentEntryID = parentEntryID;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public JudgingConditions getJudgingCondition() {
        return judgingCondition;
    }

    public void setJudgingCondition(JudgingConditions judgingCondition) {
        this.judgingCondition = judgingCondition;
    }
}

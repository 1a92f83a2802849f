/*
 * Carries one file-content item definition as mutable, serializable fields with plain accessors.
 * It shares the ebgParam source, field type and param, example, must, bodyParamDes, seq and
 * judgingCondition fields of CodeLessRequestBody, but has no paramName, paramDes, paramType,
 * paramNode or entry-id fields.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;

public class CodeLessRequestFileCont implements Serializable {

    /**
     * Serialization version id. Keep it fixed while the field layout stays compatible, or earlier
     * serialized objects will no longer load.
     */
    private static final long serialVersionUID = 1L;

    private String ebgParamSource;

    private String ebgFieldType;

    private String ebgParam;

    private String example;

    /**
     * must is a primitive int: it reads 0 until set, and any int is accepted without checking.
     */
    private int must;

    private String bodyParamDes;

    private int seq;

    /**
     * Same JudgingConditions type the other request definitions use. It is stored and returned by
     * reference without copying, and is null when no condition was attached.
     */
    private JudgingConditions judgingCondition;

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

    public String getBodyParamDes() {
        return bodyParamDes;
    }

    public void setBodyParamDes(String bodyParamDes) {
        this.bodyParamDes = bodyParamDes;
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

/*
 * Describes one response-body parameter with mutable, serializable fields. It mirrors the
 * paramName, paramDes, paramNode, ebgParam, bodyParamDes, seq and entry-id fields of
 * CodeLessRequestBody. It adds codeField and rspMatch, and has no paramType, ebgParamSource,
 * ebgFieldType, example, must or judging condition.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;

public class CodeLessResponseBody implements Serializable {

    /**
     * Serialization version id. It must stay the same for earlier serialized instances to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String paramName;

    private String paramDes;

    private String paramNode;

    private String ebgParam;

    private String bodyParamDes;

    /**
     * codeField and rspMatch are stored exactly as given. Nothing in this class parses or matches
     * them against anything.
     */
    private String codeField;

    private String rspMatch;

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int seq;

    /**
     * entryID and parentEntryID are boxed Long and default to null. parentEntryID has the same
     * type, so it can hold another entry's entryID. Check for null before unboxing.
     */
    private Long entryID;

    private Long parentEntryID;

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

    public String getParamNode() {
        return paramNode;
    }

    public void setParamNode(String paramNode) {
        this.paramNode = paramNode;
    }

    public String getEbgParam() {
        return ebgParam;
    }

    public void setEbgParam(String ebgParam) {
        this.ebgParam = ebgParam;
    }

    public String getBodyParamDes() {
        return bodyParamDes;
    }

    public void setBodyParamDes(String bodyParamDes) {
        this.bodyParamDes = bodyParamDes;
    }

    public String getCodeField() {
        return codeField;
    }

    public void setCodeField(String codeField) {
        this.codeField = codeField;
    }

    public String getRspMatch() {
        return rspMatch;
    }

    public void setRspMatch(String rspMatch) {
        this.rspMatch = rspMatch;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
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
}

/*
 * Groups five strings behind plain accessors: bankVersionID, interfaceCode, outCodeValue,
 * innerCodeValue and innerCodeValue2. Nothing here parses or cross-checks them.
 */
package kd.ebg.note.common.model;

/**
 * Unlike the request and response definition classes beside it, this class does not implement
 * Serializable. It cannot be written by Java serialization on its own, or as a field of a
 * serialized object.
 */
public class CodeLessRespResultParam {

    private String bankVersionID;

    private String interfaceCode;

    private String outCodeValue;

    private String innerCodeValue;

    /**
     * innerCodeValue2 is its own field, so setting innerCodeValue leaves it untouched.
     */
    private String innerCodeValue2;

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public String getOutCodeValue() {
        return outCodeValue;
    }

    public void setOutCodeValue(String outCodeValue) {
        this.outCodeValue = outCodeValue;
    }

    public String getInnerCodeValue() {
        return innerCodeValue;
    }

    public void setInnerCodeValue(String innerCodeValue) {
        this.innerCodeValue = innerCodeValue;
    }

    public String getInnerCodeValue2() {
        return innerCodeValue2;
    }

    public void setInnerCodeValue2(String innerCodeValue2) {
        this.innerCodeValue2 = innerCodeValue2;
    }
}

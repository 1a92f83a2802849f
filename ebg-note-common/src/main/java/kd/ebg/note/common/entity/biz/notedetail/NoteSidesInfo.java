/*
 * Keeps one back entry of a note as plain strings with getters and setters and no checks, so every
 * field stays null until it is set, and dates and account numbers are held in whatever text form
 * the caller supplies. Nothing here parses, orders or validates the entries.
 */
package kd.ebg.note.common.entity.biz.notedetail;

/**
 * One side (back entry) of a note: a business that passed the note from one party to another.
 */
public class NoteSidesInfo {

    /**
     * Held as text like every other field, so any ordering by it compares strings unless a caller
     * parses them first.
     */
    private String seqNo;
    private String businessType;
    private String businessDate;
    /**
     * The party the note passed from in this business; its account number is on the next line.
     */
    private String fromAccName;
    private String fromAccNo;
    /**
     * The party that received the note in this business; its account number is on the next line.
     */
    private String toAccName;
    private String toAccNo;
    private String transferFlag;

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getFromAccName() {
        return fromAccName;
    }

    public void setFromAccName(String fromAccName) {
        this.fromAccName = fromAccName;
    }

    public String getFromAccNo() {
        return fromAccNo;
    }

    public void setFromAccNo(String fromAccNo) {
        this.fromAccNo = fromAccNo;
    }

    public String getToAccName() {
        return toAccName;
    }

    public void setToAccName(String toAccName) {
        this.toAccName = toAccName;
    }

    public String getToAccNo() {
        return toAccNo;
    }

    public void setToAccNo(String toAccNo) {
        this.toAccNo = toAccNo;
    }

    public String getTransferFlag() {
        return transferFlag;
    }

    public void setTransferFlag(String transferFlag) {
        this.transferFlag = transferFlag;
    }
}

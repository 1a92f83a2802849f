package kd.ebg.note.common.entity.biz.notedetail;

/**
 * One entry of a note's back (its endorsement chain): the business that wrote it, the party that
 * signed it over (endorser) and the party it went to (endorsee), its date and whether the endorsee
 * may pass the note on.
 */
public class NoteSidesInfo {

    /**
     * The gateway's business code of the entry, e.g. D04 for an endorsement.
     */
    private String businessCode;

    private String endorserName;

    private String endorserAccNo;

    private String endorseeName;

    private String endorseeAccNo;

    /**
     * As the bank gives it, e.g. yyyyMMdd.
     */
    private String endorseDate;

    /**
     * EM00 transferable, EM01 not transferable.
     */
    private String transferFlag;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getEndorserName() {
        return endorserName;
    }

    public void setEndorserName(String endorserName) {
        this.endorserName = endorserName;
    }

    public String getEndorserAccNo() {
        return endorserAccNo;
    }

    public void setEndorserAccNo(String endorserAccNo) {
        this.endorserAccNo = endorserAccNo;
    }

    public String getEndorseeName() {
        return endorseeName;
    }

    public void setEndorseeName(String endorseeName) {
        this.endorseeName = endorseeName;
    }

    public String getEndorseeAccNo() {
        return endorseeAccNo;
    }

    public void setEndorseeAccNo(String endorseeAccNo) {
        this.endorseeAccNo = endorseeAccNo;
    }

    public String getEndorseDate() {
        return endorseDate;
    }

    public void setEndorseDate(String endorseDate) {
        this.endorseDate = endorseDate;
    }

    public String getTransferFlag() {
        return transferFlag;
    }

    public void setTransferFlag(String transferFlag) {
        this.transferFlag = transferFlag;
    }
}

/*
 * Holds the routing and tracing strings of a bank request. They can be set in any order, and none
 * is checked here.
 */
package kd.ebg.note.common.framework.bank.info;

/**
 * Identifies the bank version and login a bank request goes to, and the business it belongs to.
 */
public class BankHeader {

    /**
     * Together with bankLoginID, this names the pool a task is queued on. The pool manager keys on
     * the two values joined by a hyphen, so version V1 and login L2 share the pool "V1-L2".
     */
    private String bankVersionID;

    private String bankLoginID;

    /**
     * Names the business within the request's kind, such as remitAccept for a payable request.
     */
    private String subBizType;

    private String bizSeqID;

    /**
     * Filled from the BankTask's bizSeqID, so it can differ from bizSeqID above.
     */
    private String logBizSeqID;

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }

    public String getBizSeqID() {
        return bizSeqID;
    }

    public void setBizSeqID(String bizSeqID) {
        this.bizSeqID = bizSeqID;
    }

    public String getLogBizSeqID() {
        return logBizSeqID;
    }

    public void setLogBizSeqID(String logBizSeqID) {
        this.logBizSeqID = logBizSeqID;
    }
}

/*
 * A plain mutable holder: each setter stores its argument unchanged and each getter returns the
 * field as stored, with no checks or defaults.
 */
package kd.ebg.note.common.entity;

/**
 * The header of a caller's request: the business and sub-business, the caller, and the bank
 * version and login the request goes to.
 */
public class EBHeader {

    /**
     * bizType and subBizType are set separately; nothing here ties a sub-business to its business.
     */
    private String bizType;

    private String subBizType;

    private String clientName;

    private String clientVersion;

    private String customId;

    /**
     * A primitive long, so an unset request time reads as 0 rather than null; nothing here fixes
     * its unit or compares it with the clock.
     */
    private long requestTime;

    /**
     * Opaque text; no method here parses or splits it.
     */
    private String extData;

    /**
     * Both bank fields are independent Strings that start null; nothing here requires either one
     * or checks that they belong together.
     */
    private String bankVersionID;

    private String bankLoginID;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSubBizType() {
        return subBizType;
    }

    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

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
}

/*
 * A flat holder for one service call, with each field stored and returned unchanged and no
 * validation.
 */
package kd.ebg.note.common.entity.api;

public class EBServiceRequest {

    private String bizType;

    private String customerID;

    /**
     * A primitive long, so an unset timestamp reads as 0 rather than null.
     */
    private long timestamp;

    /**
     * The payload is one String; nothing here parses it or checks it against bizType or version.
     */
    private String data;

    private String version;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

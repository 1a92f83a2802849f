/*
 * Three independent Strings, each null until set and returned as stored; nothing here derives
 * responseMsg from responseCode or requires data for any code.
 */
package kd.ebg.note.common.entity.api;

public class EBServiceResponse {

    private String responseCode;

    private String responseMsg;

    private String data;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

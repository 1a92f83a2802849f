package kd.ebg.note.common.framework.communication.bean;

/**
 * The front proxy's answer, as JSON: data is the bank's reply (or the proxy's error text when
 * exception is true, with errorCode), signature the proxy's Base64 signature of data — a plain
 * signature from the SSL proxy, a PKCS#7 SignedData from the all-in-one machine.
 */
public class OTResponse {

    private String data;
    private String signature;
    private boolean exception;
    private String errorCode;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}

package kd.ebg.note.common.exception;

/**
 * A failure in a bank service call. Unchecked, so it passes through methods that declare nothing.
 */
public class EBServiceException extends RuntimeException {

    private String errorCode;

    public EBServiceException(String message) {
        super(message);
    }

    public EBServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public EBServiceException(Throwable cause) {
        super(cause);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}

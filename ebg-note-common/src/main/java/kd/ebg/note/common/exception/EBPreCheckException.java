/*
 * Carries a rejection raised before sending as an unchecked exception, with an optional error
 * code.
 */
package kd.ebg.note.common.exception;

/**
 * A request refused by a check before anything is sent to the bank.
 */
public class EBPreCheckException extends RuntimeException {

    /**
     * Stays null unless a constructor with a leading errorCode argument is used.
     */
    private String errorCode;

    public EBPreCheckException(String message) {
        super(message);
    }

    /**
     * Both arguments are strings, so the code must come first; swapped, the code becomes the
     * message.
     */
    public EBPreCheckException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public EBPreCheckException(String message, Throwable cause) {
        super(message, cause);
    }

    public EBPreCheckException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

package kd.ebg.note.common.exception;

/**
 * A bank login that could not get access to the front-end machine.
 */
public class EBLoginAccessException extends RuntimeException {

    public EBLoginAccessException(String message) {
        super(message);
    }

    public EBLoginAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}

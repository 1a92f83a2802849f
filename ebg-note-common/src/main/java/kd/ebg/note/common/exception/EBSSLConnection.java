package kd.ebg.note.common.exception;

/**
 * The signing front proxy cannot be reached or answered wrongly.
 */
public class EBSSLConnection extends RuntimeException {

    public EBSSLConnection(String message) {
        super(message);
    }

    public EBSSLConnection(String message, Throwable cause) {
        super(message, cause);
    }
}

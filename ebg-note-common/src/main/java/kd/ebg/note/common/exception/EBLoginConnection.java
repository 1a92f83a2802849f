package kd.ebg.note.common.exception;

/**
 * The bank front-end machine behind the proxy cannot be reached.
 */
public class EBLoginConnection extends RuntimeException {

    public EBLoginConnection(String message) {
        super(message);
    }
}

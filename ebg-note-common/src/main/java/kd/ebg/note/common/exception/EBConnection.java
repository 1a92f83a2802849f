package kd.ebg.note.common.exception;

/**
 * A connection to the bank front-end, the proxy or ZooKeeper that could not be made or was lost.
 */
public class EBConnection extends RuntimeException {

    public EBConnection(String message) {
        super(message);
    }

    public EBConnection(String message, Throwable cause) {
        super(message, cause);
    }
}

package kd.ebg.note.formplugin.exception;

/**
 * A failure of a business call made for a form, such as an error that the service answered or a
 * response that could not be read. Unchecked, so it reaches the platform, which shows its message.
 */
public class EBBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public EBBizException(String message) {
        super(message);
    }

    public EBBizException(Throwable cause) {
        super(cause);
    }
}

/*
 * Holds only an Exception; null means none has been set.
 */
package kd.ebg.note.common.entity;

public class EBResponse {

    private Exception exception;

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}

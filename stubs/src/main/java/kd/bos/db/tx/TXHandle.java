/* Stand-in for the application platform's transaction handle: there is nothing to roll back. */
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {

    public void markRollback() {
    }

    @Override
    public void close() {
    }
}

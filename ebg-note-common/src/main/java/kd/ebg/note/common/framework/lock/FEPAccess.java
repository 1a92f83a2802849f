package kd.ebg.note.common.framework.lock;

/**
 * A limit on concurrent use of a bank's front-end machine: lock waits for a place, release gives
 * it back.
 */
public interface FEPAccess {

    void lock();

    void release();

    /**
     * Whether a lock would get a place now. An access that cannot tell counts as free.
     */
    default boolean isFree() {
        return true;
    }
}

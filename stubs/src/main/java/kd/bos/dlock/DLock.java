/* Stand-in for the application platform's distributed lock: an in-process, non-reentrant lock
   per key, shared by every DLock of that key. */
package kd.bos.dlock;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Semaphore;

public class DLock {

    private static final ConcurrentMap<String, Semaphore> LOCKS = new ConcurrentHashMap<>();

    private final Semaphore semaphore;

    private boolean held;

    private DLock(String key) {
        this.semaphore = LOCKS.computeIfAbsent(key, k -> new Semaphore(1));
    }

    public static DLock create(String key, String description) {
        return new DLock(key);
    }

    /** Takes the lock if it is free, without waiting. */
    public synchronized boolean tryLock() {
        if (!held && semaphore.tryAcquire()) {
            held = true;
        }
        return held;
    }

    /** Releases the lock if this DLock holds it; otherwise does nothing. */
    public synchronized void unlock() {
        if (held) {
            held = false;
            semaphore.release();
        }
    }
}

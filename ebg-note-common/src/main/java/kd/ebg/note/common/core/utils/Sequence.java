package kd.ebg.note.common.core.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Unique serial numbers. Each is built from the current time in milliseconds followed by three
 * more digits; within one process a number is never given twice, even when many are asked for in
 * the same millisecond.
 */
public class Sequence {

    private static final AtomicLong LAST = new AtomicLong();

    private static long next() {
        long now = System.currentTimeMillis() * 1000;
        return LAST.updateAndGet(last -> Math.max(last + 1, now));
    }

    /**
     * Sixteen digits.
     */
    public static long gen16NumSequence() {
        return next();
    }

    /**
     * Sixteen digits as text.
     */
    public static String gen16Sequence() {
        return String.valueOf(next());
    }

    /**
     * Eighteen digits as text: the sixteen-digit number and two random digits.
     */
    public static String gen18Sequence() {
        return next() + String.format("%02d", (int) (Math.random() * 100));
    }

    public static String genSequence() {
        return gen16Sequence();
    }
}

/*
 * Tests how EBExceiptionUtil builds exception messages and error codes, and how many stack frames
 * its stack-trace text keeps.
 */
package kd.ebg.note.common.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class EBExceiptionUtilTest {

    @Test
    void causeMessageIsAppendedOnlyWhenPresent() {
        // Without a cause message only the fixed prefix remains; with one, the cause message
        // follows after a colon.
        assertEquals("银企云框架捕获到异常", EBExceiptionUtil.serviceException(new RuntimeException()).getMessage());
        EBServiceException e = EBExceiptionUtil.serviceException(new RuntimeException("boom"));
        assertEquals("银企云框架捕获到异常:boom", e.getMessage());
        // An empty error code passed together with a cause ends up null, but without a cause it
        // stays empty.
        assertNull(EBExceiptionUtil.serviceException("m", "", new RuntimeException()).getErrorCode());
        assertEquals("", EBExceiptionUtil.serviceException("m", "").getErrorCode());
        assertEquals("E1", EBExceiptionUtil.preCheckException("E1", "m").getErrorCode());
    }

    @Test
    void stackTraceStringKeepsFifteenFrames() {
        StackTraceElement[] frames = new StackTraceElement[40];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        }
        String text = EBExceiptionUtil.stackTraceString(frames);
        // Forty frames yield sixteen lines: one leading line plus frames 0 to 14, so the last line
        // is m14.
        assertEquals(16, text.split("\n").length);
        assertEquals("C.m14(C.java:14)", text.split("\n")[15]);
    }
}

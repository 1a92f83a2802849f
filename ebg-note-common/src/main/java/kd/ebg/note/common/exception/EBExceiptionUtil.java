/*
 * Builds the framework's exception types through static factory overloads and turns stack traces
 * into text. Each overload passes its message, error code and cause to the matching constructor of
 * EBServiceException, EBPreCheckException, EBConnection or EBLoginAccessException, and uses an
 * empty string where the caller gives no message. The two stack trace helpers turn a
 * StackTraceElement array into either a string array or one capped, newline-separated block.
 */
package kd.ebg.note.common.exception;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.StringUtils;

public class EBExceiptionUtil {

    /**
     * No-argument form: empty message and no cause.
     */
    public static EBServiceException serviceException() {
        return new EBServiceException("", null);
    }

    public static EBServiceException serviceException(String message) {
        return new EBServiceException(message);
    }

    /**
     * Sets the error code unconditionally, so a null or empty code is stored as given, unlike the
     * overload that also takes a cause.
     */
    public static EBServiceException serviceException(String message, String errorCode) {
        EBServiceException ebServiceException = new EBServiceException(message);
        ebServiceException.setErrorCode(errorCode);
        return ebServiceException;
    }

    /**
     * Wraps any throwable with a localized framework message. When the cause has a non-empty
     * message it is inserted through %s, so a cause saying "timeout" yields the localized prefix
     * followed by "timeout"; otherwise only the bare prefix is used.
     */
    public static EBServiceException serviceException(Throwable t) {
        String errorMsg = ResManager
                .loadKDString("银企云框架捕获到异常", "EBExceiptionUtil_0", "ebg-note-common", new Object[0]);
        if (StringUtils.isNotEmpty(t.getMessage())) {
            errorMsg = String.format(
                    ResManager.loadKDString("银企云框架捕获到异常:%s", "EBExceiptionUtil_1", "ebg-note-common",
                            new Object[0]), t.getMessage());
        }
        return new EBServiceException(errorMsg, t);
    }

    public static EBServiceException serviceException(String message, Throwable t) {
        return new EBServiceException(message, t);
    }

    public static EBServiceException serviceException(String message, String errorCode, Throwable t) {
        EBServiceException ebServiceException = new EBServiceException(message, t);
        // Only a non-empty code is applied; an empty or null code leaves the exception's code
        // untouched.
        if (StringUtils.isNotEmpty(errorCode)) {
            ebServiceException.setErrorCode(errorCode);
        }
        return ebServiceException;
    }

    public static EBPreCheckException preCheckException() {
        return new EBPreCheckException("", "", null);
    }

    public static EBPreCheckException preCheckException(String message) {
        return new EBPreCheckException(message);
    }

    public static EBPreCheckException preCheckException(String errorCode, String message) {
        return new EBPreCheckException(errorCode, message);
    }

    public static EBPreCheckException preCheckException(Throwable t) {
        return new EBPreCheckException("", t);
    }

    public static EBPreCheckException preCheckException(String message, Throwable t) {
        return new EBPreCheckException(message, t);
    }

    public static EBPreCheckException preCheckException(String errorCode, String message, Throwable t) {
        return new EBPreCheckException(errorCode, message, t);
    }

    public static EBConnection connectionException() {
        return new EBConnection("", null);
    }

    public static EBConnection connectionException(String message) {
        return new EBConnection(message);
    }

    public static EBConnection connectionException(Throwable t) {
        return new EBConnection("", t);
    }

    public static EBConnection connectionException(String message, Throwable t) {
        return new EBConnection(message, t);
    }

    public static EBLoginAccessException loginAccessException(String message, Throwable t) {
        return new EBLoginAccessException(message, t);
    }

    /**
     * Returns one string per frame, in the same order and of the same length as the input; an
     * empty array gives an empty array.
     */
    public static String[] stackTrace(StackTraceElement[] stackTraceElements) {
        int length = stackTraceElements.length;
        String[] stackTrace = new String[length];
        for (int i = 0; i < length; i++) {
            stackTrace[i] = stackTraceElements[i].toString();
        }
        return stackTrace;
    }

    public static String stackTraceString(StackTraceElement[] stackTraceElements) {
        int length = stackTraceElements.length;
        StringBuilder sb = new StringBuilder();
        sb.append(ResManager
                .loadKDString("错误异常堆栈：\n", "EBExceiptionUtil_2", "ebg-note-common", new Object[0]));
        // Caps output at the first 15 frames. A 40-frame trace yields the localized header plus 15
        // lines, each ending in a newline, while shorter traces are printed whole.
        if (length > 15) {
            length = 15;
        }
        for (int i = 0; i < length; i++) {
            sb.append(stackTraceElements[i].toString()).append("\n");
        }
        return sb.toString();
    }
}

package kd.ebg.note.common.utils;

/**
 * Blank checks: null, empty and whitespace-only text are blank.
 */
public class StrUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}

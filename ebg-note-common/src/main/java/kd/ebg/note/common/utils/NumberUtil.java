package kd.ebg.note.common.utils;

/**
 * Tells whether text is a whole number, as Long.parseLong reads it.
 */
public class NumberUtil {

    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d{1,18}");
    }
}

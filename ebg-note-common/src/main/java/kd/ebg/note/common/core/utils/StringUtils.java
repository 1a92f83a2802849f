/*
 * Only a non-null first argument is dereferenced, so two nulls are equal and one null is unequal;
 * isEmpty does not trim, so " " is not empty.
 */
package kd.ebg.note.common.core.utils;

/**
 * Null-safe string checks used throughout the framework.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
    }
}

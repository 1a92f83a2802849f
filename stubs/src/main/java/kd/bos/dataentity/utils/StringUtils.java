/* Stand-in for the application platform's data-entity string helper. */
package kd.bos.dataentity.utils;

public final class StringUtils {

    private StringUtils() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

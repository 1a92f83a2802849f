/* Stand-in for the application platform's string utility. */
package kd.bos.isc.util.misc;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

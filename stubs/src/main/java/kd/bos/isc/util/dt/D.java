/* Stand-in for the application platform's data-type conversions. */
package kd.bos.isc.util.dt;

public final class D {

    private D() {
    }

    /** The string form of a value; null stays null. */
    public static String s(Object value) {
        return value == null ? null : value.toString();
    }
}

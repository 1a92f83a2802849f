/* Stand-in for the application platform's resource manager: every text is its default text. */
package kd.bos.dataentity.resource;

public final class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String text, String resId, String project) {
        return text;
    }

    /** The parameters are ignored; callers format the text themselves. */
    public static String loadKDString(String text, String resId, String project, Object... params) {
        return text;
    }
}

/* Stand-in for the application platform's Base64 helper (UTF-8 text). */
package kd.bos.ksql.util;

import java.nio.charset.StandardCharsets;

public final class Base64 {

    private Base64() {
    }

    /** Decodes Base64 (line breaks allowed) into UTF-8 text. */
    public static String decodeToString(String base64) {
        return new String(java.util.Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }
}

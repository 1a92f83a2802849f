/*
 * Holds a fixed lookup from bank message-type codes to note status codes, used by the parser.
 */
package kd.ebg.note.banks.bocom.dc.service.news.util;

import java.util.HashMap;
import java.util.Map;

public class BOCOM_DC_Note_Constants {
    private static final Map<String, String> mesgtypeCodeMap = new HashMap<String, String>();

    static {
        mesgtypeCodeMap.put("001000", "010004");
        mesgtypeCodeMap.put("002000", "020006");
        mesgtypeCodeMap.put("003000", "030006");
    }

    /**
     * Scans the three entries; an unknown key returns "", never null.
     */
    public static String getMesgtypeValue(String key) {
        for (Map.Entry<String, String> entry : mesgtypeCodeMap.entrySet()) {
            if (key.equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        return "";
    }

}

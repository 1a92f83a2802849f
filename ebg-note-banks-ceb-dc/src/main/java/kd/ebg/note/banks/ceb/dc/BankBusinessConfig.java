/*
 * Supplies the property configuration for the CEB_DC bank version, reporting the version ID CEB_DC
 * and no configurable property items; its two static helpers ignore any input and return fixed
 * values.
 */
package kd.ebg.note.banks.ceb.dc;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    public static String getAcntType(String accNo) {
        return "";
    }

    public static boolean isReceiptMethodByXml() {
        return false;
    }

    public String getBankVersionID() {
        return "CEB_DC";
    }

    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The 16 is only the initial capacity, so the list returned is empty.
        return new ArrayList(16);
    }
}

/* Stand-in for the application platform's licence server: it always refuses, granting no count,
   no product info, no time range and no version. */
package kd.bos.servicehelper.license;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

public final class LicenseServiceHelper {

    private LicenseServiceHelper() {
    }

    public static Map<String, String> getProductInfo() {
        return Collections.emptyMap();
    }

    public static Map<String, Date> getGroupTimeRange(Long groupId) {
        return Collections.emptyMap();
    }

    public static int getTotalNumber(String groupId) {
        return 0;
    }

    public static String getProductVersion() {
        return null;
    }
}

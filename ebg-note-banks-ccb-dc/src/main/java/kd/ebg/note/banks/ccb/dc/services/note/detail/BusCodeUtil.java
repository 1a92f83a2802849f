package kd.ebg.note.banks.ccb.dc.services.note.detail;

import java.util.HashMap;
import java.util.Map;

/**
 * The note operation codes that CCB answers carry (02 acceptance, 03 receipt, 10 endorsement, 19
 * pledge release, 20 presentment for payment) and the gateway's business codes for them (D02, D03,
 * D04, D06, D07).
 */
public enum BusCodeUtil {

    INSTANCE;

    private final Map<String, String> codes = new HashMap<>();

    BusCodeUtil() {
        codes.put("02", "D02");
        codes.put("03", "D03");
        codes.put("10", "D04");
        codes.put("19", "D06");
        codes.put("20", "D07");
    }

    /**
     * The gateway's business code for an operation code of a bank answer (the callers keep it as
     * their ebg code); null for a code that names none of these.
     */
    public String convert2Ebg(String bankCode) {
        return bankCode == null ? null : codes.get(bankCode.trim());
    }
}

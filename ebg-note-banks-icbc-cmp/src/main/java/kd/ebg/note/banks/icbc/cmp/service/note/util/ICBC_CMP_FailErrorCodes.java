package kd.ebg.note.banks.icbc.cmp.service.note.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The header codes (eb/pub/RetCode) with which the bank refuses an instruction outright, so that it
 * has definitely failed: B0101 no such note, B0102 the account does not hold the note, B0103 the
 * note's state does not allow the transaction, B0104 the signature does not check. Any other code
 * but "0" leaves the outcome unknown.
 */
public final class ICBC_CMP_FailErrorCodes {

    private static final Set<String> FAILED = new HashSet<>(Arrays.asList("B0101", "B0102", "B0103", "B0104"));

    private ICBC_CMP_FailErrorCodes() {
    }

    public static boolean isFailed(String retCode) {
        return retCode != null && FAILED.contains(retCode.trim());
    }
}

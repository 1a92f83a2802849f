package kd.ebg.note.business.BaseData;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;

/**
 * The util_* values that DataUtil computes, offered as EBG fields of the type EBG_UTIL: a lookup
 * from a localized label to the parameter name, filled once when the class loads, in the manner of
 * NoteDetailBaseDataUtil.
 */
public class OtherBaseDataUtil {

    private static Map<String, String> otherBaseDataRequest = new HashMap<String, String>();

    static {
        otherBaseDataRequest.put(ResManager.loadKDString("当前日期（yyyyMMdd）", "OtherBaseDataUtil_0",
                "ebg-note-business", new Object[0]), "util_yyyyMMdd");
        otherBaseDataRequest.put(ResManager.loadKDString("16位数字流水号", "OtherBaseDataUtil_1",
                "ebg-note-business", new Object[0]), "util_16sequence");
        otherBaseDataRequest.put(ResManager.loadKDString("16位流水号（文本）", "OtherBaseDataUtil_2",
                "ebg-note-business", new Object[0]), "util_16sequencemax");
    }

    /**
     * The shared map itself, not a copy, in HashMap order.
     */
    public static Map<String, String> getOtherBaseDataRequest() {
        return otherBaseDataRequest;
    }
}

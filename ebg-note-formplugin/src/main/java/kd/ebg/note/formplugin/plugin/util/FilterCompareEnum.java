/*
 * Maps the two comparison symbols, "=" and "!=", to localized display names and offers a lookup
 * from symbol to name.
 */
package kd.ebg.note.formplugin.plugin.util;

import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

public enum FilterCompareEnum {
    is_equals("=", new MultiLangEnumBridge("等于", "FilterCompareEnum_0", "ebg-note-formplugin")),
    not_equals("!=", new MultiLangEnumBridge("不等于", "FilterCompareEnum_1", "ebg-note-formplugin"));

    private String key;
    private MultiLangEnumBridge name;

    FilterCompareEnum(String key, MultiLangEnumBridge name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    /**
     * The name is fetched from the bridge on every call, not stored as a string.
     */
    public String getName() {
        return name.loadKDString();
    }

    /**
     * Scans the constants for an exact, case-sensitive match; "!=" gives the not_equals name,
     * while null, empty or unknown symbols all give "".
     */
    public static String getNameByKey(String key) {
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        for (FilterCompareEnum fce : FilterCompareEnum.values()) {
            if (fce.getKey().equals(key)) {
                return fce.getName();
            }
        }
        return "";
    }
}

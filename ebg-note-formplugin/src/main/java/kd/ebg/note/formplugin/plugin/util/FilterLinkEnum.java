/*
 * Maps the two link symbols, "&&" and "||", to localized display names and offers a lookup from
 * symbol to name.
 */
package kd.ebg.note.formplugin.plugin.util;

import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

public enum FilterLinkEnum {
    is_and("&&", new MultiLangEnumBridge("并且", "FilterLinkEnum_0", "ebg-note-formplugin")),
    is_or("||", new MultiLangEnumBridge("或者", "FilterLinkEnum_1", "ebg-note-formplugin"));

    private String key;
    private MultiLangEnumBridge name;

    FilterLinkEnum(String key, MultiLangEnumBridge name) {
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
     * Scans the constants for an exact match; "||" gives the is_or name, while null, empty or
     * unknown symbols all give "".
     */
    public static String getNameByKey(String key) {
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        for (FilterLinkEnum fle : FilterLinkEnum.values()) {
            if (fle.getKey().equals(key)) {
                return fle.getName();
            }
        }
        return "";
    }
}

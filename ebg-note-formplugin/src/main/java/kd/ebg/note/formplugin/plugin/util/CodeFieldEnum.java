/*
 * Maps the stored key of a status-code field to its display name. The name is fetched through the
 * bridge's loadKDString each time getName is called. getNameByKey looks a key up by checking the
 * constants in declaration order.
 */
package kd.ebg.note.formplugin.plugin.util;

import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

/**
 * The status-code fields of a codeless response (rsp_code_field) and of a judging condition row
 * (code_field). The key is the stored value matched in getNameByKey.
 */
public enum CodeFieldEnum {
    out_code("out_code", new MultiLangEnumBridge("外层状态码", "CodeFieldEnum_0", "ebg-note-formplugin")),
    out_msg("out_msg", new MultiLangEnumBridge("外层状态码描述", "CodeFieldEnum_1", "ebg-note-formplugin")),
    inner_code("inner_code", new MultiLangEnumBridge("内层状态码", "CodeFieldEnum_2", "ebg-note-formplugin")),
    inner_code2("inner_code2", new MultiLangEnumBridge("内层状态码2", "CodeFieldEnum_3", "ebg-note-formplugin")),
    inner_msg("inner_msg", new MultiLangEnumBridge("内层状态码描述", "CodeFieldEnum_4", "ebg-note-formplugin"));

    private String key;
    private MultiLangEnumBridge name;

    CodeFieldEnum(String key, MultiLangEnumBridge name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name.loadKDString();
    }

    /**
     * A key that StringUtils.isEmpty rejects, or one that no constant holds, gives "" rather than
     * null.
     */
    public static String getNameByKey(String key) {
        if (StringUtils.isEmpty(key)) {
            return "";
        }
        for (CodeFieldEnum cfe : CodeFieldEnum.values()) {
            // The match is exact and case-sensitive, so "inner_code" never selects inner_code2.
            if (cfe.getKey().equals(key)) {
                return cfe.getName();
            }
        }
        return "";
    }
}

/*
 * Enumerates the groups that bank login configuration items are tagged with, pairing each group's
 * key with a localized label and a category of either ebg or receipt; the static lookups map a
 * stored key back to its label or its category.
 */
package kd.ebg.note.common.framework.bank.meta;

import kd.ebg.note.common.framework.utils.MultiLangEnumBridge;

public enum MetaDataConfigType {

    /**
     * Arguments run key, label, category, matching the constructor's name, des, type order.
     */
    BASE_CONFIG( "base_config", new MultiLangEnumBridge("基本配置","MetaDataConfigType_0","ebg-note-common"),"ebg"),
    EXTRA_CONFIG( "extra_config", new MultiLangEnumBridge("其他配置","MetaDataConfigType_1","ebg-note-common"),"ebg"),
    PROXY_CONFIG( "proxy_config", new MultiLangEnumBridge("示例前置代理配置","MetaDataConfigType_2","ebg-note-common"),"ebg"),
    PGP_CONFIG( "pgp_config", new MultiLangEnumBridge("证书密钥配置","MetaDataConfigType_3","ebg-note-common"),"ebg"),
    RECEIPT_ACHIEVEWAY_CONFIG("receipt_achieveway_config", new MultiLangEnumBridge("回单获取方式配置","MetaDataConfigType_4","ebg-note-common"),"receipt"),
    RECEIPT_CONFIG("receipt_config", new MultiLangEnumBridge("回单业务配置","MetaDataConfigType_5","ebg-note-common"),"receipt");

    private String name;
    private String type;
    private MultiLangEnumBridge desc;

    MetaDataConfigType(String name, MultiLangEnumBridge des, String type) {
        this.name = name;
        this.desc = des;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        // The label is resolved through the bridge on every call rather than being cached.
        return desc.loadKDString();
    }

    public String getType() {
        return type;
    }

    /**
     * Linear scan over all constants; an unknown or null name matches nothing and yields an empty
     * string, e.g. "pgp_config" gives the PGP_CONFIG label while "none" gives "".
     */
    public static String getDescByName(String name) {
        for (MetaDataConfigType type : MetaDataConfigType.values()) {
            if (type.getName().equals(name)) {
                return type.getDesc();
            }
        }
        return "";
    }

    /**
     * Same scan as above; e.g. "receipt_config" yields "receipt" and an unmatched name yields "".
     */
    public static String getTypeByName(String name) {
        for (MetaDataConfigType type : MetaDataConfigType.values()) {
            if (type.getName().equals(name)) {
                return type.getType();
            }
        }
        return "";
    }
}

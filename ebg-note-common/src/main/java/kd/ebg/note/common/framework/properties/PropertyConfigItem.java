package kd.ebg.note.common.framework.properties;

/**
 * One bank-specific property of a bank version, set per account: its key (the attr_key of the
 * account's ebg_bank_acnt_property rows) and its label.
 */
public class PropertyConfigItem {

    private String key;

    private String name;

    public PropertyConfigItem() {
    }

    public PropertyConfigItem(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

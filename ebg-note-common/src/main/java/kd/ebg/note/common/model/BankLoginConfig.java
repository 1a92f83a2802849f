/*
 * One login config value with its key. BankLoginConfigService.getBankLoginConfig fills only id,
 * key and value. name, inputType, type and readOnly stay at their defaults (null, null, null,
 * false) unless a caller sets them.
 */
package kd.ebg.note.common.model;

public class BankLoginConfig {

    private String id;

    private BankLoginConfigKey key;

    private String name;

    private String bankConfigValue;

    private String inputType;

    private String type;

    private boolean readOnly;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BankLoginConfigKey getKey() {
        return key;
    }

    public void setKey(BankLoginConfigKey key) {
        this.key = key;
    }

    /**
     * The field's label, as the configuration page shows it.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankConfigValue() {
        return bankConfigValue;
    }

    public void setBankConfigValue(String bankConfigValue) {
        this.bankConfigValue = bankConfigValue;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * False until set, since a boolean field starts false.
     */
    public boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Fluent forms of setReadOnly(true) and setInputType("password"); each returns this so calls
     * chain, e.g. config.set2ReadOnly().set2password().
     */
    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }

    public BankLoginConfig set2password() {
        this.inputType = "password";
        return this;
    }
}

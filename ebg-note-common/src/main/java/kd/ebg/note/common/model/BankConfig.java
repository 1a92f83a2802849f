/*
 * Pairs a BankLoginConfigKey with one config value; BankConfigService looks up ebg_bank_config
 * rows by the same four key ids.
 */
package kd.ebg.note.common.model;

public class BankConfig {

    private BankLoginConfigKey key;

    private String bankConfigValue;

    public BankLoginConfigKey getKey() {
        return key;
    }

    public void setKey(BankLoginConfigKey key) {
        this.key = key;
    }

    public String getBankConfigValue() {
        return bankConfigValue;
    }

    public void setBankConfigValue(String bankConfigValue) {
        this.bankConfigValue = bankConfigValue;
    }
}

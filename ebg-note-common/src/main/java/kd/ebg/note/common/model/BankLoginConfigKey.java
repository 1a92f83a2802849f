/*
 * Identifies one stored config value by login, bank version, customer and config id;
 * BankConfigService and BankLoginConfigService filter their rows on all four.
 */
package kd.ebg.note.common.model;

import java.util.Objects;

public class BankLoginConfigKey {

    private String bankLoginId;

    private String bankVersionId;

    private String customID;

    private String bankConfigId;

    public String getBankLoginId() {
        return bankLoginId;
    }

    public void setBankLoginId(String bankLoginId) {
        this.bankLoginId = bankLoginId;
    }

    public String getBankVersionId() {
        return bankVersionId;
    }

    public void setBankVersionId(String bankVersionId) {
        this.bankVersionId = bankVersionId;
    }

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getBankConfigId() {
        return bankConfigId;
    }

    public void setBankConfigId(String bankConfigId) {
        this.bankConfigId = bankConfigId;
    }

    /**
     * Equal only when the classes match exactly and all four ids match, nulls included. Two keys
     * whose bankConfigId are both null are equal if the rest match, and a subclass instance is
     * never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BankLoginConfigKey that = (BankLoginConfigKey) o;
        return Objects.equals(bankLoginId, that.bankLoginId) &&
                Objects.equals(bankVersionId, that.bankVersionId) &&
                Objects.equals(customID, that.customID) &&
                Objects.equals(bankConfigId, that.bankConfigId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields, so equal keys hash alike. The fields are mutable, so a key
        // changed after going into a HashMap is no longer found there.
        return Objects.hash(bankLoginId, bankVersionId, customID, bankConfigId);
    }
}

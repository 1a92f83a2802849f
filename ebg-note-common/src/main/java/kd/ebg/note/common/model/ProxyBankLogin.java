/*
 * Carries a single bank login id.
 */
package kd.ebg.note.common.model;

public class ProxyBankLogin {

    private String bankLoginId;

    public String getBankLoginId() {
        return bankLoginId;
    }

    public void setBankLoginId(String bankLoginId) {
        this.bankLoginId = bankLoginId;
    }
}

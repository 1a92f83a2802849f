/*
 * Pairs an isoCode string with a currencyName. Neither field is validated, and the class does not
 * implement Serializable.
 */
package kd.ebg.note.common.model;

public class IsoCurrency {

    private String isoCode;

    private String currencyName;

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }
}

package kd.ebg.note.common.framework.bank.info;

/**
 * The base of the requests a bank implementation receives.
 */
public class BankRequest {

    private BankHeader header;

    public BankHeader getHeader() {
        return header;
    }

    public void setHeader(BankHeader header) {
        this.header = header;
    }
}

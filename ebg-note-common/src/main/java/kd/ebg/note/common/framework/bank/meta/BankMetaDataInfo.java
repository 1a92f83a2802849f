package kd.ebg.note.common.framework.bank.meta;

import java.util.List;

/**
 * The values a bank version describes itself with. A subclass sets the version fields in
 * metaDataInit and the front-machine defaults in baseConfigInit; FBEMetaDataTemplate calls each
 * hook before it reads the fields.
 */
public abstract class BankMetaDataInfo {

    protected String bankShortName;

    protected String bankName;

    protected String bankVersionID;

    protected String bankVersionName;

    protected String description;

    /**
     * Words of the bank's name that tell a payee bank of the same bank.
     */
    protected List<String> keyNames;

    protected String host;

    protected String port;

    protected String protocol;

    /**
     * In minutes.
     */
    protected int timeout;

    protected String charset;

    public void metaDataInit() {
    }

    public void baseConfigInit() {
    }
}

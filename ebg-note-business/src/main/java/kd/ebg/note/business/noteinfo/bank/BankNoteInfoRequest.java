package kd.ebg.note.business.noteinfo.bank;

import kd.ebg.note.common.framework.bank.info.BankRequest;

/**
 * A note information query (queryNoteInfo, the discount trial calculation) that the codeless
 * packer builds from its body.
 */
public class BankNoteInfoRequest extends BankRequest {

    private BankNoteInfoBody body;

    public BankNoteInfoBody getBody() {
        return body;
    }

    public void setBody(BankNoteInfoBody body) {
        this.body = body;
    }
}

package kd.ebg.note.business.noteDetail.bank;

import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.model.BankAcnt;

/**
 * A query for the notes of one account, such as those awaiting sign-in or held. The header's
 * subBizType names the query (reply, preRegister, hold, info).
 */
public class BankNoteDetailRequest extends BankRequest {

    private BankAcnt acnt;

    private BankNoteDetailRequestBody body;

    public BankAcnt getAcnt() {
        return acnt;
    }

    public void setAcnt(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public BankNoteDetailRequestBody getBody() {
        return body;
    }

    public void setBody(BankNoteDetailRequestBody body) {
        this.body = body;
    }
}

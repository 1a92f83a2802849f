package kd.ebg.note.common.entity.biz.notepayable;

import kd.ebg.note.common.entity.EBRequest;

/**
 * A caller's payable request (bizType notePayable or queryNotePayable); the header's subBizType
 * names the business: remitRegister, remitAccept, remitReceive, remitRevocation or noteCancle.
 */
public class NotePayableRequest extends EBRequest {

    private NotePayableBody body;

    public NotePayableBody getBody() {
        return body;
    }

    public void setBody(NotePayableBody body) {
        this.body = body;
    }
}

package kd.ebg.note.common.entity.biz.notereceivable;

import kd.ebg.note.common.entity.EBRequest;

/**
 * A caller's receivable request (bizType noteReceivable or queryNoteReceivable); the header's
 * subBizType names the business: noteSignIn, noteEndorse, noteDiscount, noteDiscountAmount,
 * presentPayment, pledgeNote, removePledge or noteCancle.
 */
public class NoteReceivableRequest extends EBRequest {

    private NoteReceivableBody body;

    public NoteReceivableBody getBody() {
        return body;
    }

    public void setBody(NoteReceivableBody body) {
        this.body = body;
    }
}

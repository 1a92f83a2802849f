package kd.ebg.note.business.notePayable.util;

import java.util.List;

import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Writes a parsed query answer into receivable notes, as EBGNoteReceivableUtils does.
 */
public final class QueryNotePayableUtil {

    private QueryNotePayableUtil() {
    }

    public static void setPaymentState(List<NoteReceivableInfo> noteReceivableInfos, PaymentState state,
                                       String bankStatus, String bankMsg) {
        EBGNoteReceivableUtils.setPaymentState(noteReceivableInfos, state, bankStatus, bankMsg);
    }

    /**
     * The same, and the given text replaces the state's name as statusMsg, since a receivable
     * note has no error message of its own.
     */
    public static void setPaymentState(List<NoteReceivableInfo> noteReceivableInfos, PaymentState state,
                                       String bankStatus, String bankMsg, String statusMsg) {
        for (NoteReceivableInfo info : noteReceivableInfos) {
            EBGNoteReceivableUtils.setPaymentState(info, state, bankStatus, bankMsg);
            info.setStatusMsg(statusMsg);
        }
    }
}

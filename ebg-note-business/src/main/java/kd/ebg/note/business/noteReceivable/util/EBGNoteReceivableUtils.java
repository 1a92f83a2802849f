package kd.ebg.note.business.noteReceivable.util;

import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Writes a parsed bank answer into receivable notes.
 */
public final class EBGNoteReceivableUtils {

    private EBGNoteReceivableUtils() {
    }

    /**
     * Puts every note into the state: status is its id, statusName its English and statusMsg its
     * Chinese name, as NoteReceivableInfoService.compareAndSetState sets them; bankStatus and
     * bankMsg keep the bank's own code and text.
     */
    public static void setPaymentState(List<NoteReceivableInfo> noteReceivableInfos, PaymentState state,
                                       String bankStatus, String bankMsg) {
        for (NoteReceivableInfo info : noteReceivableInfos) {
            setPaymentState(info, state, bankStatus, bankMsg);
        }
    }

    public static void setPaymentState(NoteReceivableInfo noteReceivableInfo, PaymentState state,
                                       String bankStatus, String bankMsg) {
        noteReceivableInfo.setStatus(state.getId());
        noteReceivableInfo.setStatusName(state.getEnName());
        noteReceivableInfo.setStatusMsg(state.getCnName());
        noteReceivableInfo.setBankStatus(bankStatus);
        noteReceivableInfo.setBankMsg(bankMsg);
    }
}

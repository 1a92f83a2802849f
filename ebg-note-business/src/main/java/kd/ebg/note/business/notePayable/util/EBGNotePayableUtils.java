package kd.ebg.note.business.notePayable.util;

import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Writes a parsed bank answer into payable notes.
 */
public final class EBGNotePayableUtils {

    private EBGNotePayableUtils() {
    }

    /**
     * Puts every note into the state: status is its id, statusName its English and statusMsg its
     * Chinese name, as NotePayableInfoService.compareAndSetState sets them; bankStatus and
     * bankMsg keep the bank's own code and text.
     */
    public static void setPaymentState(List<NotePayableInfo> notePayableInfos, PaymentState state,
                                       String bankStatus, String bankMsg) {
        for (NotePayableInfo info : notePayableInfos) {
            setPaymentState(info, state, bankStatus, bankMsg);
        }
    }

    /**
     * The same, and errorMsg takes the given text on every note.
     */
    public static void setPaymentState(List<NotePayableInfo> notePayableInfos, PaymentState state,
                                       String bankStatus, String bankMsg, String errorMsg) {
        for (NotePayableInfo info : notePayableInfos) {
            setPaymentState(info, state, bankStatus, bankMsg);
            info.setErrorMsg(errorMsg);
        }
    }

    public static void setPaymentState(NotePayableInfo notePayableInfo, PaymentState state,
                                       String bankStatus, String bankMsg) {
        notePayableInfo.setStatus(state.getId());
        notePayableInfo.setStatusName(state.getEnName());
        notePayableInfo.setStatusMsg(state.getCnName());
        notePayableInfo.setBankStatus(bankStatus);
        notePayableInfo.setBankMsg(bankMsg);
    }
}

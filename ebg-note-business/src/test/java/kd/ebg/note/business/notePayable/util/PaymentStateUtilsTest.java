/*
 * Checks the two setPaymentState helpers, which write a PaymentState and the bank's answer into
 * every note of a list. One helper is for payable notes and the other is the receivable query's
 * helper.
 */
package kd.ebg.note.business.notePayable.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.Test;

/**
 * The state a parser sets is the one the note services compare and show: the state's id, its
 * English name as statusName and its Chinese name as statusMsg.
 */
class PaymentStateUtilsTest {

    @Test
    void payableNotesTakeTheStateAndTheBankAnswer() {
        List<NotePayableInfo> notes = Arrays.asList(new NotePayableInfo(), new NotePayableInfo());
        // The three texts land as bank status, bank message and error message. statusMsg is not
        // taken from them; it is the state's Chinese name.
        EBGNotePayableUtils.setPaymentState(notes, PaymentState.SUBMITED, "0000", "ok", "why");
        for (NotePayableInfo note : notes) {
            assertEquals(PaymentState.SUBMITED.getId(), note.getStatus());
            assertEquals("SUBMITED", note.getStatusName());
            assertEquals("已提交", note.getStatusMsg());
            assertEquals("0000", note.getBankStatus());
            assertEquals("ok", note.getBankMsg());
            assertEquals("why", note.getErrorMsg());
        }
    }

    @Test
    void receivableNotesTakeTheTextAsStatusMsg() {
        NoteReceivableInfo note = new NoteReceivableInfo();
        // Here the fourth argument, "stopped", becomes statusMsg in place of the state's Chinese
        // name. The test checks no error message.
        QueryNotePayableUtil.setPaymentState(Collections.singletonList(note), PaymentState.FAIL, "E1", "bad", "stopped");
        assertEquals(PaymentState.FAIL.getId(), note.getStatus());
        assertEquals("FAIL", note.getStatusName());
        assertEquals("stopped", note.getStatusMsg());
        assertEquals("E1", note.getBankStatus());
        assertEquals("bad", note.getBankMsg());
    }
}

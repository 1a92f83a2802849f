/*
 * Reads the b2e003070 response header and records one payment state on every note of the array.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.cancel;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class NoteParser {

    public void parsePay(NotePayableInfo[] notePayableInfos, String rspStr) throws EBServiceException {

        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());

        // response header
        BankResponse response = Parser.parseNoteHeader(root);

        // Wraps the caller's array without copying, so the list holds the same note objects.
        List<NotePayableInfo> noteInfos = Arrays.asList(notePayableInfos);
        // Code 0000 sets SUBMITED, which is not a final state. Any other code, or none, leaves the
        // notes UNKNOWN. Both cases store the bank's code and message.
        if (!"0000".equals(response.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(noteInfos, PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            EBGNotePayableUtils.setPaymentState(noteInfos, PaymentState.SUBMITED, response.getResponseCode(), response.getResponseMessage());
        }

    }

}

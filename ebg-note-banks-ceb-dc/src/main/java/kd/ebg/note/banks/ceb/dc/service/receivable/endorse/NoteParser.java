/*
 * Turns the bank's reply to an endorsement request into a payment state on every note passed in.
 * It uses only the response header's code and message, and copies both onto each note.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.endorse;

import java.util.Arrays;

import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.util.QueryNotePayableUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NoteParser {


    public void parsePay(NoteReceivableInfo[] receivableInfos, String rsp) throws EBServiceException {
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);

        // The header code decides the state. "system.args" marks the notes FAIL and "0000" marks
        // them SUBMITED. Any other code, including a missing one, leaves them UNKNOWN.
        if ("system.args".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.FAIL, response.getResponseCode(), response.getResponseMessage());
        } else if (!"0000".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.SUBMITED, response.getResponseCode(), response.getResponseMessage());
        }
    }
}

/*
 * Turns the bank's answer to a cancel request into one payment state, set on every note in the
 * array.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.cancel;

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
        // system.args must be tested before the generic non-0000 branch, or it would be reported
        // as UNKNOWN; here it marks the request as FAIL.
        if ("system.args".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.FAIL, response.getResponseCode(), response.getResponseMessage());
        } else if (!"0000".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN, response.getResponseCode(),
                    response.getResponseMessage());
        } else {
            // 0000 only means the bank accepted the request, so the notes become SUBMITED and the
            // final result comes from the status query.
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.SUBMITED, response.getResponseCode(),
                    response.getResponseMessage());
        }
    }
}

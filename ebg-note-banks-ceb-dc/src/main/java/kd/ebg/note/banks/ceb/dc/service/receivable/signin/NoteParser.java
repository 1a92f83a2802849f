/*
 * Turns the header of a b2e003069 response into one payment state that is applied to every note in
 * the batch; the response body is not read.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.signin;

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

/**
 * 签收返回结果解析
 */
public class NoteParser {


    /**
     * 电票签收结果解析
     *
     * @param receivableInfos
     * @param responseMessage
     * @throws EBServiceException
     */
    public void parsePay(NoteReceivableInfo[] receivableInfos, String responseMessage) throws EBServiceException {

        Element rootElement = JDomUtils.string2Root(responseMessage, RequestContextUtils.getCharset());

        BankResponse bankResponse = Parser.parseNoteHeader(rootElement);

        // This test must come before the 0000 check, because system.args is the only code marked
        // FAIL and would otherwise fall into the UNKNOWN branch.
        if ("system.args".equals(bankResponse.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.FAIL,
                    bankResponse.getResponseCode(), bankResponse.getResponseMessage());
        } else if (!"0000".equals(bankResponse.getResponseCode())) {
            // Any other non-success code leaves the outcome UNKNOWN rather than FAIL.
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN,
                    bankResponse.getResponseCode(), bankResponse.getResponseMessage());
        } else {
            // 0000 is recorded only as SUBMITED; the final state is set later by QueryParser from
            // the bill status.
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.SUBMITED,
                    bankResponse.getResponseCode(), bankResponse.getResponseMessage());
        }
    }

}

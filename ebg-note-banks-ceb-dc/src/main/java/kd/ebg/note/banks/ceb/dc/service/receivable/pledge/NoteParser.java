/*
 * Maps the bank's reply to a pledge submit to a payment state on each note passed in, judged only
 * by the response code in the message head.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.pledge;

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
        // The reply is decoded with the current request context's charset, the same one the packer
        // encodes with.
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        // Code "system.args" gives FAIL and "0000" gives SUBMITED; any other code, a null one too,
        // gives UNKNOWN. In each case the bank's code and message are stored with the state.
        if ("system.args".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos),
                    PaymentState.FAIL, response.getResponseCode(), response.getResponseMessage());
        }else if (!"0000".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos),
                    PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
            return;
        } else{
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos),
                    PaymentState.SUBMITED, response.getResponseCode(), response.getResponseMessage());
        }
    }
}

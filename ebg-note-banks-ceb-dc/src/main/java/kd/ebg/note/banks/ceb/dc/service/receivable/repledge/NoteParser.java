/*
 * Reads the bank's reply to the submit and sets the payment state on every note in the array. The
 * header's response code decides between SUBMITED and UNKNOWN, and the bank's code and message are
 * stored with that state.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.repledge;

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

    public NoteParser(){

    }
    public void parsePay(NoteReceivableInfo[] payInfos, String data) throws EBServiceException {
        Element root = JDomUtils.string2Root(data, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parseNoteHeader(root);//Header***************************
        // Any code other than "0000", including null, marks the notes UNKNOWN rather than failed,
        // and the method returns at once.
        if(!"0000".equals(bankResponse.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(payInfos),
                    PaymentState.UNKNOWN, bankResponse.getResponseCode(),
                    bankResponse.getResponseMessage());
            return;
        }
        // "0000" means the bank accepted the request, so the notes are SUBMITED; the final outcome
        // is read later by QueryParser.
        QueryNotePayableUtil.setPaymentState(Arrays.asList(payInfos),
                PaymentState.SUBMITED, bankResponse.getResponseCode(),
                bankResponse.getResponseMessage());

    }
}

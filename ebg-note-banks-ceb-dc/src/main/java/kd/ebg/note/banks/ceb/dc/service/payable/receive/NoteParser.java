/*
 * Turns the header of the bank's reply to the prompt-receive request into one payment state for
 * every note in the array. Only the header is read, never the body.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.receive;

import java.util.Arrays;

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
    public NoteParser() {
    }

    /**
     * 解析提示收票返回电文
     *
     * @param notePayableInfos 票据对象
     * @param rspStr           返回电文
     * @throws EBServiceException 接口平台异常
     */
    public void parsePay(NotePayableInfo[] notePayableInfos, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        // "system.args" is the only code marked FAIL. It is tested before the "0000" check because
        // it would otherwise land in the UNKNOWN branch.
        if("system.args".equals(response.getResponseCode())){
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.FAIL, response.getResponseCode(),response.getResponseMessage());
        }else if(!"0000".equals(response.getResponseCode())){
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.UNKNOWN, response.getResponseCode(),response.getResponseMessage());
        }else {
            // A "0000" code yields SUBMITED rather than SUCCESS; the final state is set later by
            // the result query in QueryReceiveInfoImpl.
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.SUBMITED, response.getResponseCode(),response.getResponseMessage());
        }
    }
}

/*
 * Reads the discount-commit reply. A header code other than "0000" marks every note UNKNOWN with
 * the bank's code and message and leaves reserved1 alone, so the discount QueryParser submits
 * again on its next run.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount.commit;

import java.util.List;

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

    public void parsePay(List<NoteReceivableInfo> receivableInfos, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        if(!"0000".equals(response.getResponseCode())){
            QueryNotePayableUtil.setPaymentState(receivableInfos, PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
            return;
        }
        // This mark sends later discount queries to the status branch instead of a new submission,
        // and every note is then set SUBMITED with the bank's code and message.
        receivableInfos.get(0).setReserved1("discounting");// 标记贴现已提交
        QueryNotePayableUtil.setPaymentState(receivableInfos, PaymentState.SUBMITED, response.getResponseCode(), response.getResponseMessage());
    }
}

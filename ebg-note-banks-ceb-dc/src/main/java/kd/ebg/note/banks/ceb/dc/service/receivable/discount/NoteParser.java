/*
 * Reads the bank's reply to the discount batch-creation request and records either a state on the
 * notes or the new batch number. The header response code is checked first, then the ReturnCode
 * inside TransContent, and RespData is read only when neither check stops it.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount;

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
import org.jdom.Namespace;

public class NoteParser {
    public void parsePay(NoteReceivableInfo[] receivableInfos, String rsp) throws EBServiceException {
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        Namespace ns = root.getNamespace();
        Element transContent = JDomUtils.getChildElement(root, "TransContent");
        BankResponse response = Parser.parseNoteHeader(root);
        // Only "system.args" makes the notes fail outright here.
        if ("system.args".equals(response.getResponseCode())) {
            // Every note in the array is failed here, not only the first one.
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.FAIL, response.getResponseCode(), response.getResponseMessage());
        } else if (!"0000".equals(JDomUtils.getChildText(transContent, "ReturnCode"))) {
            // Any other header code, even a failing one, falls through to this body check, so
            // ReturnCode alone decides between UNKNOWN and storing the batch number.
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN, JDomUtils.getChildText(transContent, "ReturnCode"), JDomUtils.getChildText(transContent, "ReturnMsg"));
        } else {
            //批次号需要置为全局，后续使用
            Element respData = transContent.getChild("RespData", ns);
            // NoteImpl.doBiz checks this value. If it stays empty, the whole discount fails.
            receivableInfos[0].setRqstserialno(respData.getChildText("BatchNo", ns));
        }
    }
}

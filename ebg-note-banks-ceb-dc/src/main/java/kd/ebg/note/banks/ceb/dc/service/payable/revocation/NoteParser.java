/*
 * Reads the bank's reply to a revocation request and sets a payment state, code and message on
 * every note passed in. The header code picks the branch. system.args marks the notes FAIL, and
 * any code other than 0000 leaves them UNKNOWN. On 0000 the notes are marked SUBMITED, and the
 * bank's ClientPatchID is stored as the response serial number, which QueryNotePacker later puts
 * in the query head.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.revocation;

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
import org.jdom.Namespace;

public class NoteParser {

    public void parsePay(NotePayableInfo[] notePayableInfos, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Namespace ns;
        BankResponse response = Parser.parseNoteHeader(root);

        if ("system.args".equals(response.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.FAIL, response.getResponseCode(),
                    response.getResponseMessage());
        } else if (!"0000".equals(response.getResponseCode())) {
            //不能据此来判定交易成功还是失败,所以设置状态为未知
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            // Body elements are looked up in the root's namespace, because a lookup without it
            // would not find namespaced children.
            ns = root.getNamespace();
            Element transContent = root.getChild("TransContent", ns);

            Element respData=transContent.getChild("RespData",ns);

            notePayableInfos[0].setRspserialno(respData.getChildText("ClientPatchID", ns));

            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.SUBMITED, response.getResponseCode(), response.getResponseMessage());
        }
    }



}

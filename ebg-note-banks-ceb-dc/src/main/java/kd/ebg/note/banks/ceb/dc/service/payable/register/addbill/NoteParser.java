/*
 * Reads the bank's reply to the add-detail request and sets the outcome on the note list. Any
 * response code other than 0000 marks the notes failed with the bank's code and message. A code of
 * 0000 marks them submitted and stores the returned bill id on the first note.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register.addbill;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;
import org.jdom.Namespace;

public class NoteParser {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteParser.class);

    public void parsePay(List<NotePayableInfo> notePayableInfos, String rspStr) throws EBServiceException {

        Element root;
        BankResponse response;

        root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        response = Parser.parseNoteHeader(root);
        if (!"0000".equals(response.getResponseCode())) {
            //新增明细失败
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, response.getResponseCode(), response.getResponseMessage());
        } else { //新增明细成功后，把obssid保存到实例里
            // The response children are looked up in the root's namespace, so a reply that
            // declares one still resolves TransContent and RespData.
            Namespace ns = root.getNamespace();
            Element rs = root.getChild("TransContent", ns).getChild("RespData", ns);
            String billId = rs.getChildText("BillId", ns);
            // Only the first note gets the id, in line with NoteImpl's batch size of one.
            notePayableInfos.get(0).setObssid(billId);
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, response.getResponseCode(), ResManager.loadKDString("新增明细成功，请继续同步进行批次确认", "NoteParser_0", "ebg-note-banks-ceb-dc", new Object[0]));
            logger.info("新增票据详情完成");
        }


    }
}

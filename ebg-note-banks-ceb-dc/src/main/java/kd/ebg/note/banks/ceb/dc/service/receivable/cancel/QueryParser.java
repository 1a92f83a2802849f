/*
 * Reads the bank's answer to a cancel status query and sets the payment state and, where known,
 * the note status. Only a 0000 header whose BillStatus is found in CEBBILLSTATUS can give SUCCESS;
 * every other path gives UNKNOWN.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.cancel;

import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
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

public class QueryParser {
    public void parseQueryPay(NoteReceivableInfo[] receivableInfos, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        // Child lookups pass the root's namespace, because JDOM getChild without a namespace only
        // finds elements that have no namespace.
        Namespace ns = root.getNamespace();

        if (!"0000".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            Element transContent = root.getChild("TransContent", ns);
            Element respData = transContent.getChild("RespData", ns);

            String billStatus = respData.getChildText("BillStatus", ns);
            String[] status = CEBHelper.CEBBILLSTATUS.get(billStatus);
            // A bill status missing from CEBBILLSTATUS marks all notes UNKNOWN, with the raw
            // status as code and an empty message; the note status is left unchanged.
            if (status == null) {
                QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN, billStatus, "");
            } else {
                String operationCode = receivableInfos[0].getOperationCode();
                // Success needs both values to match: operation 02 with A_01, or operation 03 with
                // B_02. For example, operation 03 with A_01 is known to the map but still ends
                // UNKNOWN, with the header message in the text. Only the first note is updated in
                // this branch, which matches the batch size of one.
                if ("02".equals(operationCode) && "A_01".equals(billStatus)) {
                    //承兑申请 A_01 --撤销成功
                    setNoteBusinessStatus(receivableInfos[0], PaymentState.SUCCESS, billStatus, ResManager.loadKDString("承兑撤销成功", "QueryParser_0", "ebg-note-banks-ceb-dc", new Object[0]));
                } else if ("03".equals(operationCode) && "B_02".equals(billStatus)) {
                    //提示收票 B_02 --撤销成功
                    setNoteBusinessStatus(receivableInfos[0], PaymentState.SUCCESS, billStatus, ResManager.loadKDString("提示收票撤销成功", "QueryParser_1", "ebg-note-banks-ceb-dc", new Object[0]));
                } else {
                    //未知
                    setNoteBusinessStatus(receivableInfos[0], PaymentState.UNKNOWN, billStatus, String.format(ResManager.loadKDString("状态未知：%s", "QueryParser_6", "ebg-note-banks-ceb-dc", new Object[0]), response.getResponseMessage()));
                }
                // The second entry of the mapped array, when present, becomes the note status,
                // whichever payment state was chosen above.
                if (status.length > 1) {
                    receivableInfos[0].setNoteStatus(status[1]);
                }
            }
        }
    }

    /**
     * Any PaymentState may be passed in. The state's names are set with its id, as for the other
     * notes.
     */
    private void setNoteBusinessStatus(NoteReceivableInfo info, PaymentState state, String statusCode, String statusMsg) {
        QueryNotePayableUtil.setPaymentState(Arrays.asList(info), state, statusCode, statusMsg);
    }
}

/*
 * Reads the bank's reply to the cancellation result query and writes the payment state and note
 * status onto the first note. The header response code is checked first. After that, the
 * BillStatus text is looked up in CEBHelper.CEBBILLSTATUS and combined with the note's operation
 * code to choose between success and unknown.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.cancel.queryinfo;

import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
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

public class QueryNoteParser {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryNoteParser.class);
    public QueryNoteParser() {
    }

    /**
     * 解析撤销结果查询返回电文
     *
     * @param notePayableInfos 票据对象
     * @param rspStr           返回电文
     * @throws EBServiceException 接口平台异常
     */
    public void parseQueryPay(NotePayableInfo[] notePayableInfos, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        // Any header code other than "0000" marks every note UNKNOWN with the bank's code and
        // message, and the body is not read.
        if (!"0000".equals(response.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.UNKNOWN, response.getResponseCode(),response.getResponseMessage());
            return;
        }
        Namespace ns = root.getNamespace();
        Element transContent = root.getChild("TransContent", ns);
        Element respData = transContent.getChild("RespData",ns);
        String billStatus = respData.getChildText("BillStatus", ns);
        String[] status = CEBHelper.CEBBILLSTATUS.get(billStatus);
        // A status missing from the CEBBILLSTATUS map marks all notes UNKNOWN, using the raw
        // status as the code and an empty message.
        if(null==status){
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.UNKNOWN,billStatus,"");
        }else {
            String operationCode = notePayableInfos[0].getOperationCode();
            // Success needs both a matching operation code and a matching bill status: "02" with
            // "A_01", or "03" with "B_02". For example, operation "02" with status "B_02" falls
            // through to the unknown branch.
            if ("02".equals(operationCode)&&"A_01".equals(billStatus)) {
                notePayableInfos[0].setNoteStatus("010004");
                EBGNotePayableUtils.setPaymentState(notePayableInfos[0], PaymentState.SUCCESS, billStatus, ResManager.loadKDString("承兑撤销成功", "QueryNoteParser_0", "ebg-note-banks-ceb-dc", new Object[0]));
            } else if ("03".equals(operationCode)&&"B_02".equals(billStatus)) {
                notePayableInfos[0].setNoteStatus("020006");
                EBGNotePayableUtils.setPaymentState(notePayableInfos[0], PaymentState.SUCCESS, billStatus,ResManager.loadKDString("提示收票撤销成功", "QueryNoteParser_1", "ebg-note-banks-ceb-dc", new Object[0]));
            }else {
                // When the map entry has a second element, it becomes the note status even though
                // the payment state stays UNKNOWN.
                if(status.length>1){
                    notePayableInfos[0].setNoteStatus(status[1]);
                }
                // The message quotes the header's response message, not the bill status.
                EBGNotePayableUtils.setPaymentState(notePayableInfos[0], PaymentState.UNKNOWN, billStatus, String.format(ResManager.loadKDString("状态未知：%s", "QueryNoteParser_8", "ebg-note-banks-ceb-dc", new Object[0]),response.getResponseMessage()));
            }
        }
        logger.info("同步后票据状态："+notePayableInfos[0].getStatus());
    }
}

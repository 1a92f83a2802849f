/*
 * Turns the issue-query response into note states and, when the bill has a number, drives the
 * commit step. A failed head leaves the outcome unknown. Otherwise the first RespData entry is
 * matched to the first note by bill ID, and its bill number and ID are copied onto the note. The
 * note's Reserved1 flag then chooses between committing the batch and mapping the bill status to a
 * payment state.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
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


    public void parseQueryPay(List<NotePayableInfo> notePayableInfos, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        if (!"0000".equals(response.getResponseCode())) {//返回处理状态为失败时，返回错误码提示
            // Unlike the add-batch parser, a failed query marks the notes UNKNOWN rather than
            // FAIL.
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            Namespace ns = root.getNamespace();
            Element transContent = root.getChild("TransContent", ns);
            Element batchRespList = transContent.getChild("BatchRespList", ns);
            List<Element> respDatas = batchRespList.getChildren("RespData", ns);
            Element rs = respDatas.get(0);
            String billId = rs.getChildText("BillId", ns);  //票据ID
            // Only the first entry is compared, and a mismatched bill ID returns without changing
            // any note's state.
            if (!billId.equals(notePayableInfos.get(0).getObssid())) {
                logger.info("*************票据id不匹配");
                return;
            }
            String rsBillNo = rs.getChildText("BillNo", ns);  //票号
            String billStatus = rs.getChildText("BillStatus", ns);  //票据状态
            notePayableInfos.get(0).setBillNo(rsBillNo);//补充票据号码
            notePayableInfos.get(0).setObssid(billId);//补充票据id
            logger.info("BILLSTATUS:" + billStatus+",rsBillNo:"+rsBillNo);
            //查到票号且状态不为accepting时，进入register流程
            if (StringUtils.isNotEmpty(rsBillNo) && !"accepting".equals(notePayableInfos.get(0).getReserved1())) {
                notePayableInfos.get(0).setReserved1("register");
            }
            //register流程：提交批次信息
            if ("register".equals(notePayableInfos.get(0).getReserved1())) {
                logger.info("开始提交批次信息");
                new kd.ebg.note.banks.ceb.dc.service.payable.register.commit.NoteImpl().doBiz(notePayableInfos);
            }else{//按票据状态设置结果
                // BATCHCODEMAP gives a message at index 0 and a note status at index 1. Only a
                // localized acceptance-complete status is passed as success, and the fail list
                // holds just an empty string.
                String[] status = CEBHelper.BATCHCODEMAP.get(billStatus);
                String[] success = new String[]{ResManager.loadKDString("承兑完成",
                        "QueryNoteParser_6", "ebg-note-banks-ceb-dc", new Object[0])};//承兑完成视为成功
                String[] fail = new String[]{""};
                if (status != null) {
                    PaymentState state = CEBHelper.getNoteState(success, fail, billStatus);
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, state, billStatus, status[0]);
                    notePayableInfos.get(0).setNoteStatus(status[1]);
                }else{
                    // A status missing from the map leaves the outcome UNKNOWN, with the raw
                    // status as the code and an empty message.
                    EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.UNKNOWN, billStatus, "");
                }
            }
        }
    }

}

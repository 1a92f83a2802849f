/*
 * Reads one page of the status query reply and updates the notes from the entry whose BillNo
 * equals the first note's own. A header code other than 0000 marks the notes UNKNOWN, and a page
 * without the bill leaves them unchanged. Otherwise the bank's BillStatus is mapped through
 * CEBHelper.BILLSTATUS to an internal code. That code picks the payment state, and its
 * CEBBILLSTATUS entry supplies the note status.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.revocation;

import java.util.Arrays;
import java.util.List;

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

    public void parseQueryPay(NotePayableInfo[] notePayableInfos, String rspStr) throws EBServiceException {

        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        Namespace ns;

        BankResponse response = Parser.parseNoteHeader(root);

        ns = root.getNamespace();

        // Unlike the revocation parser, no header code here leads to FAIL.
        if (!"0000".equals(response.getResponseCode())) {
            //不能据此来判定交易成功还是失败,所以设置状态为未知
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            Element transContent = root.getChild("TransContent", ns);
            //匹配对应的票据 notepayinfos 和 billlist 进行匹配
            List<Element> respDatas = transContent.getChild("BatchRespList", ns).getChildren("RespData", ns);
            Element rs = null;
            String rsBillNo = "";
            // The loop stops at the first matching entry, so a later entry on the page with the
            // same BillNo is ignored.
            for (Element data : respDatas) {
                if (data.getChildText("BillNo", ns).equals(notePayableInfos[0].getBillNo())) {
                    rs = data;
                    rsBillNo = data.getChildText("BillNo", ns);
                    logger.info("匹配成功");
                    break;
                }
            }

            // No match on this page leaves the state as it is: the bill may be on another page.
            if(StringUtils.isEmpty(rsBillNo)) {
                logger.info("匹配失败");
                return;
            }

            logger.info("匹配到的票据号:"+rsBillNo);

            //匹配票据状态
            String  billStatus = "";
            if(rs!=null)
             billStatus = rs.getChildText("BillStatus", ns);

            // A BillStatus that is not in the map gives null here and ends in the UNKNOWN branch
            // below.
            String status = CEBHelper.BILLSTATUS.get(billStatus);

            // The second element of the entry for the mapped code becomes the note's status.
            String[] statusArray = CEBHelper.CEBBILLSTATUS.get(status);

            logger.info("匹配到的票据号:"+rsBillNo+",银行返回的状态："+billStatus+",匹配到的状态码："+status);

            // Only the mapped code D_07 is listed as success. CEBHelper.getNoteState decides the
            // state for every other code.
            String[] success={"D_07"};
            String[] fail={""};
            if(status!=null) {
            PaymentState state = CEBHelper.getNoteState(success,fail,status);
            // The response code is left blank and the raw BillStatus goes in as the message, so
            // the bank's own status stays visible next to the mapped state.
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), state, "", billStatus);

            notePayableInfos[0].setNoteStatus(statusArray[1]);
            }else {
                // Uses the same blank code and raw status as the mapped branch, but the note
                // status is left untouched.
                EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.UNKNOWN, "", billStatus);
            }

        }
    }
}

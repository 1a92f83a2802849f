/*
 * Interprets the bank's reply to a receivable discount query for the first note in the list,
 * either submitting the discount or mapping the bank's bill status to payment states. The first
 * note's reserved1 carries the step between calls: once a submission succeeds, the commit parser
 * sets it to "discounting", and later queries then read the status instead of submitting again.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount;

import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.banks.ceb.dc.service.receivable.discount.commit.NoteImpl;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;
import org.jdom.Namespace;

public class QueryParser {

private final EBGLogger logger = EBGLogger.getInstance().getLogger(QueryParser.class);

    /**
     * Updates the given infos in place and returns the same list. A header code other than "0000"
     * marks every info UNKNOWN with the bank's code and message, and a reply with no matching bill
     * leaves all states untouched.
     */
    public List<NoteReceivableInfo> parseQueryPay(List<NoteReceivableInfo> receivableInfos, String rsp) throws EBServiceException {
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        Namespace ns = root.getNamespace();
        if (!"0000".equals(response.getResponseCode())) {
            EBGNoteReceivableUtils.setPaymentState(receivableInfos, PaymentState.UNKNOWN, response.getResponseCode(),
                    response.getResponseMessage());
            return receivableInfos;
        }
        Element transContent = root.getChild("TransContent", ns);
        Element batchResp = transContent.getChild("BatchRespList", ns);
        List<Element> respDatas = batchResp.getChildren("RespData", ns);
        Element rs = null;
        String rsBillNo = "";
        // Only the first info's bill number is matched, and the loop stops at the first RespData
        // whose BillNo equals it.
        for(Element data : respDatas){
            if(data.getChildText("BillNo", ns).equals(receivableInfos.get(0).getBillNo())){
                rs = data;// 匹配票号成功的记录
                rsBillNo = data.getChildText("BillNo", ns);
                logger.info("匹配成功");
                break;
            }

        }
        if(StringUtils.isEmpty(rsBillNo)){
            logger.info("匹配失败");
            return receivableInfos;
        }
        logger.info("匹配到的票据号:"+rsBillNo);
        if (StringUtils.isNotEmpty(rsBillNo)) {
            // Example: a reserved1 of null or "discount" becomes "discount" and the note is
            // submitted now, while "discounting" is kept and reaches the status branch. A failed
            // submission leaves "discount", so the next query submits again.
            if (!"discounting".equals(receivableInfos.get(0).getReserved1())) {
                receivableInfos.get(0).setReserved1("discount");
            }
        }
        if("discount".equals(receivableInfos.get(0).getReserved1())){
            NoteImpl noteImpl = new NoteImpl();
            noteImpl.doBiz(receivableInfos);
        }else {
            // Only three status texts give a definite state: accepted sets note status 110106 and
            // not-accepted sets 110101. Any other text, or a missing BillStatus, gives UNKNOWN
            // with that text as the message.
            String billStatus = "";
            if(rs != null){
                billStatus = rs.getChildText("BillStatus", ns);
            }

            // The bank's status text is compared with its fixed Chinese text.
            if ("已受理".equals(billStatus)) {
                EBGNoteReceivableUtils.setPaymentState(receivableInfos, PaymentState.SUCCESS, "", billStatus);
                receivableInfos.get(0).setNoteStatus("110106");
            } else if ("拒绝签收".equals(billStatus)) {
                EBGNoteReceivableUtils.setPaymentState(receivableInfos, PaymentState.FAIL, "", billStatus);
            } else if ("未受理".equals(billStatus)) {
                EBGNoteReceivableUtils.setPaymentState(receivableInfos, PaymentState.SUBMITED, "", billStatus);
                receivableInfos.get(0).setNoteStatus("110101");
            } else {
                EBGNoteReceivableUtils.setPaymentState(receivableInfos, PaymentState.UNKNOWN, "", billStatus);
            }
        }

        return receivableInfos;
    }

}

/*
 * Reads the bank's reply to a release-of-pledge query and sets the state of the first note from
 * it. After the header check, it scans the RespData records for the one whose BillNo equals that
 * note's bill number. It maps the record's BillStatus through CEBHelper.BILLSTATUS to a CEB code,
 * then turns that code into a payment state, with P_02 as success and D_07 as failure. The same
 * code selects a CEBHelper.CEBBILLSTATUS entry, whose second element becomes the note status.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.repledge;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.util.QueryNotePayableUtil;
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
    public QueryParser(){

    }
    public void parseQueryPay(NoteReceivableInfo[] payInfos, String data) throws EBServiceException {
        Element root = JDomUtils.string2Root(data, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parseNoteHeader(root);//Header***************************
        // Each child lookup below passes the root's namespace, because JDOM getChild without a
        // namespace only finds elements that have none.
        Namespace namespace = root.getNamespace();
        // A header code other than "0000" marks every note UNKNOWN and skips the record scan.
        if(!"0000".equals(bankResponse.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(payInfos),
                    PaymentState.UNKNOWN, bankResponse.getResponseCode(),
                    bankResponse.getResponseMessage());
            return;
        }
        // 按票据号在返回记录中匹配目标票据
        List<Element> dataList = root.getChild("TransContent", namespace).getChild("BatchRespList", namespace).getChildren("RespData", namespace);
        Element ele = null;
        String bankBillNo = "";
        for (Element respData : dataList) {
            // Only the first note's bill number is compared, in line with a batch size of 1, and
            // the loop stops at the first matching record.
            if(respData.getChildText("BillNo", namespace).equals(payInfos[0].getBillNo())){
                ele = respData;
                bankBillNo = respData.getChildText("BillNo", namespace);
                logger.info("匹配成功");
                break;
            }
        }
        // When nothing matches, or the matched bill number is empty, the method returns without
        // touching the notes, so they keep whatever state the caller gave them.
        if(StringUtils.isEmpty(bankBillNo)){
            logger.info("匹配失败");
            return;
        }else{
            String billStatus = "";
            if(ele != null){
                billStatus = ele.getChildText("BillStatus", namespace);
            }

            // There are two lookups: the bank's BillStatus to a CEB code, then that code to a
            // status pair. A status missing from BILLSTATUS yields null and leads to the UNKNOWN
            // branch below.
            String cebbillstatus = CEBHelper.BILLSTATUS.get(billStatus);

            String[] eBillStatus = CEBHelper.CEBBILLSTATUS.get(cebbillstatus);

            logger.info("匹配到的票据号:" + bankBillNo + ",银行返回的状态：" + billStatus + ",匹配到的状态码：" + cebbillstatus);

            String[] success = new String[]{"P_02"};
            String[] fail = new String[]{"D_07"};
            if(cebbillstatus != null){
                // For example, a record whose status maps to P_02 reaches getNoteState alongside
                // the success list {P_02}. The state that comes back is stored with an empty code
                // and the raw bank status as the message.
                PaymentState paymentState = CEBHelper.getNoteState(success, fail, cebbillstatus);
                QueryNotePayableUtil.setPaymentState(Arrays.asList(payInfos), paymentState, "", billStatus);
                // The note status is the second element of the CEBBILLSTATUS entry for this code.
                payInfos[0].setNoteStatus(eBillStatus[1]);
            }else {
                // An unmapped bank status still stores the raw value as the message, so it stays
                // visible on the note.
                QueryNotePayableUtil.setPaymentState(Arrays.asList(payInfos),
                        PaymentState.UNKNOWN, "",
                        billStatus);
            }
        }
    }
}

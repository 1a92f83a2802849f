/*
 * Reads the bank's reply to the prompt-payment query and sets the payment state and note status of
 * the first note from the row whose bill number matches it. A non-"0000" head leaves the note
 * UNKNOWN, and a reply with no matching row leaves the note untouched. A matched row's BillStatus
 * is translated through two CEBHelper maps, and CEBHelper.getNoteState judges the result against
 * the success and fail lists.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.payment;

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
    /**
     * Status codes treated as failure here; the array is static and shared by every parser.
     */
    static String[] fail = {"D_07", "R_22", "R_23", "R_24"};

    public void parseQueryPay(NoteReceivableInfo[] receivableInfos, String rsp) throws EBServiceException {
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        //判断有没有查到状态
        if (!"0000".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos),
                    PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
            return;
        }
        Namespace ns = root.getNamespace();
        // Rows sit under TransContent/BatchRespList/RespData in the root element's namespace.
        List<Element> respDatas = root.getChild("TransContent", ns)
                .getChild("BatchRespList", ns)
                .getChildren("RespData", ns);
        Element rs = null;
        String rsBillNo = "";
        for (Element data : respDatas) {
            if (data.getChildText("BillNo", ns).equals(receivableInfos[0].getBillNo())) {
                rs = data;
                rsBillNo = data.getChildText("BillNo", ns);
                logger.info("匹配成功");
                break;
            }

        }
        // An empty rsBillNo means no row matched. This includes a note whose own bill number is
        // empty. The note's state is then left unchanged.
        if(StringUtils.isEmpty(rsBillNo)){
            logger.info("匹配失败");
            return;
        }
        String billStatus = "";
        if(rs != null ) {
            billStatus = rs.getChildText("BillStatus", ns);
        }
        // BillStatus is mapped to a status code, then to an array whose element 1 becomes the note
        // status. When no array is found, the note is marked UNKNOWN and the raw status is kept as
        // its message.
        String status =  CEBHelper.BILLSTATUS.get(billStatus);
        String[] statusArray = CEBHelper.CEBBILLSTATUS.get(status);
        String[] success = {"R_16"};

        if(statusArray != null) {
            PaymentState state = CEBHelper.getNoteState(success,fail,status);
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos),
                    state, "", billStatus);
            receivableInfos[0].setNoteStatus(statusArray[1]);
        }
        else{
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos),
                    PaymentState.UNKNOWN, "", billStatus);
        }
    }
}

/*
 * Reads the bank's reply to an endorsement status query and sets the payment state on the notes
 * passed in, matching by the first note's bill number. A header code other than "0000" makes every
 * note UNKNOWN. Otherwise the listed RespData entries are searched for that bill number, and the
 * matching BillStatus is turned into a state through two CEBHelper maps.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.endorse;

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

    public void parseQueryPay(NoteReceivableInfo[] receivableInfos, String rsp) throws EBServiceException {
        Element root = JDomUtils.string2Root(rsp, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        // Every child lookup below uses the root's namespace, so an element is found only if it
        // sits in that namespace.
        Namespace ns = root.getNamespace();
        if (!"0000".equals(response.getResponseCode())) {
            QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        } else {
            List<Element> respDatas = root.getChild("TransContent", ns).getChild("BatchRespList", ns).getChildren("RespData", ns);
            Element rs = null;
            String rsBillNo = "";
            // The loop stops at the first entry whose BillNo equals the first note's bill number,
            // so any later duplicates are ignored.
            for (Element data : respDatas) {
                if (data.getChildText("BillNo", ns).equals(receivableInfos[0].getBillNo())) {
                    rs = data;
                    rsBillNo = data.getChildText("BillNo", ns);
                    logger.info("匹配成功");
                    break;
                }
            }
            // When nothing matches, the notes keep whatever state they already had, and only a log
            // line records the miss.
            if (StringUtils.isEmpty(rsBillNo)) {
                logger.info("匹配失败");
            } else {
                String billStatus = "";
                if (rs != null) {
                    billStatus = rs.getChildText("BillStatus", ns);
                }
                // There are two lookups. The bank's BillStatus maps to a status code, and that
                // code maps to an array whose second element becomes the note status.
                String status = CEBHelper.BILLSTATUS.get(billStatus);
                String[] statusArray = CEBHelper.CEBBILLSTATUS.get(status);
                logger.info("匹配到的票据号:" + rsBillNo + ",银行返回的状态：" + billStatus + ",匹配到的状态码：" + status);
                String[] success = {"E_02"};
                String[] fail = {"D_07"};
                // If the second lookup finds nothing, the state is UNKNOWN. Otherwise getNoteState
                // chooses the state, given E_02 as the success code and D_07 as the fail code. In
                // both cases the raw BillStatus is recorded as the message, with an empty code.
                if (statusArray != null) {
                    PaymentState state = CEBHelper.getNoteState(success, fail, status);
                    QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), state, "", billStatus);
                    receivableInfos[0].setNoteStatus(statusArray[1]);
                } else {
                    QueryNotePayableUtil.setPaymentState(Arrays.asList(receivableInfos), PaymentState.UNKNOWN, "", billStatus);
                }
            }
        }
    }
}

/*
 * Turns one b2e003068 reply into Detail objects, one per RespData row, after checking the reply
 * header's code. Each row's fields are copied from fixed bank tags. Before a row is added, an
 * EndorseInfoImpl query for that bill's endorsement entries is run. A page of n rows therefore
 * makes at least n further bank exchanges.
 */
package kd.ebg.note.banks.ceb.dc.service.detail;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.banks.ceb.dc.service.detail.endorseinfo.EndorseInfoImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteSidesInfo;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.BankAcnt;

import org.jdom.Element;
import org.jdom.Namespace;

public class NoteDetailParser {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteDetailParser.class);
    public List<Detail> parseNoteInfoDetail(BankNoteDetailRequest rqst, String rspStr, BankAcnt ancAcnt) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        // Any code other than "0000" stops parsing and raises the bank's message as a service
        // exception.
        if (!"0000".equals(response.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(response.getResponseMessage());
        }
        // Child lookups below use the root's namespace. If TransContent or BatchRespList is
        // absent, getChild returns null and the next call throws NullPointerException.
        Namespace ns = root.getNamespace();

        Element batchRespList = root.getChild("TransContent", ns).getChild("BatchRespList", ns);
        // With no RespData rows the loop is skipped and an empty list is returned.
        List<Element> datas = batchRespList.getChildren("RespData", ns);

        List<Detail> result = new ArrayList<>(datas.size());

        for (Element data : datas) {
            Detail detailInfo = new Detail();
            detailInfo.setNoteNo(data.getChildText("BillNo", ns));//票号
            detailInfo.setDraftType(data.getChildText("BillType", ns));//汇票类型

            // RemiDate fills both the issue date and the application date.
            detailInfo.setIssueDate(data.getChildText("RemiDate", ns));//出票日期
            detailInfo.setApplicationDate(data.getChildText("RemiDate", ns));//申请日期
            detailInfo.setDueDate(data.getChildText("DueDt", ns));//汇票到期日

            detailInfo.setAmount(data.getChildText("BillMoney", ns));//票面总金额
            detailInfo.setTransferFlag(data.getChildText("Isendo", ns));//可转让标志
            /****收款人信息*******/
            detailInfo.setPayeeAccName(data.getChildText("Payee", ns));
            detailInfo.setPayeeAccNo(data.getChildText("PayeeAcct", ns));
            detailInfo.setPayeeBankName(data.getChildText("PayeeBank", ns));
            detailInfo.setPayeeCnapsCode(data.getChildText("PayeeBankNo", ns));
            /****出票人*******/
            detailInfo.setDrawerAccName(data.getChildText("RemiCust", ns));
            detailInfo.setDrawerAccNo(data.getChildText("RemiAcct", ns));
            detailInfo.setDrawerBankName(data.getChildText("RemiBank", ns));
            detailInfo.setDrawerCnapsCode(data.getChildText("RemiBankNo", ns));
            // Currency is always CNY; no tag in the reply is read for it.
            detailInfo.setCurrency("CNY");
            /****承兑人信息*******/
            detailInfo.setAcceptorAccName(data.getChildText("Acpt", ns));
            detailInfo.setAcceptorAccNo(data.getChildText("AcptAcct", ns));
            detailInfo.setAcceptorCnapsCode(data.getChildText("AcptBankNo", ns));
            // BillStatus is compared with the bank's fixed text of each status. A status matching
            // none of the four leaves noteStatus unset.
            String billStatus = data.getChildText("BillStatus", ns);
            if ("提示承兑待签收".equals(billStatus)) {//提示承兑待签收
                detailInfo.setNoteStatus("020001");
            }else if ("背书待签收".equals(billStatus)) {//背书待签收
                detailInfo.setNoteStatus("100001");
            }else if ("提示付款待签收".equals(billStatus)) {//提示付款待签收
                detailInfo.setNoteStatus("200001");
            }else if ("提示收票待签收".equals(billStatus)) {//提示收票待签收
                detailInfo.setNoteStatus("030001");
            }
            // A failure in the endorsement query propagates as a service exception and aborts the
            // whole page, discarding rows already built.
            EndorseInfoImpl impl = new EndorseInfoImpl();

            logger.info("*******查询背书联");

            // BillId is read twice, here and below; if the tag is missing, both values are null.
            List<NoteSidesInfo> sidesDetails = impl.getinfo(data.getChildText("BillId", ns),ancAcnt.getAccNo());

            // The business code comes from the request's transaction type, not from the reply.
            detailInfo.setBusinessCode(rqst.getBody().getTranType());
            detailInfo.setNoteSidesInfo(sidesDetails);
            detailInfo.setBankRefKey(data.getChildText("BillId", ns));

            result.add(detailInfo);
        }

        return result;
    }
}

/*
 * Reads the reply to the prompt-receive result query and updates the first note. After the header
 * check, it scans BatchRespList for the RespData whose BillNo equals the note's bill number. That
 * record's BillStatus is then mapped to a payment state and, for two statuses, to a note status.
 * When no record matches, the note is left unchanged.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.receive;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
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
    public QueryNoteParser() {
    }

    /**
     * 解析提示收票结果查询返回电文
     *
     * @param notePayableInfos 票据对象
     * @param rspStr           返回电文
     * @throws EBServiceException 接口平台异常
     */
    public void parseQueryPay(NotePayableInfo[] notePayableInfos, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        Namespace ns = root.getNamespace();
        // A header code other than "0000" marks every note UNKNOWN with the bank's code and
        // message, and nothing else is read.
        if (!"0000".equals(response.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.UNKNOWN, response.getResponseCode(),response.getResponseMessage());
            return;
        }
        Element rs=null;
        String billStatus ;
        //按票据号码找出对应的返回记录
        String rsBillNo="";
        Element transContent = root.getChild("TransContent", ns);
        Element batchRespList = transContent.getChild("BatchRespList",ns);
        List<Element> respDatas = batchRespList.getChildren("RespData",ns);
        // The linear search stops at the first record whose bill number is exactly equal, using
        // String.equals.
        for (Element data:respDatas){
            if(data.getChildText("BillNo",ns).equals(notePayableInfos[0].getBillNo())){
                rs=data;
                rsBillNo=data.getChildText("BillNo",ns);
                logger.info("匹配成功");break;
            }
        }
        // When nothing matches, the method returns without setting any payment state, so the note
        // keeps whatever state it had before the query.
        if(StringUtils.isEmpty(rsBillNo)){
            logger.info("匹配失败");
            return;
        }else{
            logger.info("匹配到的票据号:"+rsBillNo);
        }
        if(rs!=null){
            billStatus = rs.getChildText("BillStatus", ns);
            // Writes back the matched bill number, which by construction equals the one already on
            // the note.
            notePayableInfos[0].setBillNo(rsBillNo);
            logger.info("BILLSTATUS:"+billStatus+",rsBillNo:"+rsBillNo);
            // "1" gives SUBMITED with note status 030001, and "3" gives SUCCESS with 030006. "2"
            // gives FAIL and leaves the note status unchanged. Anything else, including a missing
            // BillStatus (null fails every equals test), gives UNKNOWN with an empty message.
            if("1".equals(billStatus)){
                EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.SUBMITED, billStatus,ResManager.loadKDString("交付未签收", "QueryNoteParser_3", "ebg-note-banks-ceb-dc", new Object[0]));
                notePayableInfos[0].setNoteStatus("030001");
            }else if("3".equals(billStatus)){
                EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.SUCCESS, billStatus,ResManager.loadKDString("交付已签收", "QueryNoteParser_4", "ebg-note-banks-ceb-dc", new Object[0]));
                notePayableInfos[0].setNoteStatus("030006");
            }else if("2".equals(billStatus)){
                EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.FAIL, billStatus,ResManager.loadKDString("交付已拒绝", "QueryNoteParser_5", "ebg-note-banks-ceb-dc", new Object[0]));
            }else{
                EBGNotePayableUtils.setPaymentState(Arrays.asList(notePayableInfos), PaymentState.UNKNOWN, billStatus,"");
            }
        }
    }
}

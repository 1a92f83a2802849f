/*
 * Builds the XML request for the prompt-receive result query, b2e003071. It uses the first note's
 * drawer account and draft type, plus fixed pay-status and paging values, and serializes the tree
 * in the request's charset.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.receive;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class QueryNotePacker {
    /**
     * 打包提示收票结果查询请求电文
     *
     * @param notePayableInfos 参数对象
     * @return 请求电文
     * @throws EBServiceException 接口平台异常
     */
    public String packQueryPay(NotePayableInfo[] notePayableInfos) throws EBServiceException {
        String transCode = "b2e003071";
        Element root = Packer.createNoteHead(transCode);
        Element reqData = root.getChild("TransContent").getChild("ReqData");
        JDomUtils.addChild(reqData, "AcNo", notePayableInfos[0].getDrawerAccNo());
        JDomUtils.addChild(reqData, "BillType", notePayableInfos[0].getDraftType());
        JDomUtils.addChild(reqData, "BillPayStatus", "0");
        // The start and end dates both come from the first note's due date in yyyy-MM-dd, so the
        // bank searches a single-day window.
        JDomUtils.addChild(reqData, "StartDate", DateUtil.formatDate(notePayableInfos[0].getDueDate(), "yyyy-MM-dd"));
        JDomUtils.addChild(reqData, "EndDate", DateUtil.formatDate(notePayableInfos[0].getDueDate(), "yyyy-MM-dd"));
        // Records are requested from number 1, 50 at a time. No further page is ever requested, so
        // the parser sees only this first page.
        JDomUtils.addChild(reqData, "StartNum", "1");
        JDomUtils.addChild(reqData, "QueryNum", "50");
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

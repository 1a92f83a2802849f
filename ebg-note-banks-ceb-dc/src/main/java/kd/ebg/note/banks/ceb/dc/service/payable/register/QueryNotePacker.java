/*
 * Builds the b2e003002 query that looks up the bill created under a note's batch. It reads only
 * the first note and serialises the request in the request charset.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class QueryNotePacker {

    public String packQueryPay(NotePayableInfo[] notePayableInfos, String pageTag) throws EBServiceException {

        Element root = Packer.createNoteHead("b2e003002");
        Element reqData = root.getChild("TransContent").getChild("ReqData");
        // The batch number is the one NoteParser stored from the add-batch response.
        JDomUtils.addChild(reqData, "BatchNo", notePayableInfos[0].getRqstserialno());//批次号
        JDomUtils.addChild(reqData, "BillType", notePayableInfos[0].getDraftType());      //票据类型01：纸质商业承兑汇票；02：纸质银行承兑汇票；AC01：电子银行承兑汇票；AC02：电子商业承兑汇票
        JDomUtils.addChild(reqData, "AcNo", notePayableInfos[0].getDrawerAccNo());    //出票人账号
        // Start and end are both the date part of the submit-success time in yyyyMMdd form, so the
        // query covers that single day.
        JDomUtils.addChild(reqData, "StartDate", DateUtil.formatDate(notePayableInfos[0].getSubmitSuccessTime().toLocalDate(), "yyyyMMdd"));   //开始日期
        JDomUtils.addChild(reqData, "EndDate", DateUtil.formatDate(notePayableInfos[0].getSubmitSuccessTime().toLocalDate(), "yyyyMMdd"));//结束日期
        // Asks for up to 50 records, starting at the first.
        JDomUtils.addChild(reqData, "StartNum", "1");   //起始笔数
        JDomUtils.addChild(reqData, "QueryNum", "50");   //查询范围


        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

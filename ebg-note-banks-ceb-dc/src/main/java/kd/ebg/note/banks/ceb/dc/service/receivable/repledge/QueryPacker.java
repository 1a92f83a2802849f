/*
 * Builds the b2e003055 query XML that lists records for the first note's account and draft type,
 * covering only the day its submit succeeded.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.repledge;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class QueryPacker {
    public QueryPacker(){

    }
    public String packQueryPay(NoteReceivableInfo[] payInfos) throws EBServiceException {
        // Only the first note's account, type and date are sent, so one query covers one note.
        Element root = Packer.createNoteHead("b2e003055");
        Element reqData = root.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "AcNo",payInfos[0].getDrawerAccNo());

        // Startdate and EndDate below both use the submit-success day, so only that single day is
        // searched. A null submit time throws NullPointerException. At most 50 records are asked
        // for, so a note beyond them is not listed.
        JDomUtils.addChild(reqData, "BillType",payInfos[0].getDraftType());
        //*开始日期
        JDomUtils.addChild(reqData, "Startdate",DateUtil.formatDate(payInfos[0].getSubmitSuccessTime().toLocalDate(), "yyyyMMdd"));
        //*结束日期
        JDomUtils.addChild(reqData, "EndDate",DateUtil.formatDate(payInfos[0].getSubmitSuccessTime().toLocalDate(), "yyyyMMdd"));
        //*起始笔数
        JDomUtils.addChild(reqData, "StartNum","1");
        //*查询笔数
        JDomUtils.addChild(reqData, "QueryNum","50");

        // The context charset here matches the one QueryParser uses to read the response.
        String charset = RequestContextUtils.getCharset();

        return JDomUtils.root2String(root, charset);
    }
}

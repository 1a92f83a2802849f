/*
 * Builds the discount application query for the first note's batch as XML in the request charset.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class QueryPacker {
    public String packQueryPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {
        Element root = Packer.createNoteHead("b2e003031");

        Element reqData = root.getChild("TransContent").getChild("ReqData");
        // AcNo comes from the account in the request context, not from a field of the note.
        BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
        JDomUtils.addChild(reqData, "AcNo", acnt.getAccNo());
        // The bank's batch number, which the add-batch step stored in Rqstserialno.
        JDomUtils.addChild(reqData, "BatchNo", receivableInfos[0].getRqstserialno()); // 批次号
        // These are fixed query values: status 5, and up to 50 records starting from record 1, so
        // one call covers at most 50 entries of the batch.
        JDomUtils.addChild(reqData, "QueryStatus", "5"); // 查询状态
        JDomUtils.addChild(reqData, "BillType", receivableInfos[0].getDraftType()); // 票据类型
        JDomUtils.addChild(reqData, "StartNum", "1"); // 起始笔数
        JDomUtils.addChild(reqData, "QueryNum", "50"); // 查询笔数

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

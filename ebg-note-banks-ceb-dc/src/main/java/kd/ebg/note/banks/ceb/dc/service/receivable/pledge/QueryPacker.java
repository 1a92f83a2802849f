package kd.ebg.note.banks.ceb.dc.service.receivable.pledge;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

/**
 * Builds the b2e003054 pledge list query for a single note.
 */
public class QueryPacker {


    public String packQueryPay(NoteReceivableInfo[] receivableInfos ) throws EBServiceException {

        //接口码
        Element root = Packer.createNoteHead("b2e003054");
        Element reqData = root.getChild("TransContent")
                .getChild("ReqData");

        JDomUtils.addChild(reqData, "AcNo", receivableInfos[0].getDrawerAccNo());
        JDomUtils.addChild(reqData, "BillType", receivableInfos[0].getDraftType()); // 票据类型 1 银行承兑汇票 2 商业承兑汇票
        // The range is of issue days, which the note does not carry: a note still to be pledged was
        // issued within a year (a draft's longest term) before the submit-success day, so that
        // year is searched. A null submit time throws NullPointerException.
        JDomUtils.addChild(reqData, "Startdate", DateUtil.formatDate(receivableInfos[0].getSubmitSuccessTime().toLocalDate().minusYears(1), "yyyyMMdd")); // 出票起始日
        JDomUtils.addChild(reqData, "EndDate", DateUtil.formatDate(receivableInfos[0].getSubmitSuccessTime().toLocalDate(), "yyyyMMdd")); // 出票结束日
        // Filters on the payee account name as the pawnee.
        JDomUtils.addChild(reqData, "PawneeName", receivableInfos[0].getPayeeAccName()); // 质权人名称
        // Only the first 50 records are requested. A note beyond them will not be matched.
        JDomUtils.addChild(reqData, "StartNum", "1");//起始笔数
        JDomUtils.addChild(reqData, "QueryNum", "50");//查询笔数，最多5 0笔
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

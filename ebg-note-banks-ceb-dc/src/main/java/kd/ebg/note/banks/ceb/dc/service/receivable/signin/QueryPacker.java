/*
 * Builds the b2e003073 status-query request for the first note. It passes the note's stored
 * response serial number to createNoteHead, tying the query to the earlier sign-in request, and
 * then adds the note's account and bill number.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.signin;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

/**
 * 功 能： 打包
 */
public class QueryPacker {

    /**
     * 拼写b2e003073签收结果查询请求报文
     */
    public String packQueryPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {
        // Only the first note is used, matching QuerySignInfo's batch size of 1; receivableInfo
        // and receivableInfos[0] are the same object.
        NoteReceivableInfo receivableInfo = receivableInfos[0];
        Element rootElement = Packer.createNoteHead("b2e003073",receivableInfo.getRspserialno());
        Element reqData = rootElement.getChild("TransContent").getChild("ReqData");

        /*
         * *	账号	String	32	查询（商业）汇票的账号
         * *	票号	String	30	商业汇票的票号
         */
        JDomUtils.addChild(reqData, "AcNo", receivableInfos[0].getDrawerAccNo());
        JDomUtils.addChild(reqData, "BillNo", receivableInfos[0].getBillNo());


        String charset = RequestContextUtils.getCharset();
        return JDomUtils.root2String(rootElement, charset);
    }
}

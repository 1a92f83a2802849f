/*
 * Builds one page of the status query that follows a revocation, using transaction b2e003026. The
 * head carries the serial number stored from the revocation reply. ReqData gives the account, the
 * bill type, empty dates, the start number of the page and a page size of 50.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.revocation;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class QueryNotePacker {

    public String packQueryPay(NotePayableInfo[] notePayableInfos, String startNum) throws EBServiceException {

        // getRspserialno is only filled after NoteParser has handled a 0000 reply, so the query
        // depends on a submitted revocation.
        Element root = Packer.createNoteHead("b2e003026",notePayableInfos[0].getRspserialno());

        Element reqData=root.getChild("TransContent").getChild("ReqData");

        //账号
        JDomUtils.addChild(reqData, "AcNo", notePayableInfos[0].getDrawerAccNo());

        //票据种类
        JDomUtils.addChild(reqData, "BillType", notePayableInfos[0].getDraftType());
        // Start and end dates are sent as empty elements rather than left out.
        JDomUtils.addChild(reqData, "StartDate", "");
        JDomUtils.addChild(reqData, "EndDate", "");

        //起始笔数
        JDomUtils.addChild(reqData, "StartNum", startNum);
        // 查询笔数，涉及分页问题
        JDomUtils.addChild(reqData,"QueryNum","50");

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

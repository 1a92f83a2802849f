package kd.ebg.note.banks.ceb.dc.service.detail.hold;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;

import org.jdom.Element;

public class NoteInfoPacker {

    /**
     * pageTag is sent as StartNum, the record position the page starts from; each page asks for at
     * most 50 records (QueryNum).
     */
    public String packNoteInfoRequest(String pageTag,String accno) throws EBServiceException {

        Element root = Packer.createNoteHead("b2e003024");

        Element reqData = root.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "BillType", "");
        JDomUtils.addChild(reqData, "AcNo", accno);
        // Only notes with Status "0" are requested for the given account.
        JDomUtils.addChild(reqData, "Status", "0");
        JDomUtils.addChild(reqData, "StartNum", pageTag);
        JDomUtils.addChild(reqData, "QueryNum", "50");

        String charset = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, charset);
    }

}

package kd.ebg.note.banks.ceb.dc.service.detail.endorseinfo;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;

import org.jdom.Element;

public class NoteInfoPacker {
    /**
     * Builds one page of b2e003042 for a single bill. pageTag is sent unchanged as StartNum, and
     * QueryNum asks for at most 50 entries per page.
     */
    public String packNoteInfoRequest(String billId, String pageTag, String accno) throws EBServiceException {
        Element root = Packer.createNoteHead("b2e003042");
        Element reqData = root.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "BillId", billId);
        JDomUtils.addChild(reqData, "AcNo", accno);
        JDomUtils.addChild(reqData, "StartNum", pageTag);
        JDomUtils.addChild(reqData, "QueryNum", "50");

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);


    }
}

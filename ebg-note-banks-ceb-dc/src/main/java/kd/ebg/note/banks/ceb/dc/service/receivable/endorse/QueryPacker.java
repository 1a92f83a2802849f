/*
 * Builds the status query for one submitted endorsement. The head reuses the response serial that
 * NotePacker stored on the note, and the body filters only by the drawer account.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.endorse;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class QueryPacker {



    public String packQueryPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {

        Element root = Packer.createNoteHead("b2e003025",receivableInfos[0].getRspserialno());
        Element reqData = root.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "AcNo", receivableInfos[0].getDrawerAccNo());
        // The other filters are sent empty, so the reply can list several notes. QueryParser then
        // picks the one whose bill number matches.
        JDomUtils.addChild(reqData, "BillType", "");
        JDomUtils.addChild(reqData, "StartDate", "");
        JDomUtils.addChild(reqData, "EndDate", "");
        JDomUtils.addChild(reqData, "StartMoney", "");
        JDomUtils.addChild(reqData, "EndMoney", "");
        JDomUtils.addChild(reqData, "Remi", "");
        JDomUtils.addChild(reqData, "Payee", "");
        JDomUtils.addChild(reqData, "Endo", "");
        // The row range is fixed at start 1 and count 50, and no later page is ever requested.
        JDomUtils.addChild(reqData, "StartNum", "1");
        JDomUtils.addChild(reqData, "QueryNum", "50");
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }





}

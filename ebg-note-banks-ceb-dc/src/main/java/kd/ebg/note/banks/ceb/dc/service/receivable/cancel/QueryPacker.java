/*
 * Builds the cancel status query for the first note as XML in the request charset.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.cancel;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class QueryPacker {

    public String packQueryPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {

        // The head carries the first note's Rspserialno, the ClientPatchID stored by the cancel
        // NotePacker, so this query refers back to that cancel request.
        Element root = Packer.createNoteHead("b2e003073", receivableInfos[0].getRspserialno());

        Element reqData = root.getChild("TransContent").getChild("ReqData");
        JDomUtils.addChild(reqData, "AcNo", receivableInfos[0].getDrawerAccNo());
        JDomUtils.addChild(reqData, "BillNo", receivableInfos[0].getBillNo());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);

    }
}

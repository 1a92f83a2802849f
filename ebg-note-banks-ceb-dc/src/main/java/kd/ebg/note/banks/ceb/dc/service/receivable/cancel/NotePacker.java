/*
 * Builds the XML cancel request from the first note only, and records on that note the serial
 * number that the follow-up status query needs.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.cancel;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NotePacker {

    public String packPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {
        NoteReceivableInfo info = receivableInfos[0];

        Element root = Packer.createNoteHead("b2e003070");
        Element reqData = root.getChild("TransContent").getChild("ReqData");
        JDomUtils.addChild(reqData, "BillId", info.getBankRefKey());
        JDomUtils.addChild(reqData, "AcNo", receivableInfos[0].getDrawerAccNo());
        // An operation code with no product number in OPERATIONCODEMAP stops packing with a
        // service exception, before the note's Rspserialno is changed.
        if (CEBHelper.OPERATIONCODEMAP.get(info.getOperationCode()) == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("没有匹配的业务号", "NotePacker_0", "ebg-note-banks-ceb-dc", new Object[0]));
        }
        // Only BillId and AcNo have been added to ReqData so far, so any ClientPatchID here comes
        // from the head built by Packer.createNoteHead. Storing it as Rspserialno lets the cancel
        // QueryPacker send it back with the status query.
        String  clientPatchID = reqData.getChildText("ClientPatchID");
        info.setRspserialno(clientPatchID);
        JDomUtils.addChild(reqData, "ProdNo", CEBHelper.OPERATIONCODEMAP.get(info.getOperationCode()));
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

/*
 * Builds the b2e003070 cancellation request XML for a single note. It holds the note's obssid as
 * BillId, the drawer account, and a product number looked up from the note's operation code,
 * encoded in the request context's charset.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.cancel;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class NotePacker {

    public String packPay(NotePayableInfo[] notePayableInfos) throws EBServiceException {
        // Only element 0 is read; later notes are ignored, which matches NoteImpl's batch size of
        // one.
        NotePayableInfo noteInfo = notePayableInfos[0];

        Element root = Packer.createNoteHead("b2e003070");

        Element reqData = root.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "BillId", noteInfo.getObssid());
        JDomUtils.addChild(reqData, "AcNo", notePayableInfos[0].getDrawerAccNo());
        // An operation code with no entry in OPERATIONCODEMAP stops packing with a service
        // exception, so no request is produced without a ProdNo.
        if(CEBHelper.OPERATIONCODEMAP.get(noteInfo.getOperationCode())==null){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString(
                    "没有匹配的业务号", "NotePacker_0", "ebg-note-banks-ceb-dc", new Object[0]));
        }else {
            JDomUtils.addChild(reqData, "ProdNo", CEBHelper.OPERATIONCODEMAP.get(noteInfo.getOperationCode()));
        }

        String charset = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, charset);

    }

}

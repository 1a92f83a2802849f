/*
 * Builds the add-discount-detail request for the first note only. It fills ReqData inside the
 * common note head with the request serial number, the bank reference key as BillId, the payee
 * account as AcNo2 and Flag 1, then serialises it in the context charset.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount.addbill;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NotePacker {

    public String packPay(NoteReceivableInfo[] noteReceivables) throws EBServiceException {
        // An empty array throws ArrayIndexOutOfBoundsException.
        NoteReceivableInfo info = noteReceivables[0];
        Element root = Packer.createNoteHead(NoteImpl.transCode);
        Element transContent = root.getChild("TransContent");
        Element reqData = transContent.getChild("ReqData");
        JDomUtils.addChild(reqData, "BatchNo", info.getRqstserialno());

        JDomUtils.addChild(reqData, "BillId", info.getBankRefKey());
        JDomUtils.addChild(reqData, "AcNo2", info.getPayeeAccNo());
        JDomUtils.addChild(reqData, "Flag", "1");
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

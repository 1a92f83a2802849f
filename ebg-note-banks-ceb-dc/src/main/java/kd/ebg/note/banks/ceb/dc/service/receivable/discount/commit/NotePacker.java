package kd.ebg.note.banks.ceb.dc.service.receivable.discount.commit;

import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NotePacker {

    /**
     * Only the first note is packed, and an empty list throws IndexOutOfBoundsException. BatchNo is
     * the bank's batch number, as in add-detail, while AcNo2 is the acceptor's account rather than
     * the payee's.
     */
    public String packPay(List<NoteReceivableInfo> receivableInfos) throws EBServiceException {
        NoteReceivableInfo info = receivableInfos.get(0);
        Element root = Packer.createNoteHead(NoteImpl.transCode);
        Element transContent = root.getChild("TransContent");
        Element reqData = transContent.getChild("ReqData");
        JDomUtils.addChild(reqData, "BatchNo", info.getRqstserialno());

        JDomUtils.addChild(reqData, "Flag", "1");
        JDomUtils.addChild(reqData, "AcNo2", info.getAcceptorAccNo());
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

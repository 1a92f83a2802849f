/*
 * Builds the XML request for the b2e003022 prompt-payment submit from the first note passed in,
 * and records the request's serial on that note.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.payment;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NotePacker {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NotePacker.class);

    public String packPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {

        NoteReceivableInfo info = receivableInfos[0];

        //接口码
        Element root = Packer.createNoteHead("b2e003022");
        Element reqData = root.getChild("TransContent")
                .getChild("ReqData");

        JDomUtils.addChild(reqData, "BillId", info.getBankRefKey());
        JDomUtils.addChild(reqData, "AcNo", info.getDrawerAccNo());
        // 是否允许拒付
        if ("0".equals(info.getAutoAccept()))
            JDomUtils.addChild(reqData, "Liquidation", "1");//1.允许拒付
        else
            JDomUtils.addChild(reqData, "Liquidation", "0");//0。不允许拒付

        String encoding = RequestContextUtils.getCharset();
        // createNoteHead has already put a ClientPatchID into ReqData. It is saved as the note's
        // rspserialno because the payment QueryPacker sends it back to the bank to find this
        // request, so it must be set here while packing.
        String clientPatchID = reqData.getChildText("ClientPatchID");
        logger.info("发送的流水号：" + clientPatchID);
        info.setRspserialno(clientPatchID);
        return JDomUtils.root2String(root, encoding);
    }
}

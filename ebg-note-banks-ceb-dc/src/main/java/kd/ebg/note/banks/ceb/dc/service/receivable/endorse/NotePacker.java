/*
 * Builds the XML endorsement request for a single note under transaction code b2e003019. It fills
 * in the note's bank reference, transfer flag and drawer account, then the endorsee's details. The
 * serial carried in the head's ClientPatchID is saved on the note as its response serial, and
 * QueryPacker later sends it when asking for the outcome.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.endorse;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.business.SameBankUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NotePacker {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NotePacker.class);

    public String packPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {
        NoteReceivableInfo info = receivableInfos[0];

        Element root = Packer.createNoteHead("b2e003019");
        Element reqData = root.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "BillId", info.getBankRefKey());
        JDomUtils.addChild(reqData, "Isendo", info.getTransferFlag());
        JDomUtils.addChild(reqData, "AcNo", info.getDrawerAccNo());
        boolean isSameBank = false;
        // A result of "1" marks the endorsee's bank as the same bank as the current bank version.
        // In that case AcName2 and ToEndorseBankNo are left out and BankType is "0". Otherwise
        // both fields are sent and BankType is "1".
        if (SameBankUtil.isSameBank(EBContext.getContext().getBankVersionID(), info.getPayeeBankName()).equals("1")) {
            isSameBank = true;
        }
        //抬头
        if (!isSameBank) {
            JDomUtils.addChild(reqData, "AcName2", receivableInfos[0].getPayeeAccName());
        }
        //账号
        JDomUtils.addChild(reqData, "AcNo2", receivableInfos[0].getPayeeAccNo());
        //是否同行行内
        JDomUtils.addChild(reqData, "BankType", (isSameBank) ? "0" : "1");
        //联行行号
        if (!isSameBank) {
            JDomUtils.addChild(reqData, "ToEndorseBankNo", receivableInfos[0].getPayeeBankCnaps());
        }
        // This value is read back from the head built above. Storing it on the note is what lets
        // the later status query refer to this request.
        String clientPatchID = reqData.getChildText("ClientPatchID");
        logger.info("发送的流水号：" + clientPatchID);
        info.setRspserialno(clientPatchID);
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }



}

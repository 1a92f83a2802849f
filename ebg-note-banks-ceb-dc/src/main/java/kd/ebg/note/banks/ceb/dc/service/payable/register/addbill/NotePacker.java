/*
 * Builds the XML request that adds one note detail to a batch. It fills the ReqData element of the
 * header created for NoteImpl's transaction code from the first note in the list, then serializes
 * the document in the request charset.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register.addbill;

import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.business.SameBankUtil;
import kd.ebg.note.common.core.utils.DateUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class NotePacker {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NotePacker.class);

    public String packPay(List<NotePayableInfo> notePayableInfos) throws EBServiceException {
        logger.info("*****2、新增票据明细信息***");
        String encoding;
        NotePayableInfo info = notePayableInfos.get(0);
        Element root = Packer.createNoteHead(NoteImpl.transCode);
        Element reqData = root.getChild("TransContent").getChild("ReqData");
        JDomUtils.addChild(reqData, "BatchNo", info.getRqstserialno());
        JDomUtils.addChild(reqData, "AcNo", info.getDrawerAccNo());
        // toPlainString keeps the amount out of exponent form, so a value of 1E+3 is sent as 1000.
        JDomUtils.addChild(reqData, "Amount",  info.getAmount().toPlainString());
        JDomUtils.addChild(reqData, "AcptDate", DateUtil.formatDate(info.getBookingDate(), "yyyyMMdd"));
        JDomUtils.addChild(reqData, "DueDate", DateUtil.formatDate(info.getDueDate(), "yyyyMMdd"));
        JDomUtils.addChild(reqData, "AcName2", info.getPayeeAccName());
        //判断是否是同行 同行填0，跨行填1
        String result = SameBankUtil.isSameBank(EBContext.getContext().getBankVersionID(), info.getPayeeBankName());
        boolean isSameBank = false;
        if (result.equals("1")) {//本平台走的参数，为1说明是同行
            isSameBank = true;
        }
        // A result of "1" from SameBankUtil gives BankType 0, and any other result gives 1 and
        // also adds the payee bank name and CNAPS number below.
        JDomUtils.addChild(reqData, "BankType", isSameBank ? "0" : "1");

        if (!isSameBank) {
            JDomUtils.addChild(reqData, "PayeeBankName", info.getPayeeBankName());
            JDomUtils.addChild(reqData, "PayeeBankNo", info.getPayeeBankCnaps());
        }

        // Children are appended in call order, so for a cross-bank note the payee bank fields sit
        // between BankType and AcNo2.
        JDomUtils.addChild(reqData, "AcNo2", info.getPayeeAccNo());
        JDomUtils.addChild(reqData, "ConfernNo", info.getContractNo());

        encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

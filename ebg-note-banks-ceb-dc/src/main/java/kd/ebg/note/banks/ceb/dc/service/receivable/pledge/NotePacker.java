/*
 * Builds the b2e003045 pledge request from the first note. Which pawnee fields are sent depends on
 * two separate flags: the pawnee type the caller put in reserved2, and whether SameBankUtil finds
 * the payee bank to be the same bank for the current bank version.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.pledge;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.business.SameBankUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NotePacker {


    public String packPay(NoteReceivableInfo[] receivableInfos) throws EBServiceException {

        NoteReceivableInfo info = receivableInfos[0];

        //接口码
        Element root = Packer.createNoteHead("b2e003045");
        Element reqData = root.getChild("TransContent")
                .getChild("ReqData");

        JDomUtils.addChild(reqData, "BillId", info.getBankRefKey());
        JDomUtils.addChild(reqData, "AcNo", info.getDrawerAccNo());
        JDomUtils.addChild(reqData, "PawneeType", info.getReserved2()); // 质权人类型   1 同行，2他行
        boolean isSameBank = false;  //根据银行版本号判断是否同行
        // Only a result of "1" counts as same bank; PawneeBankType follows this check, not
        // reserved2.
        if (SameBankUtil.isSameBank(EBContext.getContext().getBankVersionID(), info.getPayeeBankName()).equals("1")) {
            isSameBank = true;
        }
        JDomUtils.addChild(reqData, "PawneeBankType", isSameBank ? "1" : "2"); // 行标识 1同行,2他行
        if ("2".equals(info.getReserved2()))// 选择 他行 时需要输入质权人名称
            JDomUtils.addChild(reqData, "PawneeName", info.getPayeeAccName());
        // The two flags can disagree. With reserved2 "1" and a payee bank judged to be another
        // bank, PawneeBankType is 2 and no branch number is sent. The branch name from reserved4
        // is still sent, and no account or bank name is added.
        if (isSameBank)// 选择 同行 时需要选择 分行
            JDomUtils.addChild(reqData, "PawnBankBrchNo", info.getReserved3());
        if ("1".equals(info.getReserved2()))// 选择 同行 时需要 输入 分行名
            JDomUtils.addChild(reqData, "PawnBankBrchName", info.getReserved4());
        if ("2".equals(info.getReserved2()))// 选择 他行 时 根据行号输入 账号、 银行
        {
            JDomUtils.addChild(reqData, "PawneeAccount", info.getPayeeAccNo()); // 他行 账号
            JDomUtils.addChild(reqData, "PawneeBankName", info.getPayeeBankName()); // 他行 银行名称
        }
        // The pawnee bank number is sent in every case.
        JDomUtils.addChild(reqData, "PawneeBankNo", info.getPayeeBankCnaps());  //质权人开户行行号

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

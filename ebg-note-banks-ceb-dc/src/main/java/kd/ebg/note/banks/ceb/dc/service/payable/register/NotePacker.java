/*
 * Builds the XML request that adds an issuing batch for one note under transaction b2e003003, and
 * serialises it in the request charset. Only the first note is read. The acceptor fields it writes
 * depend on the draft type and on whether the payee's bank counts as the same bank.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.business.SameBankUtil;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;

public class NotePacker {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NotePacker.class);


    public String packPay(NotePayableInfo[] notePayableInfos) throws EBServiceException {
        logger.info("*****出票*****");
        // Only the first element is used, and an empty array throws here.
        NotePayableInfo info=notePayableInfos[0];
        Element root = Packer.createNoteHead("b2e003003");

        Element reqData = root.getChild("TransContent").getChild("ReqData");

        JDomUtils.addChild(reqData, "AcNo", info.getDrawerAccNo());   //出票人账号


        boolean isSameBank=false;
                //同行判断
        if(SameBankUtil.isSameBank(EBContext.getContext().getBankVersionID(), info.getPayeeBankName()).equals("1")){
            isSameBank=true;
        }

       // For example, an AC02 note to a payee at another bank gets AcNo, AcName2, BankType 1,
       // AcptBankNo, AcptBankName, AcNo2, BillType and Isendo, in that order; at the same bank,
       // AcName2 and the two acceptor-bank fields are left out and BankType is 0.
       if("AC02".equals(info.getDraftType()) && !isSameBank) //非同行商票
            JDomUtils.addChild(reqData, "AcName2", info.getAcceptorAccName());      //承兑人名称
        if("AC01".equals(info.getDraftType()) )//银票
            JDomUtils.addChild(reqData, "AcptBranch", info.getReserved4());    //承兑人开户分行名称
        if("AC02".equals(info.getDraftType()) )//商票
            JDomUtils.addChild(reqData, "BankType", isSameBank?"0":"1");    //行内外标识

        if("AC01".equals(info.getDraftType()))//银票：从账户信息里取开户分行
        {
            // The context account may be absent, in which case no branch is taken from it.
            BankAcnt acnt = RequestContextUtils.getRequestContext().getAcnt();
            if (acnt != null) {
                if (info.getDrawerAccNo().equals(acnt.getAccNo())) {
                    JDomUtils.addChild(reqData, "AcptBranch", acnt.getAccDept());   //投放的是电票账号，则取电票账号开户分行
                }
            }
        }
        if(!isSameBank){                           //非同行送
            JDomUtils.addChild(reqData, "AcptBankNo", info.getAcceptorBankCnaps());   //承兑行cnasp号
            JDomUtils.addChild(reqData, "AcptBankName", info.getAcceptorBankName());  //承兑人开户银行名称
        }

        if("AC02".equals(info.getDraftType())) //商票
            JDomUtils.addChild(reqData, "AcNo2", info.getAcceptorAccNo());   //承兑人账号
        JDomUtils.addChild(reqData, "BillType", info.getDraftType());   //票据类型
        JDomUtils.addChild(reqData, "Isendo", info.getTransferFlag());   //是否可转让


        logger.info("*****1、添加签发批次信息***");
        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);
    }
}

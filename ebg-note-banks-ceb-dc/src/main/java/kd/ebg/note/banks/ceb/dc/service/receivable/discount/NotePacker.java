/*
 * Builds the add-batch request that opens a discount, from the first note only, as XML in the
 * request charset. Besides copying note fields, it converts the rate from a percent, chooses how
 * the receiving bank is identified, and maps the note's codes onto the bank's RateType and
 * ReckoningType values.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount;

import java.math.BigDecimal;
import java.util.Date;

import kd.ebg.note.banks.ceb.dc.service.Packer;
import kd.ebg.note.business.SameBankUtil;
import kd.ebg.note.common.core.utils.DateUtil;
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

        logger.info("贴现操作1：新增批次信息");

        NoteReceivableInfo info = receivableInfos[0];

        Element root = Packer.createNoteHead("b2e003033");
        Element reqData = root.getChild("TransContent").getChild("ReqData");
        JDomUtils.addChild(reqData, "BusiDate", DateUtil.formatDate(new Date()));  // 业务处理日期
        JDomUtils.addChild(reqData, "BusiClass", "1");   // 业务类型
        JDomUtils.addChild(reqData, "BillType", info.getDraftType());   //票据类型
        // The rate is held as a percent and sent as a fraction: 3.5 becomes 0.035. Dividing by 100
        // always terminates, so divide without a scale has an exact result. toPlainString keeps
        // very small rates out of exponent notation.
        BigDecimal rate = new BigDecimal(info.getDisCountRate()).divide(new BigDecimal("100"));
        JDomUtils.addChild(reqData, "Rate", rate.toPlainString());   // 贴现利率
        JDomUtils.addChild(reqData, "Payee", info.getAcceptorAccName());   // 贴出人信息
        JDomUtils.addChild(reqData, "AcNo2", info.getAcceptorAccNo());   //贴出人账号
        JDomUtils.addChild(reqData, "PayeeAcctName", info.getAcceptorAccName());   // 贴出人户名
        JDomUtils.addChild(reqData, "PayeeBrchNo", info.getAcceptorAccCity());   //  贴出人账号机构编码
        JDomUtils.addChild(reqData, "BusiinBank", info.getPayeeBankName());   //  贴入人信息 收款方开户行
        boolean isSameBank = false;
        // Only the result "1" from SameBankUtil counts as same bank. A same-bank payee is
        // identified by the branch code taken from getPayeeCity, and any other payee by its CNAPS
        // bank number.
        if (SameBankUtil.isSameBank(EBContext.getContext().getBankVersionID(), info.getPayeeBankName()).equals("1")) {
            isSameBank = true;
        }
        if (isSameBank) {
            JDomUtils.addChild(reqData, "BusiinBankBrchNo", info.getPayeeCity());   //  收款方开户行机构编码
        } else {
            JDomUtils.addChild(reqData, "BusiinBankNo", info.getPayeeBankCnaps());
        }
        // Discount type 1 or 2 is sent as it is; any other value, null included, becomes 3.
        if ("1".equals(info.getDiscountType())) {
            JDomUtils.addChild(reqData, "RateType", "1");   // 贴入方利息收取方式
        } else if ("2".equals(info.getDiscountType())){
            JDomUtils.addChild(reqData, "RateType", "2");   // 贴入方利息收取方式
        } else {
            JDomUtils.addChild(reqData, "RateType", "3");   // 贴入方利息收取方式
        }

        // The mapping is inverted: AutoAccept 0 sends ReckoningType 1, and any other value, null
        // included, sends 0.
        if ("0".equals(info.getAutoAccept())) {
            JDomUtils.addChild(reqData, "ReckoningType", "1");
        } else {
            JDomUtils.addChild(reqData, "ReckoningType", "0");
        }
        JDomUtils.addChild(reqData, "Isendo", info.getTransferFlag());   // 是否转贴现

        String encoding = RequestContextUtils.getCharset();
        return JDomUtils.root2String(root, encoding);

    }
}

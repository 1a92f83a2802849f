package kd.ebg.note.banks.bocom.dc.service.note.util;

import kd.ebg.note.banks.bocom.dc.service.news.util.BOCOM_DC_Parser;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.utils.IOUtils;

import org.jdom.Element;

/**
 * Asks the bank which notes an account holds (the holdings query, transaction 420103, by draft type
 * and due date), through the bank-call frame.
 */
public class HoldNoteUtil extends AbstractNoteImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(HoldNoteUtil.class);

    /**
     * "true" when the account still holds the note, "false" when it no longer does; when the query
     * fails (header code other than "0000") the bank's message.
     */
    public String getMessage(String billNo, String accNo, String draftType, String dueDate) {
        Element ap = JDomUtils.createRoot("ap");
        Element head = JDomUtils.addChild(ap, "head");
        JDomUtils.addChild(head, "TrCode", "420103");
        JDomUtils.addChild(head, "ReqNo", Sequence.genSequence());
        Element body = JDomUtils.addChild(ap, "body");
        JDomUtils.addChild(body, "AccNo", accNo);
        JDomUtils.addChild(body, "DraftType", draftType);
        JDomUtils.addChild(body, "DueDate", dueDate);
        Element answer = JDomUtils.string2Root(doBussiness(JDomUtils.root2String(ap, IOUtils.getCharsetName())), RequestContextUtils.getCharset());
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(answer);
        if (!"0000".equals(rsp.getResponseCode())) {
            logger.info("持票查询失败：" + rsp.getResponseCode() + " " + rsp.getResponseMessage());
            return rsp.getResponseMessage();
        }
        for (Object note : answer.getChild("body").getChildren("Note")) {
            if (billNo != null && billNo.equals(((Element) note).getChildTextTrim("IdNb"))) {
                return "true";
            }
        }
        return "false";
    }
}

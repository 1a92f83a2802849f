package kd.ebg.note.banks.bocom.dc.service.note.util;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.bocom.dc.service.news.util.BOCOM_DC_Parser;
import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.utils.IOUtils;

import org.jdom.Element;

/**
 * Asks the bank for a note's status by its bill number (the single note query, transaction
 * 420102), through the bank-call frame.
 */
public class NotestatusUtil extends AbstractNoteImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(NotestatusUtil.class);

    /**
     * The six-digit note status (Sts, e.g. 100006). A header code other than "0000" throws a
     * service exception with the bank's code and message.
     */
    public String getStatus(String billNo, String accNo) {
        Element ap = JDomUtils.createRoot("ap");
        Element head = JDomUtils.addChild(ap, "head");
        JDomUtils.addChild(head, "TrCode", "420102");
        JDomUtils.addChild(head, "ReqNo", Sequence.genSequence());
        Element body = JDomUtils.addChild(ap, "body");
        JDomUtils.addChild(body, "AccNo", accNo);
        JDomUtils.addChild(body, "IdNb", billNo);
        Element answer = JDomUtils.string2Root(doBussiness(JDomUtils.root2String(ap, IOUtils.getCharsetName())), RequestContextUtils.getCharset());
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(answer);
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("票据状态查询失败：%1$s %2$s", "NotestatusUtil_0", "ebg-note-banks-bocom-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        String status = answer.getChild("body").getChildTextTrim("Sts");
        logger.info("票据" + billNo + "状态：" + status);
        return status;
    }
}

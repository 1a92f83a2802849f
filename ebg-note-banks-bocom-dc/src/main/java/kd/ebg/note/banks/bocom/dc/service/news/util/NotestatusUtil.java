package kd.ebg.note.banks.bocom.dc.service.news.util;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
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
 * Asks the bank for the status of a note, or of the part startNo..endNo of a split note (the single
 * note query, transaction 420102), through the bank-call frame.
 */
public class NotestatusUtil extends AbstractNoteImpl {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(NotestatusUtil.class);

    /**
     * [note status (Sts, e.g. CS03), circulation status (FlowFlag, e.g. TF0301)]. A header code
     * other than "0000" throws a service exception with the bank's code and message.
     */
    public List<String> getStatus(String billNo, String accNo, String startNo, String endNo) {
        Element ap = JDomUtils.createRoot("ap");
        Element head = JDomUtils.addChild(ap, "head");
        JDomUtils.addChild(head, "TrCode", "420102");
        JDomUtils.addChild(head, "ReqNo", Sequence.genSequence());
        Element body = JDomUtils.addChild(ap, "body");
        JDomUtils.addChild(body, "AccNo", accNo);
        JDomUtils.addChild(body, "IdNb", billNo);
        JDomUtils.addChild(body, "NoteStart", startNo);
        JDomUtils.addChild(body, "NoteEnd", endNo);
        Element answer = JDomUtils.string2Root(doBussiness(JDomUtils.root2String(ap, IOUtils.getCharsetName())), RequestContextUtils.getCharset());
        BankResponse rsp = BOCOM_DC_Parser.parseRoot(answer);
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("票据状态查询失败：%1$s %2$s", "NotestatusUtil_0", "ebg-note-banks-bocom-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        Element rspBody = answer.getChild("body");
        List<String> status = Arrays.asList(rspBody.getChildTextTrim("Sts"), rspBody.getChildTextTrim("FlowFlag"));
        logger.info("票据" + billNo + "状态：" + status);
        return status;
    }
}

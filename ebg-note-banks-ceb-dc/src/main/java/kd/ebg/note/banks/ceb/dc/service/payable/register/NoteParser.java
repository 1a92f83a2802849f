/*
 * Reads the add-batch response. A non-success head fails all notes, while success stores the
 * bank's batch number on the first note for NoteImpl.doBiz to check.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;

import org.jdom.Element;
import org.jdom.Namespace;

public class NoteParser {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteParser.class);


    public List<NotePayableInfo> parsePay(List<NotePayableInfo> notePayableInfos, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        // Any code other than "0000" fails the notes with the bank's code and message plus a
        // localized add-batch-failed text, and leaves the batch number unset.
        if (!"0000".equals(response.getResponseCode())) {
            EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, response.getResponseCode(), response.getResponseMessage(),
                    String.format(ResManager.loadKDString("新增批次失败，%s",
                            "NoteParser_6", "ebg-note-banks-ceb-dc", new Object[0]), response.getResponseMessage()));
            return notePayableInfos;
        }
        // Child lookups use the root's namespace; a missing BatchNo element yields null, which
        // doBiz then treats as no batch number.
        Namespace ns = root.getNamespace();
        Element transContent = root.getChild("TransContent", ns);
        Element respData = transContent.getChild("RespData", ns);
        notePayableInfos.get(0).setRqstserialno(respData.getChildText("BatchNo", ns));
        return notePayableInfos;
    }


}

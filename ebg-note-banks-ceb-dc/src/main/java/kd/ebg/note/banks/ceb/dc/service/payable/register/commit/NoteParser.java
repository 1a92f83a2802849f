/*
 * Interprets the bank's reply to the batch commit. Response code 0000 marks the notes submitted,
 * with a prompt to sync the issuing result, and any other code marks them failed.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register.commit;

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

public class NoteParser {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteParser.class);

    public void parsePay(List<NotePayableInfo> notePayableInfos, String rspStr) throws EBServiceException {

        Element root;
        BankResponse response;

            root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
            response = Parser.parseNoteHeader(root);

            if ("0000".equals(response.getResponseCode())) {
                /**
                 * 批次提交成功，将reserved1置为accepting
                 */
                notePayableInfos.get(0).setReserved1("accepting");
                // The accepting flag is set on the first note only, while the state call receives
                // the whole list.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.SUBMITED, response.getResponseCode(), ResManager.loadKDString("批次提交成功，请同步出票结果", "NoteParser_1", "ebg-note-banks-ceb-dc", new Object[0]));

            } else {
                // Unlike the add-detail parser, the failure call passes a localized message ahead
                // of the bank's code and message.
                EBGNotePayableUtils.setPaymentState(notePayableInfos, PaymentState.FAIL, ResManager.loadKDString("提交批次失败，系统无法继续处理", "NoteParser_2", "ebg-note-banks-ceb-dc", new Object[0]), response.getResponseCode(), response.getResponseMessage());
            }
    }


}

/*
 * Turns the add-discount-detail reply into payment states. A header code other than "0000" marks
 * every note FAIL with the bank's code and message plus a localised failure text, and any other
 * code marks only the first note SUBMITED with a localised prompt to continue syncing.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount.addbill;

import java.util.Arrays;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.Parser;
import kd.ebg.note.business.notePayable.util.QueryNotePayableUtil;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.framework.context.RequestContextUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.jdom.Element;

public class NoteParser {

    public void parsePay(NoteReceivableInfo[] noteReceivables, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseNoteHeader(root);
        if(!"0000".equals(response.getResponseCode())){
            QueryNotePayableUtil.setPaymentState(Arrays.asList(noteReceivables), PaymentState.FAIL, response.getResponseCode(), response.getResponseMessage(),
                    ResManager.loadKDString("新增贴现明细失败，交易终止","NoteParser_4",
                            "ebg-note-banks-ceb-dc", new Object[0]));
            return;
        }else {
            // On success, notes after the first keep their earlier state, and an empty array
            // throws ArrayIndexOutOfBoundsException here.
            EBGNoteReceivableUtils.setPaymentState(noteReceivables[0], PaymentState.SUBMITED, "", ResManager.loadKDString("贴现明细新增成功，请继续同步","NoteParser_5",
                    "ebg-note-banks-ceb-dc", new Object[0]));
            return;
        }

    }
}

package kd.ebg.note.banks.ccb.dc.services.codeless;

import java.util.List;

import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Parser;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.bank.info.BankResponse;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Parses the answer to a CCB payable submit that carries no result per note: the header's code
 * decides for every note of the request.
 */
public class CommonParser {

    /**
     * "000000": every note SUBMITED (the bank took the request; its result query tells the outcome);
     * any other code: every note FAIL. Each note keeps the bank's code and message. Returns the same
     * list.
     */
    public static List<NotePayableInfo> parsePayable(List<NotePayableInfo> notes, String rspStr) {
        BankResponse response = CCB_DC_Parser.parseResponse(CCB_DC_Parser.parseString2Root(rspStr));
        PaymentState state = CCB_DC_Parser.SUCCESS.equals(response.getResponseCode()) ? PaymentState.SUBMITED : PaymentState.FAIL;
        EBGNotePayableUtils.setPaymentState(notes, state, response.getResponseCode(), response.getResponseMessage());
        return notes;
    }
}

package kd.ebg.note.business.notePayable.atomic;

import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.atomic.IBankServiceDesc;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Queries the bank for the states of payable notes that a submit sent.
 */
public interface IQueryNotePayable extends
        IBankService<BankNotePayableRequest, EBBankNotePayableResponse, NotePayableInfo>, IBankServiceDesc {

    /**
     * The most notes one query may carry; 0 for no limit.
     */
    int getBatchSize();

    @Override
    default long getBankInterval() {
        return 0;
    }
}

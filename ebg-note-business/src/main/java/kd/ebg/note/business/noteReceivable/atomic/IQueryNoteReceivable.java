package kd.ebg.note.business.noteReceivable.atomic;

import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.atomic.IBankServiceDesc;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * Queries the bank for the states of receivable notes that a submit sent.
 */
public interface IQueryNoteReceivable extends
        IBankService<BankNoteReceivableRequest, EBBankNoteReceivableResponse, NoteReceivableInfo>, IBankServiceDesc {

    /**
     * The most notes one query may carry; 0 for no limit.
     */
    int getBatchSize();

    @Override
    default long getBankInterval() {
        return 0;
    }
}

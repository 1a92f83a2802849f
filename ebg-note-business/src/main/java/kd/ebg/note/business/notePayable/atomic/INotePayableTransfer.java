package kd.ebg.note.business.notePayable.atomic;

import java.util.List;

import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * The bank message of a payable business: packed from a request, parsed back into its notes.
 */
public interface INotePayableTransfer {

    /**
     * The message to send; pageTag is null unless the query pages.
     */
    String pack(BankNotePayableRequest request, String pageTag);

    /**
     * Writes the bank's answer into the request's notes and returns them.
     */
    List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr);

    /**
     * The most notes one message may carry; 0 for no limit.
     */
    int getBatchSize();
}

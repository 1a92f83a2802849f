package kd.ebg.note.business.notePayable.bank;

import java.util.List;

import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * The payable notes a bank class gives back, carrying their new states.
 */
public class EBBankNotePayableResponse extends EBBankResponse {

    private final List<NotePayableInfo> notePayableInfos;

    public EBBankNotePayableResponse(List<NotePayableInfo> notePayableInfos) {
        this.notePayableInfos = notePayableInfos;
    }

    public List<NotePayableInfo> getNotePayableInfos() {
        return notePayableInfos;
    }
}

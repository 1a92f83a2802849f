package kd.ebg.note.business.noteReceivable.bank;

import java.util.List;

import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * The receivable notes a bank class gives back, carrying their new states.
 */
public class EBBankNoteReceivableResponse extends EBBankResponse {

    private final List<NoteReceivableInfo> noteReceivableInfos;

    public EBBankNoteReceivableResponse(List<NoteReceivableInfo> noteReceivableInfos) {
        this.noteReceivableInfos = noteReceivableInfos;
    }

    public List<NoteReceivableInfo> getNoteReceivableInfos() {
        return noteReceivableInfos;
    }
}

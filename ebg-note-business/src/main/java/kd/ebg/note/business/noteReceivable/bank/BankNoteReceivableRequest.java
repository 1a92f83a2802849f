package kd.ebg.note.business.noteReceivable.bank;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * The receivable notes of one package. Bank classes write the bank's answer into these notes, so
 * the list and the array view hold the same note objects.
 */
public class BankNoteReceivableRequest extends BankRequest {

    private List<NoteReceivableInfo> noteReceivableInfos = new ArrayList<>();

    public List<NoteReceivableInfo> getNoteReceivableInfos() {
        return noteReceivableInfos;
    }

    public void setNoteReceivableInfos(List<NoteReceivableInfo> noteReceivableInfos) {
        this.noteReceivableInfos = noteReceivableInfos;
    }

    /**
     * A new array over the same note objects, in list order.
     */
    public NoteReceivableInfo[] getNoteReceivableInfosAsArray() {
        return noteReceivableInfos.toArray(new NoteReceivableInfo[0]);
    }
}

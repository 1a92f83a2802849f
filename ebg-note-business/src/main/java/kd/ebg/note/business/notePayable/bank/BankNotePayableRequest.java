package kd.ebg.note.business.notePayable.bank;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * The payable notes of one package, sent from one account. Bank classes write the bank's answer
 * into these notes, so the list and the array view hold the same note objects.
 */
public class BankNotePayableRequest extends BankRequest {

    private BankAcnt acnt;

    private List<NotePayableInfo> notePayableInfoList = new ArrayList<>();

    public BankAcnt getAcnt() {
        return acnt;
    }

    public void setAcnt(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public List<NotePayableInfo> getNotePayableInfoList() {
        return notePayableInfoList;
    }

    public void setNotePayableInfoList(List<NotePayableInfo> notePayableInfoList) {
        this.notePayableInfoList = notePayableInfoList;
    }

    /**
     * A new array over the same note objects, in list order.
     */
    public NotePayableInfo[] getNotePayableInfosAsArray() {
        return notePayableInfoList.toArray(new NotePayableInfo[0]);
    }
}

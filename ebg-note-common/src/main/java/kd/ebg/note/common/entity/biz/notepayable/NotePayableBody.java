package kd.ebg.note.common.entity.biz.notepayable;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * The body of a payable request and of its answer: the account, and the notes. A submit sends its
 * notes, each with its batchSeqId and detailSeqId; a query names the batchSeqId of the notes a
 * submit saved. The answer carries the notes with their states.
 */
public class NotePayableBody {

    private BankAcnt acnt;

    private String batchSeqId;

    private List<NotePayableInfo> notePayableInfos = new ArrayList<>();

    public BankAcnt getAcnt() {
        return acnt;
    }

    public void setAcnt(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public String getBatchSeqId() {
        return batchSeqId;
    }

    public void setBatchSeqId(String batchSeqId) {
        this.batchSeqId = batchSeqId;
    }

    public List<NotePayableInfo> getNotePayableInfos() {
        return notePayableInfos;
    }

    public void setNotePayableInfos(List<NotePayableInfo> notePayableInfos) {
        this.notePayableInfos = notePayableInfos;
    }
}

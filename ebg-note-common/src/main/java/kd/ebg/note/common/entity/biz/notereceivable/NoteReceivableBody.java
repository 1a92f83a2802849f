package kd.ebg.note.common.entity.biz.notereceivable;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * The body of a receivable request and of its answer: the account, and the notes. A submit sends
 * its notes, each with its batchSeqId and detailSeqId; a query names the batchSeqId of the notes a
 * submit saved. The answer carries the notes with their states.
 */
public class NoteReceivableBody {

    private BankAcnt acnt;

    private String batchSeqId;

    private List<NoteReceivableInfo> noteReceivableInfos = new ArrayList<>();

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

    public List<NoteReceivableInfo> getNoteReceivableInfos() {
        return noteReceivableInfos;
    }

    public void setNoteReceivableInfos(List<NoteReceivableInfo> noteReceivableInfos) {
        this.noteReceivableInfos = noteReceivableInfos;
    }
}

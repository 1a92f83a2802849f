package kd.ebg.note.business.noteReceivable.bank;

/**
 * A query for the states of the receivable notes that a submit saved under batchSeqId; the header's
 * subBizType names the submit, whose default query class runs.
 */
public class BankQueryNoteReceivableRequest extends BankNoteReceivableRequest {

    private String batchSeqId;

    public String getBatchSeqId() {
        return batchSeqId;
    }

    public void setBatchSeqId(String batchSeqId) {
        this.batchSeqId = batchSeqId;
    }
}

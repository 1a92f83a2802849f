package kd.ebg.note.business.notePayable.bank;

/**
 * A query for the states of the payable notes that a submit saved under batchSeqId; the header's
 * subBizType names the submit, whose default query class runs.
 */
public class BankQueryNotePayableRequest extends BankNotePayableRequest {

    private String batchSeqId;

    public String getBatchSeqId() {
        return batchSeqId;
    }

    public void setBatchSeqId(String batchSeqId) {
        this.batchSeqId = batchSeqId;
    }
}

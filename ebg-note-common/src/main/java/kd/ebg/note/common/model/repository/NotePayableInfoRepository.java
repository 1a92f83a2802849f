package kd.ebg.note.common.model.repository;

import java.util.Collections;
import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.ebg.note.common.model.NotePayableInfo;

import org.springframework.stereotype.Component;

/**
 * The payable notes a request sent, one row per note in ebg_note_payable_info, every property of
 * the note in a column of its own.
 */
@Component
public class NotePayableInfoRepository {

    private static final String ENTITY_NAME = "ebg_note_payable_info";

    private final NoteInfoRows<NotePayableInfo> rows = new NoteInfoRows<>(ENTITY_NAME, NotePayableInfo.class);

    public List<NotePayableInfo> findByBatchSeqId(String batchSeqId) {
        return rows.find(new QFilter("batch_seq_id", "=", batchSeqId));
    }

    public long countByBatchSeqId(String batchSeqId) {
        return rows.count(new QFilter("batch_seq_id", "=", batchSeqId));
    }

    public List<NotePayableInfo> findByBankBatchSeqId(String bankBatchSeqId) {
        return rows.find(new QFilter("bank_batch_seq_id", "=", bankBatchSeqId));
    }

    public List<NotePayableInfo> findByBatchSeqIDAndDetailSeqID(String batchSeqId, String detailSeqId) {
        return rows.find(QFilter.of("batch_seq_id = ? and detail_seq_id = ?", batchSeqId, detailSeqId));
    }

    /**
     * Inserts or replaces the notes by id; a note without an id gets one. Returns the same notes.
     */
    public List<NotePayableInfo> save(List<NotePayableInfo> notePayableInfos) {
        return rows.save(notePayableInfos);
    }

    public NotePayableInfo save(NotePayableInfo notePayableInfo) {
        rows.save(Collections.singletonList(notePayableInfo));
        return notePayableInfo;
    }
}

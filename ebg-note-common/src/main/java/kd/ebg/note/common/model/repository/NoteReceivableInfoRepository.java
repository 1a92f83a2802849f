package kd.ebg.note.common.model.repository;

import java.util.Collections;
import java.util.List;

import kd.bos.orm.query.QFilter;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.springframework.stereotype.Component;

/**
 * The receivable notes a request sent, one row per note in ebg_note_receivable_info, every
 * property of the note in a column of its own.
 */
@Component
public class NoteReceivableInfoRepository {

    private static final String ENTITY_NAME = "ebg_note_receivable_info";

    private final NoteInfoRows<NoteReceivableInfo> rows = new NoteInfoRows<>(ENTITY_NAME, NoteReceivableInfo.class);

    public List<NoteReceivableInfo> findByBatchSeqId(String batchSeqId) {
        return rows.find(new QFilter("batch_seq_id", "=", batchSeqId));
    }

    public long countByBatchSeqId(String batchSeqId) {
        return rows.count(new QFilter("batch_seq_id", "=", batchSeqId));
    }

    public List<NoteReceivableInfo> findByBankBatchSeqId(String bankBatchSeqId) {
        return rows.find(new QFilter("bank_batch_seq_id", "=", bankBatchSeqId));
    }

    public List<NoteReceivableInfo> findByBatchSeqIDAndDetailSeqID(String batchSeqId, String detailSeqId) {
        return rows.find(QFilter.of("batch_seq_id = ? and detail_seq_id = ?", batchSeqId, detailSeqId));
    }

    /**
     * Inserts or replaces the notes by id; a note without an id gets one. Returns the same notes.
     */
    public List<NoteReceivableInfo> save(List<NoteReceivableInfo> noteReceivableInfos) {
        return rows.save(noteReceivableInfos);
    }

    public NoteReceivableInfo save(NoteReceivableInfo noteReceivableInfo) {
        rows.save(Collections.singletonList(noteReceivableInfo));
        return noteReceivableInfo;
    }
}

/*
 * Saves payable and receivable notes through repositories taken from the Spring context. It then
 * resets MemoryStore, so the next reads must come from the JSON files in the temporary directory.
 * The assertions compare ids, decimals with their scale, dates, date-times down to milliseconds,
 * and statuses, plus the counts and lookups by batch, detail and bank batch sequence id. Both
 * tests share the directory set once before all tests. They use different batch ids, B1 and R1, so
 * their rows do not collide.
 */
package kd.ebg.note.common.model.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.math.BigDecimal;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The note services cannot be built yet (they need SingleNodeIDGetter), so their repositories
 * are tried directly: what is saved comes back from the data file with its types.
 */
class NoteInfoRepositoriesTest {

    @TempDir
    static Path dataDir;

    @BeforeAll
    static void useDataDir() {
        // The property is set before reset, and every later reset in the tests relies on it still
        // pointing here.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
    }

    @Test
    void payableNotesComeBackFromTheFile() {
        NotePayableInfoRepository repository = SpringContextUtil.getBean(NotePayableInfoRepository.class);
        // 123000000 nanoseconds is 123 ms, so the round trip must keep sub-second precision.
        LocalDateTime submitted = LocalDateTime.of(2024, 5, 1, 10, 15, 30, 123000000);
        NotePayableInfo first = payable("D1", submitted);
        NotePayableInfo second = payable("D2", submitted);
        // Saving the list assigns ids to these same objects, which the next assertion checks.
        repository.save(Arrays.asList(first, second));
        assertNotNull(first.getId());

        // Drops what the store holds in memory, so the lookups below read back what was written to
        // the file.
        MemoryStore.reset();
        List<NotePayableInfo> loaded = repository.findByBatchSeqId("B1");
        assertEquals(2, loaded.size());
        NotePayableInfo back = repository.findByBatchSeqIDAndDetailSeqID("B1", "D2").get(0);
        assertEquals(second.getId(), back.getId());
        // BigDecimal.equals compares scale, so the amount must come back as 1234.50, not 1234.5.
        assertEquals(new BigDecimal("1234.50"), back.getAmount());
        assertEquals(LocalDate.of(2024, 11, 30), back.getDueDate());
        assertEquals(submitted, back.getSubmitSuccessTime());
        assertEquals(4, back.getStatus());
        assertEquals("0000", back.getBankStatus());
        // Both notes share bank batch K1.
        assertEquals(2, repository.findByBankBatchSeqId("K1").size());

        // Saving a note that has an id replaces its row.
        back.setStatus(1);
        // Saved alone with its existing id, the note replaces its row rather than adding one, so
        // B1 still counts 2.
        repository.save(back);
        MemoryStore.reset();
        assertEquals(2, repository.countByBatchSeqId("B1"));
        // A batch with no rows counts 0 rather than failing.
        assertEquals(0, repository.countByBatchSeqId("B2"));
        assertEquals(1, repository.findByBatchSeqIDAndDetailSeqID("B1", "D2").get(0).getStatus());
    }

    @Test
    void receivableNotesComeBackFromTheFile() {
        NoteReceivableInfoRepository repository = SpringContextUtil.getBean(NoteReceivableInfoRepository.class);
        // Only a few fields are set; the rest stay empty, and the note must still save and load.
        NoteReceivableInfo info = new NoteReceivableInfo();
        info.setBatchSeqId("R1");
        info.setDetailSeqId("D1");
        info.setDueDate(LocalDate.of(2025, 1, 2));
        info.setStatus(3);
        info.setSubmitCount(2);
        repository.save(Collections.singletonList(info));

        MemoryStore.reset();
        NoteReceivableInfo back = repository.findByBatchSeqId("R1").get(0);
        // The id assigned on save survives the reload.
        assertEquals(info.getId(), back.getId());
        assertEquals(LocalDate.of(2025, 1, 2), back.getDueDate());
        assertEquals(3, back.getStatus());
        assertEquals(2, back.getSubmitCount());
        assertEquals(1, repository.countByBatchSeqId("R1"));
    }

    /**
     * Every payable note here is in batch B1 and bank batch K1, and the notes differ only by
     * detail id.
     */
    private static NotePayableInfo payable(String detailSeqId, LocalDateTime submitted) {
        NotePayableInfo info = new NotePayableInfo();
        info.setBatchSeqId("B1");
        info.setDetailSeqId(detailSeqId);
        info.setBankBatchSeqId("K1");
        info.setAmount(new BigDecimal("1234.50"));
        info.setDueDate(LocalDate.of(2024, 11, 30));
        info.setSubmitSuccessTime(submitted);
        info.setStatus(4);
        info.setBankStatus("0000");
        return info;
    }
}

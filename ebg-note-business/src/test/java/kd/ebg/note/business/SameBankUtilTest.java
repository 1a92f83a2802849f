/*
 * Checks SameBankUtil.isSameBank, which answers "1" or "0" for a bank version and a bank name. It
 * reads keywords from the KW_DC bundle first, then from the JSON table the MemoryStore loads when
 * a version's bundle declares none.
 */
package kd.ebg.note.business;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.common.framework.frame.BankBundleManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SameBankUtilTest {

    @Test
    void keywordsFromTheBundle() {
        // "中国光大银行北京分行" contains KW_DC's keyword "光大银行", so it answers "1". The other bank's name
        // and the empty name both give "0".
        assertEquals("1", SameBankUtil.isSameBank("KW_DC", "中国光大银行北京分行"));
        assertEquals("0", SameBankUtil.isSameBank("KW_DC", "中国工商银行北京分行"));
        assertEquals("0", SameBankUtil.isSameBank("KW_DC", ""));
    }

    @Test
    void keywordsFromTheStoreWhenTheBundleHasNone(@TempDir Path dataDir) throws Exception {
        // This row gives CCB_DC the keyword "建设银行". The store is pointed at this folder and reset,
        // so the next lookups see the row.
        Files.write(dataDir.resolve("ebg_bank_keywords.json"),
                "[{\"id\":1,\"bank_version_id\":\"CCB_DC\",\"keyword\":\"建设银行\"}]".getBytes(StandardCharsets.UTF_8));
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();

        assertEquals("1", SameBankUtil.isSameBank("CCB_DC", "中国建设银行上海分行"));
        assertEquals(Collections.singletonList("建设银行"), BankBundleManager.getInstance().getBankKeyWords("CCB_DC"));
        // NONE_DC has neither bundle keywords nor a stored row, so even a name containing "建设银行"
        // answers "0".
        assertEquals("0", SameBankUtil.isSameBank("NONE_DC", "中国建设银行上海分行"));
    }
}

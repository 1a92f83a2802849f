/*
 * Checks the note licence code in five parts: the check against the licence server, one
 * NoteLicenseTask per tenant id taken from the "ebg.tenantId" system property, ScheduleManager
 * keeping a single pending run per key, TenantInfo's deadline and count arithmetic, and
 * LicenseCache counting stored LicenseDetail rows as used. Tasks with a chosen deadline and
 * licence count are built by reflection. Tests that change a system property or the MemoryStore
 * directory restore it in a finally block, so later tests start clean.
 */
package kd.ebg.note.common.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.common.framework.services.LicenseDetailService;
import kd.ebg.note.common.model.LicenseDetail;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseTest {

    @Test
    void theRefusingLicenceServerNeverLetsTheCheckPass() {
        // The licence server grants no expiry date, so the task keeps its default
        // "1999-12-31 23:59:59", which TenantInfo cannot read as a day.
        assertThrows(DateTimeParseException.class, () -> EbgNoteLicenseUtil.checkLicenseValidForNote("C1", "L1"));
    }

    @Test
    void oneTaskPerTenantWithItsRefreshScheduled() {
        // The property is cleared in finally, so a failed assertion does not leave a tenant id
        // behind for other tests.
        try {
            System.setProperty("ebg.tenantId", "license-test-1");
            // Asking again with true returns the same instance, so the flag does not create a
            // second task for the tenant.
            NoteLicenseTask task = NoteLicenseTask.getTask(false);
            assertSame(task, NoteLicenseTask.getTask(true));
            // The refresh should be just under 120 seconds away, because a little time passes
            // after scheduling; for example a 120 s delay read a few milliseconds later reports
            // 119.
            long delay = ScheduleManager.getNoteTask("license-test-1").getDelay(TimeUnit.SECONDS);
            assertTrue(delay > 100 && delay <= 120, "delay " + delay);
            // A new tenant id gives a separate task that carries that id.
            System.setProperty("ebg.tenantId", "license-test-2");
            assertNotSame(task, NoteLicenseTask.getTask(false));
            assertEquals("license-test-2", NoteLicenseTask.getTask(false).getTenantId());
        } finally {
            System.clearProperty("ebg.tenantId");
        }
    }

    @Test
    void scheduleRunsAfterTheDelayAndKeepsOnePendingRunPerTenant() throws Exception {
        // A run 60 seconds ahead is scheduled first, so that resubmitting under the same key can
        // be seen to cancel it.
        ScheduleManager.submitNoteTask("schedule-test", () -> { }, 60);
        ScheduledFuture<?> first = ScheduleManager.getNoteTask("schedule-test");
        CountDownLatch ran = new CountDownLatch(1);
        // Zero delay, so the latch should be counted down almost at once; the 5 second wait only
        // bounds the test.
        ScheduleManager.submitNoteTask("schedule-test", ran::countDown, 0);
        assertTrue(first.isCancelled());
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    void tenantInfoHoldsThroughTheDeadlineDayAndDeductsOne() throws Exception {
        // A deadline of today with 5 licences is still valid; a deadline of yesterday is expired.
        TenantInfo today = new TenantInfo(task(LocalDate.now(), 5));
        assertTrue(today.isLicenseValid());
        assertFalse(today.isExpired());
        TenantInfo yesterday = new TenantInfo(task(LocalDate.now().minusDays(1), 5));
        assertFalse(yesterday.isLicenseValid());
        assertTrue(yesterday.isExpired());
        // One deduction returns 1 and lowers the unused count from 5 to 4, while the total stays
        // 5.
        assertEquals(1, today.deductLicense());
        assertEquals(4, today.getUnusedLicenseCount());
        assertEquals(5, today.getTotalLicenseCount());
    }

    @Test
    void storedOccupancyIsCountedAsUsed(@TempDir Path dataDir) throws Exception {
        // Uses a directory for this method only, so its license rows do not mix with other tests'
        // data.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
        try {
            LicenseDetailService service = LicenseDetailService.getInstance();
            // Two customers on the same bank version TST_DC, which gives two occupied licences.
            service.saveLicenseInfo(detail("C1", "TST_DC"));
            service.saveLicenseInfo(detail("C2", "TST_DC"));
            assertTrue(service.isModuleExist("EBG_NOTE", "TST_DC", "C1"));
            // The same module and customer under another bank version is not found.
            assertFalse(service.isModuleExist("EBG_NOTE", "CEB_DC", "C1"));
            // Saving writes the table to a JSON file named after it in the data directory.
            assertTrue(dataDir.resolve("ebg_license_detail.json").toFile().isFile());

            // With 5 licences and 2 stored rows, used is 2 and unused is 5 − 2 = 3, and the infos
            // keep the save order, so C2 comes second.
            TenantInfo tenant = LicenseCache.build(task(LocalDate.now(), 5));
            assertEquals(2, tenant.getUsedLicenseCount());
            assertEquals(3, tenant.getUnusedLicenseCount());
            assertEquals("C2", tenant.getInfos().get(1).getCustomId());
        } finally {
            // Restores the default store, so later tests do not read or write this directory.
            System.clearProperty(MemoryStore.DATA_DIR_PROPERTY);
            MemoryStore.reset();
        }
    }

    /**
     * Every detail here is for module EBG_NOTE; only the customer and the bank version vary.
     */
    private static LicenseDetail detail(String customId, String bankVersion) {
        LicenseDetail detail = new LicenseDetail();
        detail.setCustomId(customId);
        detail.setModuleCode("EBG_NOTE");
        detail.setBankVersion(bankVersion);
        return detail;
    }

    /**
     * A task built here and never registered, so the licence check never sees it: the only way to
     * give TenantInfo a readable deadline while the licence server refuses.
     */
    private static NoteLicenseTask task(LocalDate deadline, int count) throws Exception {
        // Reaches the constructor that takes a tenant id through reflection; "unregistered" is
        // only the id it is given.
        Constructor<NoteLicenseTask> constructor = NoteLicenseTask.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        NoteLicenseTask task = constructor.newInstance("unregistered");
        set(task, "expiredDate", deadline.toString());
        set(task, "licenseCount", count);
        return task;
    }

    /**
     * Writes a declared NoteLicenseTask field by name with access checks bypassed; a misspelled
     * name throws NoSuchFieldException.
     */
    private static void set(NoteLicenseTask task, String name, Object value) throws Exception {
        Field field = NoteLicenseTask.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(task, value);
    }
}

/*
 * Checks the access limits that guard concurrent use of one bank login. The cases are the
 * distributed manager's caching of accesses per customer, account and login, and a lock contended
 * by two managers sharing one ZooKeeper semaphore. Further cases are lock failure after the
 * ZooKeeper connection drops and LocalFEPAccess within one process. An in-process ZooKeeper starts
 * before all tests, and its connect string is published through ClusterManager.ZOOKEEPER_PROPERTY.
 * Each test uses its own customer, so held locks never cross tests.
 */
package kd.ebg.note.common.framework.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kd.ebg.note.common.core.cluster.ClusterManager;
import kd.ebg.note.common.exception.EBLoginAccessException;
import kd.ebg.note.common.exception.EBPreCheckException;
import kd.ebg.note.common.framework.frame.BankBundleManager;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The distributed accesses run against an in-process ZooKeeper; TST_DC's concurrentCount of 0
 * gives a limit of 1.
 */
class FEPAccessTest {

    private static TestingServer zookeeper;

    /**
     * Taken from the Spring context for each test instance, so all tests share the manager's cache
     * of accesses.
     */
    private final AccessManager manager = SpringContextUtil.getBean(DistributedAccessManager.class);

    @BeforeAll
    static void startZookeeper() throws Exception {
        // true starts the server at once, so its connect string is valid when the property is set.
        zookeeper = new TestingServer(true);
        System.setProperty(ClusterManager.ZOOKEEPER_PROPERTY, zookeeper.getConnectString());
    }

    @AfterAll
    static void stopZookeeper() throws Exception {
        zookeeper.close();
        System.clearProperty(ClusterManager.ZOOKEEPER_PROPERTY);
    }

    @Test
    void oneAccessPerCustomerAccountAndLogin() {
        FEPAccess access = manager.getAccess("C1", "TST_DC", "L1");
        // The same customer, version and login return the cached access. Changing the login, the
        // customer or the ebg.accountId property yields a different one.
        assertSame(access, manager.getAccess("C1", "TST_DC", "L1"));
        assertNotSame(access, manager.getAccess("C1", "TST_DC", "L2"));
        assertNotSame(access, manager.getAccess("C2", "TST_DC", "L1"));
        try {
            System.setProperty("ebg.accountId", "other");
            assertNotSame(access, manager.getAccess("C1", "TST_DC", "L1"));
        } finally {
            System.clearProperty("ebg.accountId");
        }
        // An unregistered version is refused before any access is created.
        assertEquals("根据bankVersionId:NONE未找到实现",
                assertThrows(EBPreCheckException.class, () -> manager.getAccess("C1", "NONE", "L9")).getMessage());
    }

    @Test
    void aLockBeyondTheLimitWaitsForARelease() throws Exception {
        FEPAccess access = manager.getAccess("C3", "TST_DC", "L1");
        // Another node's manager shares the ZooKeeper semaphore of the same customer, account and login.
        FEPAccess otherNode = new DistributedAccessManager(BankBundleManager.getInstance()).getAccess("C3", "TST_DC", "L1");
        assertTrue(access.isFree());
        access.lock();
        // With the limit of 1 taken by access, the other node sees no free slot.
        assertFalse(otherNode.isFree());
        assertWaitsUntilRelease(access, otherNode);
        assertTrue(access.isFree());
    }

    @Test
    void aLostConnectionFailsTheLock() throws Exception {
        FEPAccess access = manager.getAccess("C4", "TST_DC", "L1");
        ClusterManager cluster = SpringContextUtil.getBean(ClusterManager.class);
        // Stops ZooKeeper and waits until the cluster reports the connection lost, so lock fails
        // at once instead of blocking.
        zookeeper.stop();
        try {
            waitUntil(() -> !cluster.isConnection());
            EBLoginAccessException e = assertThrows(EBLoginAccessException.class, access::lock);
            assertEquals("获取分布式锁失败,失去与zookeeper连接", e.getMessage());
        } finally {
            // The restart sits in finally and reconnection is awaited, so other tests find a live
            // ZooKeeper.
            zookeeper.restart();
        }
        waitUntil(cluster::isConnection);
    }

    @Test
    void localAccessLimitsInsideTheProcess() throws Exception {
        // A limit argument of 0 still allows one holder. The same object acts as holder and
        // contender, so the second lock from another thread must wait.
        FEPAccess access = new LocalFEPAccess("C5/L1", 0);
        access.lock();
        assertWaitsUntilRelease(access, access);
    }

    /**
     * holder is locked; a thread locking contender must wait until holder releases.
     */
    private static void assertWaitsUntilRelease(FEPAccess holder, FEPAccess contender) throws Exception {
        // acquired signals that the contender got the lock; done tells it to release, so the main
        // thread controls when the lock is handed back.
        CountDownLatch acquired = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        Thread thread = new Thread(() -> {
            contender.lock();
            acquired.countDown();
            try {
                // Holds the lock for up to 5 s waiting for done, then releases it in any case.
                done.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            contender.release();
        }, "contender-" + System.nanoTime());
        // A daemon thread cannot keep the JVM alive if the contender stays blocked.
        thread.setDaemon(true);
        thread.start();
        // No acquisition within 300 ms shows the contender is blocked. After the holder releases,
        // it must get through within 10 s.
        assertFalse(acquired.await(300, TimeUnit.MILLISECONDS));
        holder.release();
        assertTrue(acquired.await(10, TimeUnit.SECONDS));
        done.countDown();
        thread.join(5000);
        // The thread ends only after release, so it being dead means the contender gave the lock
        // back.
        assertFalse(thread.isAlive());
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails with "timed out" after 15 s.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "timed out");
            Thread.sleep(20);
        }
    }
}

package kd.ebg.note.common.framework.async;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import kd.ebg.note.common.framework.frame.EBGLogger;

/**
 * One thread pool per bank version and login, made on first use and kept for the process's life.
 * Each pool has POOL_SIZE threads that end after a minute idle, and an unbounded queue, so a
 * submit never is refused. Thread names are unique in the process ("ebg-task-<version>-<login>-<n>")
 * because the distributed access keeps its leases by thread name.
 */
public final class BankLoginThreadPoolManager {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankLoginThreadPoolManager.class);

    static final int POOL_SIZE = 10;

    private static final ConcurrentMap<String, ThreadPoolExecutor> pools = new ConcurrentHashMap<>();

    private BankLoginThreadPoolManager() {
    }

    public static ThreadPoolExecutor getThreadPoolExecutor(String bankVersionID, String bankLoginID) {
        String key = bankVersionID + "-" + bankLoginID;
        return pools.computeIfAbsent(key, BankLoginThreadPoolManager::newPool);
    }

    private static ThreadPoolExecutor newPool(String key) {
        logger.info("创建线程池 {}", key);
        AtomicInteger number = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "ebg-task-" + key + "-" + number.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        ThreadPoolExecutor pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}

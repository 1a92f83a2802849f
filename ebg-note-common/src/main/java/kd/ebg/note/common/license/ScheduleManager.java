package kd.ebg.note.common.license;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the licence refresh tasks on one daemon thread. Each tenant has at most one pending run: a
 * new submit for the tenant cancels the one still waiting.
 */
public final class ScheduleManager {

    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ebg-note-license");
        thread.setDaemon(true);
        return thread;
    });

    private static final Map<String, ScheduledFuture<?>> noteTasks = new ConcurrentHashMap<>();

    private ScheduleManager() {
    }

    /**
     * Runs the task once, seconds from now.
     */
    public static void submitNoteTask(String tenantId, Runnable task, long seconds) {
        ScheduledFuture<?> future = scheduler.schedule(task, seconds, TimeUnit.SECONDS);
        ScheduledFuture<?> previous = noteTasks.put(tenantId, future);
        if (previous != null) {
            previous.cancel(false);
        }
    }

    /**
     * The tenant's last submitted run, or null.
     */
    public static ScheduledFuture<?> getNoteTask(String tenantId) {
        return noteTasks.get(tenantId);
    }
}

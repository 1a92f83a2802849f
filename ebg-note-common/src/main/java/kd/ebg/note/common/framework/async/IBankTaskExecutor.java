package kd.ebg.note.common.framework.async;

import java.util.concurrent.Future;

/**
 * Runs BankTasks through the IProcess that handles their request, and tells how loaded it is.
 */
public interface IBankTaskExecutor {

    /**
     * Queues the task on the pool of its bank version and login. The future is returned only when
     * needResult is true; otherwise null.
     */
    Future<BankTaskResult> asyncInvoke(BankTask bankTask, boolean needResult);

    /**
     * Queues the task like asyncInvoke and waits for its result.
     */
    BankTaskResult syncInvoke(BankTask bankTask);

    /**
     * Runs the task on the caller's thread.
     */
    BankTaskResult directInvoke(BankTask bankTask);

    /**
     * True while a task with this id is queued or running.
     */
    boolean containsTaskId(String taskId);

    void removeTaskId(String taskId);

    Status status();

    /**
     * The executor's load, from the number of unfinished tasks.
     */
    enum Status {
        FREE, NORMAL, BUSY
    }
}

/*
 * Tests DefaultBankTaskExecutor, taken from the Spring context, by submitting BankTask objects
 * whose TestRequest is handled by TestProcess. TestProcess records the thread name and bound
 * context it ran with and can block on a latch, so tests can hold tasks open and check task-id
 * bookkeeping, status levels and the private runningTasks map. Each request carries bank version
 * TST_DC and login L1, and each task gets business id biz-<id>, a new EBContext and one parameter.
 * Async tests release their latches and wait for ids to clear, so the next test starts from an
 * idle executor.
 */
package kd.ebg.note.common.framework.async;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankHeader;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.junit.jupiter.api.Test;
import org.springframework.stereotype.Component;

class DefaultBankTaskExecutorTest {

    /**
     * The executor is a Spring bean, so every test shares one instance and its running-task state.
     */
    private final DefaultBankTaskExecutor executor = SpringContextUtil.getBean(DefaultBankTaskExecutor.class);

    @Test
    void syncAndDirectRunTheProcessAndReleaseTheId() {
        TestRequest request = request(null);
        request.answer = new EBBankResponse();
        BankTask task = task("sync-1", request);
        BankTaskResult result = executor.syncInvoke(task);
        // The response, the bound context and the params all come back as the same instances the
        // test supplied.
        assertSame(request.answer, result.getResponse());
        assertSame(task.getContext(), request.seenContext);
        assertSame(task.getParams(), result.getParams());
        // A sync call runs on a pool thread whose name carries the bank version and login.
        assertTrue(request.thread.startsWith("ebg-task-TST_DC-L1-"), request.thread);
        // The task's business id is written into the request header before the process runs.
        assertEquals("biz-sync-1", request.getHeader().getLogBizSeqID());
        assertFalse(executor.containsTaskId("sync-1"));

        TestRequest direct = request(null);
        assertNotNull(executor.directInvoke(task("direct-1", direct)).getResponse());
        // directInvoke runs on the caller's thread and leaves no context bound there afterwards.
        assertEquals(Thread.currentThread().getName(), direct.thread);
        assertNull(EBContext.getContext());
        assertFalse(executor.containsTaskId("direct-1"));
    }

    @Test
    void aFailedTaskIsRaisedToTheCaller() {
        // With null context and params the run fails; both entry points must raise
        // EBServiceException and still release the id.
        BankTask noContext = new BankTask("fail-1", "biz-fail-1", request(null), null, null);
        assertThrows(EBServiceException.class, () -> executor.syncInvoke(noContext));
        assertThrows(EBServiceException.class, () -> executor.directInvoke(noContext));
        assertFalse(executor.containsTaskId("fail-1"));
    }

    @Test
    void quickTasksLeaveNoFutureBehind() throws Exception {
        // runningTasks is private, so it is read through reflection to check that finished tasks
        // are removed from it.
        Field running = DefaultBankTaskExecutor.class.getDeclaredField("runningTasks");
        running.setAccessible(true);
        Map<?, ?> futures = (Map<?, ?>) running.get(executor);
        // After 300 quick tasks, no key starting with quick- may be left in the map.
        for (int i = 0; i < 300; i++) {
            executor.syncInvoke(task("quick-" + i, request(null)));
        }
        assertTrue(futures.keySet().stream().noneMatch(id -> id.toString().startsWith("quick-")));
    }

    @Test
    void asyncHoldsTheIdWhileRunning() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        TestRequest request = request(gate);
        request.answer = new EBBankResponse();
        // With true the caller gets a Future; with false asyncInvoke returns null. Both ids stay
        // registered while the latch holds their tasks inside TestProcess.
        Future<BankTaskResult> future = executor.asyncInvoke(task("async-1", request), true);
        assertNull(executor.asyncInvoke(task("async-2", request(gate)), false));
        assertTrue(executor.containsTaskId("async-1"));
        assertTrue(executor.containsTaskId("async-2"));
        gate.countDown();
        assertSame(request.answer, future.get(5, TimeUnit.SECONDS).getResponse());
        // Once future.get returns, async-1's id is already gone. async-2 has no Future to wait on,
        // so its release is polled.
        assertFalse(executor.containsTaskId("async-1"));
        waitUntil(() -> !executor.containsTaskId("async-2"));
    }

    @Test
    void statusFollowsTheOpenTasks() {
        CountDownLatch gate = new CountDownLatch(1);
        List<IBankTaskExecutor.Status> seen = new ArrayList<>();
        try {
            // Twenty tasks stay open behind one latch. Status is sampled after the 4th, 5th, 19th
            // and 20th, which gives FREE, NORMAL, NORMAL, BUSY; so the levels change between 4 and
            // 5 open tasks and between 19 and 20.
            for (int i = 1; i <= 20; i++) {
                executor.asyncInvoke(task("load-" + i, request(gate)), false);
                if (i == 4 || i == 5 || i == 19 || i == 20) {
                    seen.add(executor.status());
                }
            }
        } finally {
            // Releasing in finally keeps a failed sample from leaving twenty tasks waiting out
            // their five-second timeouts.
            gate.countDown();
        }
        assertEquals(Arrays.asList(IBankTaskExecutor.Status.FREE, IBankTaskExecutor.Status.NORMAL,
                IBankTaskExecutor.Status.NORMAL, IBankTaskExecutor.Status.BUSY), seen);
        // Waiting for FREE lets the next test start with no open tasks.
        waitUntil(() -> executor.status() == IBankTaskExecutor.Status.FREE && !executor.containsTaskId("load-20"));
    }

    @Test
    void incompleteTasksAreRefused() {
        // Each incomplete part of a task gives an IllegalArgumentException with its own message: a
        // missing id, request, header or process.
        assertEquals("提交的异步任务唯一id，不能为空", refusal(task(null, request(null))));
        assertEquals("提交的异步任务,具体请求不能为null", refusal(task("bad-1", null)));
        TestRequest noHeader = request(null);
        noHeader.setHeader(null);
        assertEquals("request.header 为null", refusal(task("bad-2", noHeader)));
        BankRequest unhandled = new BankRequest();
        unhandled.setHeader(new BankHeader());
        // TestProcess handles only TestRequest, so a plain BankRequest finds no process.
        assertEquals("process 为null", refusal(task("bad-3", unhandled)));
        assertFalse(executor.containsTaskId("bad-3"));
    }

    private String refusal(BankTask task) {
        return assertThrows(IllegalArgumentException.class, () -> executor.syncInvoke(task)).getMessage();
    }

    private static TestRequest request(CountDownLatch gate) {
        BankHeader header = new BankHeader();
        header.setBankVersionID("TST_DC");
        header.setBankLoginID("L1");
        TestRequest request = new TestRequest();
        request.setHeader(header);
        request.gate = gate;
        return request;
    }

    private static BankTask task(String id, BankRequest request) {
        return new BankTask(id, "biz-" + id, request, new EBContext(), Collections.singletonMap("k", "v"));
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Polls every 10 ms and fails with "timed out" after five seconds.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!condition.getAsBoolean()) {
            assertTrue(System.nanoTime() < end, "timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The request type that TestProcess handles; it records where and how it was run. */
    static class TestRequest extends BankRequest {
        volatile CountDownLatch gate;
        volatile EBBankResponse answer;
        volatile String thread;
        volatile EBContext seenContext;
    }

    /** The test's process, found by ProcessFactory as a Spring bean. */
    @Component
    static class TestProcess implements IProcess {
        @Override
        public EBBankResponse execute(BankRequest bankRequest, EBContext context, Map<String, Object> params) {
            TestRequest request = (TestRequest) bankRequest;
            request.thread = Thread.currentThread().getName();
            // Captures the context bound on the running thread, which the executor must set from
            // the task.
            request.seenContext = EBContext.getContext();
            if (request.gate != null) {
                try {
                    // The five-second bound keeps an unreleased latch from blocking a worker
                    // forever; on interrupt the flag is restored and the process returns early.
                    request.gate.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // Null unless the test set answer. directInvoke still reports a non-null response in
            // that case, so a null from the process is not passed through as is.
            return request.answer;
        }

        @Override
        public Class<? extends BankRequest> getRequestType() {
            return TestRequest.class;
        }
    }
}

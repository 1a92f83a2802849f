/*
 * Spring component that checks bank tasks, resolves each task's IProcess from its request and runs
 * it through BankTaskWorker in one of three ways. asyncInvoke submits it to a pool looked up by
 * the header's bankVersionID and bankLoginID, syncInvoke submits it and then waits for it, and
 * directInvoke runs it on the caller's thread. Every path adds the task id to taskIds before
 * running, and the worker's finally block calls removeTaskId on the Spring-held instance, so the
 * set tracks tasks in flight and status() reads its size.
 */
package kd.ebg.note.common.framework.async;

import com.google.common.base.Preconditions;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.krpc.common.utils.ConcurrentHashSet;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.async.utils.ProcessFactory;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.frame.EBGLogger;

import org.springframework.stereotype.Component;

@Component
public class DefaultBankTaskExecutor implements IBankTaskExecutor {

    EBGLogger log = EBGLogger.getInstance().getLogger(DefaultBankTaskExecutor.class);

    private static final String runningTaskCount = "application.executor.running";
    private static final String totalTaskCount = "application.executor.total";

    /**
     * Holds futures only for tasks submitted with needResult true, keyed by task id and dropped by
     * removeTaskId.
     */
    private ConcurrentHashMap<String, Future<BankTaskResult>> runningTasks;

    /**
     * Ids of tasks submitted or running; its size drives status().
     */
    private ConcurrentHashSet<String> taskIds;

    /**
     * Counts syncInvoke and directInvoke calls; asyncInvoke called on its own does not increment
     * it.
     */
    private AtomicInteger totalCount = new AtomicInteger();


    public DefaultBankTaskExecutor() {
        runningTasks = new ConcurrentHashMap<>(20);
        taskIds = new ConcurrentHashSet(20);
    }

    /**
     * A missing id, request, header or process raises IllegalArgumentException through
     * Preconditions before anything is added or submitted, so a rejected task never enters
     * taskIds.
     */
    private IProcess preCheck(BankTask bankTask) {
        //1. Bean校验
        String id = bankTask.getId();
        Preconditions.checkArgument(Objects.nonNull(bankTask),ResManager.loadKDString("提交的异步任务不能为null","DefaultBankTaskExecutor_0","ebg-note-common",new Object[0]));
        Preconditions.checkArgument(Objects.nonNull(id),ResManager.loadKDString("提交的异步任务唯一id，不能为空","DefaultBankTaskExecutor_1","ebg-note-common",new Object[0]));
        Preconditions.checkArgument(Objects.nonNull(bankTask.getRequest()),ResManager.loadKDString("提交的异步任务,具体请求不能为null","DefaultBankTaskExecutor_2","ebg-note-common",new Object[0]));
        BankRequest request = bankTask.getRequest();
        Preconditions.checkArgument(Objects.nonNull(request),ResManager.loadKDString("request 为null","DefaultBankTaskExecutor_3","ebg-note-common",new Object[0]));
        if (request != null) {
            Preconditions.checkArgument(Objects.nonNull(request.getHeader()),ResManager.loadKDString("request.header 为null","DefaultBankTaskExecutor_4","ebg-note-common",new Object[0]));
        }

        IProcess process = ProcessFactory.getInstance().getProcess(request);
        Preconditions.checkArgument(Objects.nonNull(process),ResManager.loadKDString("process 为null","DefaultBankTaskExecutor_5","ebg-note-common",new Object[0]));
        return process;
    }

    @Override
    public Future<BankTaskResult> asyncInvoke(BankTask bankTask, final boolean needResult) {

        //校验合法性，提取process
        IProcess process = preCheck(bankTask);
        String id = bankTask.getId();
        BankRequest request = bankTask.getRequest();
        String bankLoginID = request.getHeader().getBankLoginID();
        String bankVersionID = request.getHeader().getBankVersionID();

        //2. 获取对应的线程池
        log.info("校验成功，准备获取线程池");
        // Tasks with the same bank version and login go to the pool returned for that pair.
        ThreadPoolExecutor executor = BankLoginThreadPoolManager.getThreadPoolExecutor(bankVersionID, bankLoginID);

        //3.执行异步作业
        taskIds.add(id);//添加到任务集合中，保证任务结束后自动释放
        Future<BankTaskResult> resultFuture = executor.submit(new BankTaskWorker(process, bankTask));
        log.info("提交成功");
        // With needResult false the caller gets null and cannot wait on the task, though it still
        // runs and releases its id.
        if (needResult) {
            runningTasks.put(id, resultFuture);
            // A task that already finished has released its id, and its future must not stay.
            if (!taskIds.contains(id)) {
                runningTasks.remove(id);
            }
            return resultFuture;
        }
        return null;
    }

    /**
     * 通过异步提交任务并阻塞等待其结果
     *
     * @param bankTask 银行任务
     * @return 任务执行结果
     */
    @Override
    public BankTaskResult syncInvoke(BankTask bankTask) {
        //1.提交异步任务，且需要异步执行结果
        totalCount.incrementAndGet();
        Future<BankTaskResult> resultFuture = asyncInvoke(bankTask, true);
        if (Objects.nonNull(resultFuture)) {
            try {
                //2. 阻塞等待结果
                return resultFuture.get();
            } catch (InterruptedException | ExecutionException e) {
                log.warn("同步调用等待结果过程中异常", e);
                throw EBExceiptionUtil.serviceException(e);
            }
        }
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("实现错误，调用后没返回 Future ","DefaultBankTaskExecutor_6","ebg-note-common",new Object[0]));
    }

    @Override
    public BankTaskResult directInvoke(BankTask bankTask) {
        totalCount.incrementAndGet();
        //1. 校验
        IProcess process = preCheck(bankTask);
        String id = bankTask.getId();
        taskIds.add(id);
        BankTaskWorker worker = new BankTaskWorker(process, bankTask);
        try {
            return worker.call();
        } catch (Exception e) {
            // Any exception from the process comes back wrapped as an EBServiceException.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * 任务是否已存在
     *
     * @param taskId 任务id
     */
    @Override
    public boolean containsTaskId(String taskId) {
        return taskIds.contains(taskId);
    }


    /**
     * 移除任务id及其对应的Future
     *
     * @param taskId 任务id
     */
    @Override
    public void removeTaskId(String taskId) {
        taskIds.remove(taskId);
        // Also drops the stored future, so a task awaited through syncInvoke leaves no map entry
        // once it is done.
        if (!runningTasks.isEmpty() && runningTasks.containsKey(taskId)) {
            runningTasks.remove(taskId);
        }
    }

    @Override
    public IBankTaskExecutor.Status status() {
        if (taskIds.size() < 5) {
            return Status.FREE;
        } else if (taskIds.size() < 20) {
            return Status.NORMAL;
        } else {
            return Status.BUSY;
        }
    }


}

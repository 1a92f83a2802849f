/*
 * Runs one bank task on whatever thread calls it, either a pool thread behind a Future or the
 * caller directly. call stamps the task's business id on the request header, binds the task's
 * context to the thread and hands request, context and params to the IProcess. It then packs the
 * response, context and params into a BankTaskResult. Cleanup in finally releases the task id in
 * DefaultBankTaskExecutor and clears the thread's context whether the process succeeds or throws.
 */
package kd.ebg.note.common.framework.async;

import com.google.common.base.Preconditions;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.framework.bank.info.BankHeader;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.utils.SpringContextUtil;

public class BankTaskWorker implements Callable<BankTaskResult> {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankTaskWorker.class);
    private IProcess process;
    private BankTask task;

    /**
     * Fields are assigned first; a null process or task then raises IllegalArgumentException from
     * Preconditions.
     */
    public BankTaskWorker(IProcess process, BankTask task) {
        this.process = process;
        this.task = task;
        Preconditions.checkArgument(Objects.nonNull(process),ResManager.loadKDString("process 不能为 null","BankTaskWorker_0","ebg-note-common",new Object[0]));
        Preconditions.checkArgument(Objects.nonNull(task),ResManager.loadKDString("task 不能为 null","BankTaskWorker_1","ebg-note-common",new Object[0]));
    }

    @Override
    public BankTaskResult call() throws Exception {
        BankTaskResult result = new BankTaskResult();
        try {
            BankRequest request = task.getRequest();
            // 使用请求业务唯一id作为logBizSeqID，便于关联同一笔业务的日志
            request.getHeader().setLogBizSeqID(task.getBizSeqID());
            EBContext context = task.getContext();
            Map<String,Object> params = task.getParams();
            Preconditions.checkArgument(Objects.nonNull(request),ResManager.loadKDString("request 不能为 null","BankTaskWorker_2","ebg-note-common",new Object[0]));
            Preconditions.checkArgument(Objects.nonNull(context),ResManager.loadKDString("context 不能为 null","BankTaskWorker_3","ebg-note-common",new Object[0]));
            BankHeader header = request.getHeader();
            Preconditions.checkArgument(Objects.nonNull(header),ResManager.loadKDString("request.header 不能为 null","BankTaskWorker_4","ebg-note-common",new Object[0]));
            String bankVersionID = null;
            String bankLoginID = null;
            if (header != null) {
                bankVersionID = header.getBankVersionID();
                bankLoginID = header.getBankLoginID();
            }
            // Must come before execute so that process code running on this thread can read the
            // context; the finally block undoes it.
            EBContext.setContext(context);
            logger.info("开始执行 银行异步任务 bankVersionID:{} , bankLoginID:{}", bankVersionID, bankLoginID);
            EBBankResponse response = process.execute(request, context,params);
            // A null response is replaced by an empty EBBankResponse, so readers of the result
            // never see null there.
            result.setResponse(null == response ? new EBBankResponse() : response);
            result.setContext(context);
            result.setParams(task.getParams());
        } catch (Exception e) {
            logger.error("异步执行异常", e);
            // Rethrown after logging; when the worker runs on a pool thread, the caller receives
            // it as an ExecutionException from Future.get.
            throw e;
        } finally {
            // Runs on success and failure alike. Pool threads are reused, so without these calls
            // the id would stay in the executor's set and count toward status(), and this context
            // would stay bound to the thread.
            SpringContextUtil.getBean(DefaultBankTaskExecutor.class).removeTaskId(task.getId());
            EBContext.destroy();
        }
        return result;
    }

}

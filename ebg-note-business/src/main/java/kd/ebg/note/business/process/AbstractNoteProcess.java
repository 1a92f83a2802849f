package kd.ebg.note.business.process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.async.IProcess;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.BankBundleManager;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.lock.AccessManager;
import kd.ebg.note.common.framework.lock.FEPAccess;
import kd.ebg.note.common.utils.SpringContextUtil;

/**
 * What the note processes share. execute refuses a version that no collector registered, takes the
 * front-end access of the context's customer, version and login for the whole run and releases it
 * after; any failure is answered as a NoteProcessFailure with its message. The helpers find a
 * version's bank classes and cut notes into the packages that one doBiz sends.
 */
public abstract class AbstractNoteProcess implements IProcess {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractNoteProcess.class);

    @Override
    public EBBankResponse execute(BankRequest request, EBContext context, Map<String, Object> params) {
        try {
            String bankVersionID = context.getBankVersionID();
            if (BankBundleManager.getInstance().getBankVersionInfo(bankVersionID) == null) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到银行版本%s",
                        "AbstractNoteProcess_0", "ebg-note-business", new Object[0]), bankVersionID));
            }
            FEPAccess access = SpringContextUtil.getBean(AccessManager.class)
                    .getAccess(context.getCustomID(), bankVersionID, context.getBankLoginID());
            access.lock();
            try {
                return run(request, context);
            } finally {
                access.release();
            }
        } catch (Exception e) {
            logger.error("票据业务处理异常", e);
            String message = StringUtils.isEmpty(e.getMessage()) ? e.getClass().getName() : e.getMessage();
            return new NoteProcessFailure(message);
        }
    }

    /**
     * The business itself, with the access held.
     */
    protected abstract EBBankResponse run(BankRequest request, EBContext context) throws Exception;

    /**
     * Refuses a subBizType that is not among the given names.
     */
    protected static void checkSubBizType(String subBizType, List<String> names) {
        if (!names.contains(subBizType)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("不支持的子业务类型%s",
                    "AbstractNoteProcess_1", "ebg-note-business", new Object[0]), subBizType));
        }
    }

    /**
     * A new instance of each of the version's implementation classes of the type, in the
     * collector's order.
     */
    protected static <T> List<T> implementations(String bankVersionID, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Class<? extends IBankService> clazz : BankBundleManager.getInstance().getBizImplClasses(bankVersionID)) {
            if (type.isAssignableFrom(clazz)) {
                result.add(newInstance(clazz, type));
            }
        }
        return result;
    }

    /**
     * A new instance of the named class, which must be of the type.
     */
    protected static <T> T newInstance(String className, Class<T> type) {
        try {
            return newInstance(Class.forName(className, true, AbstractNoteProcess.class.getClassLoader()), type);
        } catch (ClassNotFoundException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    protected static <T> T newInstance(Class<?> clazz, Class<T> type) {
        if (clazz == null || !type.isAssignableFrom(clazz)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("%1$s不是%2$s的实现",
                    "AbstractNoteProcess_2", "ebg-note-business", new Object[0]), clazz, type.getSimpleName()));
        }
        try {
            return type.cast(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * The implementation for an item when no pretreat chooses: a single one as it is, else the
     * first whose match accepts the item.
     */
    protected static <T extends IBankService<?, ?, N>, N> T matching(List<T> candidates, N item, String subBizType) {
        if (candidates.size() == 1) {
            return candidates.get(0);
        }
        for (T candidate : candidates) {
            if (candidate.match(item)) {
                return candidate;
            }
        }
        throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到%s业务的实现类型。",
                "AbstractNoteProcess_3", "ebg-note-business", new Object[0]), subBizType));
    }

    /**
     * Cuts the notes into packages: notes with the same implementation and package key go
     * together, in their order, at most batchSize of them in one package (0 for no limit).
     */
    protected static <N, I> List<Package<N, I>> packages(List<N> notes, Function<N, I> implementation,
                                                         Function<N, String> packageKey, ToIntFunction<I> batchSize) {
        Map<List<Object>, Package<N, I>> groups = new LinkedHashMap<>();
        for (N note : notes) {
            I impl = implementation.apply(note);
            groups.computeIfAbsent(Arrays.asList(impl, packageKey.apply(note)), k -> new Package<>(impl)).notes.add(note);
        }
        List<Package<N, I>> result = new ArrayList<>();
        for (Package<N, I> group : groups.values()) {
            int size = batchSize.applyAsInt(group.impl);
            if (size <= 0) {
                size = group.notes.size();
            }
            for (int i = 0; i < group.notes.size(); i += size) {
                Package<N, I> one = new Package<>(group.impl);
                one.notes.addAll(group.notes.subList(i, Math.min(i + size, group.notes.size())));
                result.add(one);
            }
        }
        return result;
    }

    /**
     * The notes that still await the bank's answer (SUBMITED or UNKNOWN); a query leaves a note
     * in a final state as it was saved.
     */
    protected static <N> List<N> awaitingBank(List<N> notes, ToIntFunction<N> status) {
        List<N> awaiting = new ArrayList<>();
        for (N note : notes) {
            int state = status.applyAsInt(note);
            if (state == PaymentState.SUBMITED.getId() || state == PaymentState.UNKNOWN.getId()) {
                awaiting.add(note);
            }
        }
        return awaiting;
    }

    /**
     * Waits the interval, in seconds, that the bank asks for between two packages.
     */
    protected static void pause(long bankInterval) throws InterruptedException {
        if (bankInterval > 0) {
            Thread.sleep(bankInterval * 1000L);
        }
    }

    /**
     * The notes one doBiz sends, with the implementation that sends them.
     */
    protected static final class Package<N, I> {

        final I impl;

        final List<N> notes = new ArrayList<>();

        Package(I impl) {
            this.impl = impl;
        }
    }
}

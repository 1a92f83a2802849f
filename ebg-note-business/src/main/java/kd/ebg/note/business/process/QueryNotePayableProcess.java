/*
 * A payable status query reuses the routing of the submit side. Each note that awaits the bank is
 * routed to its submit instance, and that instance is mapped to one query instance made from its
 * default query class. The packages are sent in order with pauses between them and saved one by
 * one. The answer holds the whole loaded batch, including notes that were never sent. The Router
 * and packageRequest come from NotePayableProcess.
 */
package kd.ebg.note.business.process;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankQueryNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.services.NotePayableInfoService;
import kd.ebg.note.common.model.NotePayableInfo;

import org.springframework.stereotype.Component;

/**
 * Queries the states of payable notes (bizType queryNotePayable): loads the notes saved under the
 * request's batchSeqId, sends those that await the bank (SUBMITED, UNKNOWN) in packages to the
 * default query class of the submit class chosen for the subBizType, and saves them and answers
 * every note of the batch.
 */
@Component
public class QueryNotePayableProcess extends NotePayableProcess {

    @Override
    public Class<? extends BankRequest> getRequestType() {
        return BankQueryNotePayableRequest.class;
    }

    @Override
    protected EBBankResponse run(BankRequest request, EBContext context) throws Exception {
        BankQueryNotePayableRequest query = (BankQueryNotePayableRequest) request;
        NotePayableInfoService service = NotePayableInfoService.getInstance();
        // The notes come from storage by the request's batchSeqId; the note list of the request
        // itself is not read here.
        List<NotePayableInfo> notes = service.selectByBatchSeqID(query.getBatchSeqId());
        // An unknown or empty batch fails with its batchSeqId in the message, before the Router
        // looks up any bank class.
        if (notes.isEmpty()) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到批次%s的票据",
                    "QueryNotePayableProcess_0", "ebg-note-business", new Object[0]), query.getBatchSeqId()));
        }
        Router router = new Router(context.getBankVersionID(), query.getHeader().getSubBizType());
        // The map is keyed by object identity, so notes routed to the same submit instance share
        // one query instance, made on first use. With a pretreat, that means one query instance
        // for the whole batch.
        Map<AbstractNotePayableImpl, IQueryNotePayable> queries = new IdentityHashMap<>();
        // Notes in other states stay out of the packages but remain in notes, so they are answered
        // as loaded.
        List<Package<NotePayableInfo, IQueryNotePayable>> packages = packages(awaitingBank(notes, NotePayableInfo::getStatus),
                note -> queries.computeIfAbsent(router.submitFor(note), QueryNotePayableProcess::queryOf),
                router::keyFor, IQueryNotePayable::getBatchSize);
        for (int i = 0; i < packages.size(); i++) {
            Package<NotePayableInfo, IQueryNotePayable> one = packages.get(i);
            // Each pause before the second and later packages uses the interval of that package's
            // query instance.
            if (i > 0) {
                pause(one.impl.getBankInterval());
            }
            one.impl.doBiz(packageRequest(query, one.notes));
            // Each package is saved right after its query, so earlier results stay stored if a
            // later package throws.
            service.save(one.notes);
        }
        return new EBBankNotePayableResponse(notes);
    }

    private static IQueryNotePayable queryOf(AbstractNotePayableImpl submit) {
        // A submit class without a default query class stops the query with an exception that
        // names that class.
        if (submit.defaultQueryClass() == null) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("%s没有默认的查询实现",
                    "QueryNotePayableProcess_1", "ebg-note-business", new Object[0]), submit.getClass().getName()));
        }
        return newInstance(submit.defaultQueryClass(), IQueryNotePayable.class);
    }
}

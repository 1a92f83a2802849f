/*
 * A receivable status query starts from storage rather than from notes sent in the request. It
 * loads the batch, routes each awaiting note through the inherited Router to a submit instance,
 * and turns each distinct instance into one query instance. The packages run in order with pauses
 * between them, and each is saved after its query. The whole batch is answered, so notes that were
 * already final come back as they were stored.
 */
package kd.ebg.note.business.process;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankQueryNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.services.NoteReceivableInfoService;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.springframework.stereotype.Component;

/**
 * Queries the states of receivable notes (bizType queryNoteReceivable): loads the notes saved under the
 * request's batchSeqId, sends those that await the bank (SUBMITED, UNKNOWN) in packages to the
 * default query class of the submit class chosen for the subBizType, and saves them and answers
 * every note of the batch.
 */
@Component
public class QueryNoteReceivableProcess extends NoteReceivableProcess {

    @Override
    public Class<? extends BankRequest> getRequestType() {
        return BankQueryNoteReceivableRequest.class;
    }

    @Override
    protected EBBankResponse run(BankRequest request, EBContext context) throws Exception {
        BankQueryNoteReceivableRequest query = (BankQueryNoteReceivableRequest) request;
        NoteReceivableInfoService service = NoteReceivableInfoService.getInstance();
        // Only the batchSeqId of the request is used to choose the notes.
        List<NoteReceivableInfo> notes = service.selectByBatchSeqID(query.getBatchSeqId());
        // If nothing is stored under the batch, the call fails with the batchSeqId in its message
        // and nothing is sent to the bank.
        if (notes.isEmpty()) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到批次%s的票据",
                    "QueryNoteReceivableProcess_0", "ebg-note-business", new Object[0]), query.getBatchSeqId()));
        }
        Router router = new Router(context.getBankVersionID(), query.getHeader().getSubBizType());
        // IdentityHashMap compares keys by reference, so two notes routed to the same submit
        // object share one query instance, whatever equals says. The query instance is made the
        // first time such a note is seen.
        Map<AbstractNoteReceivableImpl, IQueryNoteReceivable> queries = new IdentityHashMap<>();
        // Only awaiting notes are packaged; the full notes list is still what the answer returns.
        List<Package<NoteReceivableInfo, IQueryNoteReceivable>> packages = packages(awaitingBank(notes, NoteReceivableInfo::getStatus),
                note -> queries.computeIfAbsent(router.submitFor(note), QueryNoteReceivableProcess::queryOf),
                router::keyFor, IQueryNoteReceivable::getBatchSize);
        for (int i = 0; i < packages.size(); i++) {
            Package<NoteReceivableInfo, IQueryNoteReceivable> one = packages.get(i);
            if (i > 0) {
                // There is no pause before the first package; every later one waits for the bank
                // interval of its own query instance.
                pause(one.impl.getBankInterval());
            }
            // packageRequest comes from NoteReceivableProcess and copies only the header and the
            // note list into a plain receivable request.
            one.impl.doBiz(packageRequest(query, one.notes));
            // Saving after each package keeps finished work stored even if a later package throws.
            service.save(one.notes);
        }
        return new EBBankNoteReceivableResponse(notes);
    }

    private static IQueryNoteReceivable queryOf(AbstractNoteReceivableImpl submit) {
        // When the chosen submit class declares no default query class, the whole query fails and
        // the message names that class.
        if (submit.defaultQueryClass() == null) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("%s没有默认的查询实现",
                    "QueryNoteReceivableProcess_1", "ebg-note-business", new Object[0]), submit.getClass().getName()));
        }
        return newInstance(submit.defaultQueryClass(), IQueryNoteReceivable.class);
    }
}

/*
 * Each receivable request is handled in one pass. A Router is built once from the bank version and
 * the subBizType. The notes are split into packages by the submit instance, package key and batch
 * size that the Router and the instances give. The packages are sent in list order, with a pause
 * before every one but the first. After a package returns, its notes get this node's ID and a
 * first submit time, and they are saved before the next package goes out. Router and
 * packageRequest are static, so QueryNoteReceivableProcess reuses them for its own packages.
 */
package kd.ebg.note.business.process;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivablePretreatImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.core.cluster.SingleNodeIDGetter;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.services.NoteReceivableInfoService;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Component;

/**
 * Submits receivable notes (bizType noteReceivable): each package goes to the bank class chosen for the
 * request's subBizType, and its notes are then saved with their new states, owned by this node.
 * The answer carries the request's notes.
 */
@Component
public class NoteReceivableProcess extends AbstractNoteProcess {

    @Override
    public Class<? extends BankRequest> getRequestType() {
        return BankNoteReceivableRequest.class;
    }

    @Override
    protected EBBankResponse run(BankRequest request, EBContext context) throws Exception {
        BankNoteReceivableRequest receivable = (BankNoteReceivableRequest) request;
        // The Router is built once per request, so the pretreat lookup and the creation of its
        // submit class happen once rather than for each note.
        Router router = new Router(context.getBankVersionID(), receivable.getHeader().getSubBizType());
        // The node ID is read once and then stamped on every note of every package below.
        String nodeID = SpringContextUtil.getBean(SingleNodeIDGetter.class).nodeID();
        // packages gets three functions: one gives each note's submit instance, one gives its
        // package key, and one gives the largest package size of an instance.
        List<Package<NoteReceivableInfo, AbstractNoteReceivableImpl>> packages = packages(receivable.getNoteReceivableInfos(),
                router::submitFor, router::keyFor, AbstractNoteReceivableImpl::getBatchSize);
        for (int i = 0; i < packages.size(); i++) {
            Package<NoteReceivableInfo, AbstractNoteReceivableImpl> one = packages.get(i);
            // With three packages there are two pauses, before the second and before the third,
            // and each uses the bank interval of that package's own instance.
            if (i > 0) {
                pause(one.impl.getBankInterval());
            }
            // packageRequest copies the list but keeps the same note objects, so the states doBiz
            // sets on them are read in the loop below and end up in the final answer.
            one.impl.doBiz(packageRequest(receivable, one.notes));
            for (NoteReceivableInfo note : one.notes) {
                note.setEbgID(nodeID);
                // The time is set only when the note has not failed and has no time yet, so a note
                // that is submitted again keeps its first success time.
                if (note.getStatus() != PaymentState.FAIL.getId() && note.getSubmitSuccessTime() == null) {
                    note.setSubmitSuccessTime(LocalDateTime.now());
                }
            }
            // Because each package is saved on its own, packages already sent stay saved if a
            // later doBiz throws.
            NoteReceivableInfoService.getInstance().save(one.notes);
        }
        // The list holds the note objects changed above, so the answer shows their new states.
        return new EBBankNoteReceivableResponse(receivable.getNoteReceivableInfos());
    }

    /**
     * A request for the package's notes, with the header of the whole request.
     */
    static BankNoteReceivableRequest packageRequest(BankNoteReceivableRequest whole, List<NoteReceivableInfo> notes) {
        BankNoteReceivableRequest request = new BankNoteReceivableRequest();
        // The same header object is shared, not copied, so every package request carries the
        // caller's subBizType and sequence ID.
        request.setHeader(whole.getHeader());
        // The copy keeps the request from sharing the package's own list.
        request.setNoteReceivableInfos(new ArrayList<>(notes));
        return request;
    }

    /**
     * Chooses the submit class and package key of each note: by the version's pretreat when it
     * has one, else among its submit classes by match.
     */
    static final class Router {

        private final String subBizType;

        /**
         * Null when the bank version has no pretreat class; routing then falls back to matching
         * among candidates.
         */
        private final AbstractNoteReceivablePretreatImpl pretreat;

        /**
         * Set only when there is a pretreat, in which case every note is sent to this one
         * instance.
         */
        private final AbstractNoteReceivableImpl chosen;

        /**
         * Loaded only when there is no pretreat, so exactly one of chosen and candidates is in
         * use.
         */
        private final List<AbstractNoteReceivableImpl> candidates;

        Router(String bankVersionID, String subBizType) {
            // The subBizType is checked first, so an unsupported value fails before any bank class
            // is looked up.
            checkSubBizType(subBizType, AbstractNoteReceivablePretreatImpl.SUB_BIZ_TYPES);
            this.subBizType = subBizType;
            List<AbstractNoteReceivablePretreatImpl> pretreats = implementations(bankVersionID, AbstractNoteReceivablePretreatImpl.class);
            // If the version has several pretreat classes, only the first one is used.
            this.pretreat = pretreats.isEmpty() ? null : pretreats.get(0);
            this.chosen = pretreat == null ? null : newInstance(pretreat.getImplClass(subBizType), AbstractNoteReceivableImpl.class);
            this.candidates = pretreat == null ? implementations(bankVersionID, AbstractNoteReceivableImpl.class) : null;
        }

        AbstractNoteReceivableImpl submitFor(NoteReceivableInfo note) {
            // With a pretreat, every note gets the same shared instance; otherwise each note is
            // matched among the candidates together with the subBizType.
            return chosen != null ? chosen : matching(candidates, note, subBizType);
        }

        String keyFor(NoteReceivableInfo note) {
            // Without a pretreat every note gets a null key, so packages are told apart only by
            // their instance.
            return pretreat == null ? null : pretreat.getPackageKey(subBizType, note);
        }
    }
}

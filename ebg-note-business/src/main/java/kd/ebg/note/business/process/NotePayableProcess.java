/*
 * Submits the payable notes of one request to the bank package by package and saves each package
 * once it has been sent. run first builds a Router, which checks the subBizType and picks each
 * note's submit class and package key. It then cuts the notes into packages with the shared
 * packages helper and sends each package through its class's doBiz. After doBiz, run reads each
 * note's status, so the states come back on the note objects themselves, and the answer returns
 * them through the request's list.
 */
package kd.ebg.note.business.process;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.core.cluster.SingleNodeIDGetter;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.services.NotePayableInfoService;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Component;

/**
 * Submits payable notes (bizType notePayable): each package goes to the bank class chosen for the
 * request's subBizType, and its notes are then saved with their new states, owned by this node.
 * The answer carries the request's notes.
 */
@Component
public class NotePayableProcess extends AbstractNoteProcess {

    @Override
    public Class<? extends BankRequest> getRequestType() {
        return BankNotePayableRequest.class;
    }

    @Override
    protected EBBankResponse run(BankRequest request, EBContext context) throws Exception {
        BankNotePayableRequest payable = (BankNotePayableRequest) request;
        // The Router is built first, so an unknown subBizType is refused before any note is
        // packaged or sent.
        Router router = new Router(context.getBankVersionID(), payable.getHeader().getSubBizType());
        String nodeID = SpringContextUtil.getBean(SingleNodeIDGetter.class).nodeID();
        // For example, five notes with one class and one key and a batch size of 2 give packages
        // of 2, 2 and 1 notes.
        List<Package<NotePayableInfo, AbstractNotePayableImpl>> packages = packages(payable.getNotePayableInfoList(),
                router::submitFor, router::keyFor, AbstractNotePayableImpl::getBatchSize);
        for (int i = 0; i < packages.size(); i++) {
            Package<NotePayableInfo, AbstractNotePayableImpl> one = packages.get(i);
            // The pause comes before every package except the first, using the interval, in
            // seconds, of the class that sends that package.
            if (i > 0) {
                pause(one.impl.getBankInterval());
            }
            // The response is not kept; packageRequest copies the list but not the notes, so the
            // states that doBiz sets land on the request's own notes.
            one.impl.doBiz(packageRequest(payable, one.notes));
            for (NotePayableInfo note : one.notes) {
                note.setEbgID(nodeID);
                // A note that already has a submit time keeps it, and a failed note gets no submit
                // time.
                if (note.getStatus() != PaymentState.FAIL.getId() && note.getSubmitSuccessTime() == null) {
                    note.setSubmitSuccessTime(LocalDateTime.now());
                }
            }
            // Each package is saved as soon as it is sent, so if a later package throws, the
            // earlier ones are already stored while execute answers a failure.
            NotePayableInfoService.getInstance().save(one.notes);
        }
        return new EBBankNotePayableResponse(payable.getNotePayableInfoList());
    }

    /**
     * A request for the package's notes, with the header and account of the whole request.
     */
    static BankNotePayableRequest packageRequest(BankNotePayableRequest whole, List<NotePayableInfo> notes) {
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setHeader(whole.getHeader());
        request.setAcnt(whole.getAcnt());
        request.setNotePayableInfoList(new ArrayList<>(notes));
        return request;
    }

    /**
     * Chooses the submit class and package key of each note: by the version's pretreat when it
     * has one, else among its submit classes by match.
     */
    static final class Router {

        private final String subBizType;

        private final AbstractNotePayablePretreatImpl pretreat;

        private final AbstractNotePayableImpl chosen;

        private final List<AbstractNotePayableImpl> candidates;

        Router(String bankVersionID, String subBizType) {
            checkSubBizType(subBizType, AbstractNotePayablePretreatImpl.SUB_BIZ_TYPES);
            this.subBizType = subBizType;
            List<AbstractNotePayablePretreatImpl> pretreats = implementations(bankVersionID, AbstractNotePayablePretreatImpl.class);
            this.pretreat = pretreats.isEmpty() ? null : pretreats.get(0);
            // This instance is made once, so with a pretreat every note shares one submit instance
            // and packages differ only by package key.
            this.chosen = pretreat == null ? null : newInstance(pretreat.getImplClass(subBizType), AbstractNotePayableImpl.class);
            // The candidates are filled only when there is no pretreat, with one instance per
            // class. Notes matched to the same class therefore land in one group, and keyFor is
            // then null for all of them.
            this.candidates = pretreat == null ? implementations(bankVersionID, AbstractNotePayableImpl.class) : null;
        }

        AbstractNotePayableImpl submitFor(NotePayableInfo note) {
            return chosen != null ? chosen : matching(candidates, note, subBizType);
        }

        String keyFor(NotePayableInfo note) {
            return pretreat == null ? null : pretreat.getPackageKey(subBizType, note);
        }
    }
}

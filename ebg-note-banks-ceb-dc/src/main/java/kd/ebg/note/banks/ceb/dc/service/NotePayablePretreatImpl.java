/*
 * Routes accounts-payable note requests for this bank. For each operation (acceptance, receipt,
 * registration, revocation and cancellation) it names the implementation class to use and returns
 * the NotePayableInfo's batch sequence id as the package key. Every key method therefore yields
 * the same value for a given note. doBiz itself returns null and makes no bank call, so the work
 * lies in the classes it names.
 */
package kd.ebg.note.banks.ceb.dc.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.payable.accept.AcceptNotePayableImpl;
import kd.ebg.note.banks.ceb.dc.service.payable.receive.NoteImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

public class NotePayablePretreatImpl extends AbstractNotePayablePretreatImpl {
    @Override
    protected String getDefautPackageKey(NotePayableInfo notePayableInfo) {
        // The default key is the same batch sequence id used by each operation-specific key below,
        // so an operation without its own key still gets an identical key.
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getRemitAcceptImplClass() {
        return AcceptNotePayableImpl.class.getName();
    }

    @Override
    protected String getRemitAcceptPackageKey(NotePayableInfo notePayableInfo) {
        return  notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getRemitReceiveImplClass() {
        // Resolves to the imported receive NoteImpl; the other operations spell out fully
        // qualified names because each operation package has its own class called NoteImpl.
        return NoteImpl.class.getName();
    }

    @Override
    protected String getRemitReceivePackageKey(NotePayableInfo notePayableInfo) {
        return  notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getRemitRegisterImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.payable.register.NoteImpl.class.getName();
    }

    @Override
    protected String getRemitRegisterPackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();
    }


    @Override
    protected String getRemitRevocationImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.payable.revocation.NoteImpl.class.getName();
    }

    @Override
    protected String getRemitRevocationPackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteCancleImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.payable.cancel.NoteImpl.class.getName();
    }

    @Override
    protected String getNoteCanclePackageKey(NotePayableInfo notePayableInfo) {
        return notePayableInfo.getBatchSeqId();
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        // The only method here that returns descriptive text; getDeveloper and getBizCode both
        // return empty strings.
        return ResManager.loadKDString("应付票据接口路由", "NotePayablePretreatImpl_0", "ebg-note-banks-ceb-dc", new Object[0]);
    }
}

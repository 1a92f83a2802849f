/*
 * Supplies the per-operation routing values for receivable-note requests on this bank. For
 * discount, endorsement, sign-in, pledge, presentment for payment, pledge removal and
 * cancellation, it names the implementation class and returns the note's batch sequence id as the
 * package key. Each hook overrides a method of the abstract base, and the class holds no state of
 * its own. The discount-amount hooks return null for both key and class.
 */
package kd.ebg.note.banks.ceb.dc.service;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.receivable.discount.NoteImpl;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivablePretreatImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class NoteReceivablePretreatImpl extends AbstractNoteReceivablePretreatImpl {

    /**
     * Every operation here uses the same key, so two notes with equal batch sequence ids always
     * yield equal keys, whichever operation is asked for.
     */
    protected String getDefautPackageKey(NoteReceivableInfo noteReceivable) {
        return noteReceivable.getBatchSeqId();
    }

    @Override
    protected String getNoteDiscountPackageKey(NoteReceivableInfo noteReceivable) {
        return noteReceivable.getBatchSeqId();
    }

    @Override
    protected String getNoteDiscountImplClass() {
        // The discount class is referred to by its imported simple name. The other operations
        // spell out fully qualified names because each of their classes is also called NoteImpl,
        // and only one of them can be imported.
        return NoteImpl.class.getName();
    }

    @Override
    protected String getNoteEndoresePackageKey(NoteReceivableInfo noteReceivableInfo) {
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteEndoreseImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.receivable.endorse.NoteImpl.class.getName();
    }

    @Override
    protected String getNoteSignInPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return noteReceivableInfo.getBatchSeqId();
    }

    @Override
    protected String getNoteSignInImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.receivable.signin.NoteImpl.class.getName();
    }

    protected String getPledgeNotePackageKey(NoteReceivableInfo noteReceivableInfo) {
        return noteReceivableInfo.getBatchSeqId();
    }

    protected String getPledgeNoteImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.receivable.pledge.NoteImpl.class.getName();
    }

    @Override
    protected String getPresentPaymentPackageKey(NoteReceivableInfo noteReceivable) {
        return noteReceivable.getBatchSeqId();
    }

    @Override
    protected String getPresentPaymentImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.receivable.payment.NoteImpl.class.getName();
    }

    @Override
    protected String getRemovePledgePackageKey(NoteReceivableInfo noteRec) {
        return noteRec.getBatchSeqId();
    }

    @Override
    protected String getRemovePledgeImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.receivable.repledge.NoteImpl.class.getName();
    }


    /**
     * Returns null, as does getNoteDiscountAmountImplClass, so no discount-amount key or class is
     * supplied here.
     */
    protected String getNoteDiscountAmountPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return null;
    }

    @Override
    protected String getNoteDiscountAmountImplClass() {
        return null;
    }

    @Override
    protected String getNoteCanclePackageKey(NoteReceivableInfo noteReceivable) {
        return noteReceivable.getBatchSeqId();
    }

    @Override
    protected String getNoteCancleImplClass() {
        return kd.ebg.note.banks.ceb.dc.service.receivable.cancel.NoteImpl.class.getName();
    }

    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest bankRequest) {

        return null;
    }

    /**
     * getDeveloper and getBizCode return empty strings; only getBizDesc carries text.
     */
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
        // The description is a localized string looked up under key NoteReceivablePretreatImpl_0
        // in the ebg-note-banks-ceb-dc resource project; the first argument is its Chinese text.
        return ResManager.loadKDString("应收票据接口路由", "NoteReceivablePretreatImpl_0", "ebg-note-banks-ceb-dc", new Object[0]);
    }
}

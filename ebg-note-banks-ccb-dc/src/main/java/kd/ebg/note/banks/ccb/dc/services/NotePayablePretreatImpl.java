package kd.ebg.note.banks.ccb.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.cancle.CancleNotePayableImpl;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.receive.CodelessReceiveNotePayableImpl;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.register.CodelessRegisterImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayablePretreatImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * Routes the CCB payables: remitRegister to CodelessRegisterImpl (6WH200/6WH201), remitReceive to
 * CodelessReceiveNotePayableImpl (6WH203), noteCancle to CancleNotePayableImpl, whose query is the
 * 6WH241 cancel query; remitAccept and remitRevocation have no class here. A package shares its
 * batch and its request serial (bankBatchSeqId, which the 6WH225 result query asks by); a register
 * package holds the AC01 notes of one serial (one 6WH200) or a single other note, since 6WH201 sends
 * only its first note; each such note needs a serial of its own, as the bank refuses a reused one.
 */
public class NotePayablePretreatImpl extends AbstractNotePayablePretreatImpl {

    @Override
    protected String getDefautPackageKey(NotePayableInfo note) {
        return note.getBatchSeqId() + "|" + note.getBankBatchSeqId();
    }

    @Override
    protected String getRemitRegisterPackageKey(NotePayableInfo note) {
        return getDefautPackageKey(note) + "|" + ("AC01".equals(note.getDraftType()) ? "AC01" : "1:" + note.getDetailSeqId());
    }

    @Override
    protected String getRemitRegisterImplClass() {
        return CodelessRegisterImpl.class.getName();
    }

    @Override
    protected String getRemitAcceptImplClass() {
        return null;
    }

    @Override
    protected String getRemitReceiveImplClass() {
        return CodelessReceiveNotePayableImpl.class.getName();
    }

    @Override
    protected String getRemitRevocationImplClass() {
        return null;
    }

    @Override
    protected String getNoteCancleImplClass() {
        return CancleNotePayableImpl.class.getName();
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
        return ResManager.loadKDString("应付票据接口路由", "NotePayablePretreatImpl_0", "ebg-note-banks-ccb-dc", new Object[0]);
    }
}

package kd.ebg.note.banks.ccb.dc.services.codeless.payable.cancle;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * The noteCancle business of CCB_DC, which this version only queries: the client withdraws its
 * pending application through the bank's own channels, and a queryNotePayable with subBizType
 * noteCancle runs the default query, CodelessQueryCancleImpl (6WH241), on the notes of the batch
 * whose application it withdrew. A submit is refused before anything is sent.
 */
public class CancleNotePayableImpl extends AbstractNotePayableImpl {

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return CodelessQueryCancleImpl.class;
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("建设银行直联版不提供撤销提交，请在银行渠道撤销后查询撤销结果",
                "CancleNotePayableImpl_0", "ebg-note-banks-ccb-dc", new Object[0]));
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        return null;
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        return null;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("撤销", "CancleNotePayableImpl_1", "ebg-note-banks-ccb-dc", new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }
}

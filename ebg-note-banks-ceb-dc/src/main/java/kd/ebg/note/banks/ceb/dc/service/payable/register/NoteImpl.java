/*
 * Issues an electronic note with the bank in steps. pack builds the add-batch message through
 * NotePacker, and parse has NoteParser record the bank's batch number on the first note. After the
 * inherited doBiz, doBiz checks that batch number. Without it, every note in the request is failed
 * with the bank message. With it, the request moves on to the add-bill NoteImpl. Issued notes are
 * polled through QueryRegisterNotePayableImpl, which is named as the default query class.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.notePayable.util.EBGNotePayableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.model.NotePayableInfo;

public class NoteImpl extends AbstractNotePayableImpl {
    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteImpl.class);

    @Override
    public long getBankInterval() {
        return 1;
    }

    public String getDeveloper() {
        return "dev";
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("出票:1.添加签发批次信息;2.新增票据明细信息 3.提交签发批次信息",
                "NoteImpl_3", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    /**
     * Binds the factory to the same transaction code that NotePacker puts in the message head,
     * then applies the inherited settings.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory,"b2e003003");
        super.configFactory(factory);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public EBBankNotePayableResponse doBiz(BankNotePayableRequest request) {
        super.doBiz(request);
        List<NotePayableInfo> infos = request.getNotePayableInfoList();

        // Only the first note is checked, because parse writes the batch number there and
        // getBatchSize asks for one note per request; an empty list would throw here.
        if (StringUtils.isEmpty(infos.get(0).getRqstserialno())) {
            // 未拿到批次号时直接置为失败
            this.logger.info("未拿到批次号");
            // Every note in the list is failed with code "error" and a localized text that appends
            // the first note's bank message.
            EBGNotePayableUtils.setPaymentState(infos, PaymentState.FAIL,
                    "error",
                    String.format(ResManager.loadKDString("新增批次号失败,%s",
                            "NoteImpl_13", "ebg-note-banks-ceb-dc", new Object[0]), infos.get(0).getBankMsg()));
            return new EBBankNotePayableResponse(infos);
        }
        // Continues with the add-bill step on the same request, and its response is what this
        // method returns.
        return new kd.ebg.note.banks.ceb.dc.service.payable.register.addbill.NoteImpl().doBiz(request);

    }

    public int getBatchSize() {
        // One note per bank batch: the add-batch, add-bill and commit packers read only the first.
        return 1;
    }

    /**
     * The query class polls the bill status and can also run the commit step.
     */
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryRegisterNotePayableImpl.class;
    }

    public String pack(BankNotePayableRequest bankNotePayableRequest, String pageTag) {
        NotePayableInfo[] notePayableInfos = bankNotePayableRequest.getNotePayableInfosAsArray();
        return new NotePacker().packPay(notePayableInfos);
    }

    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String responseStr) {
        return new NoteParser().parsePay(bankNotePayableRequest.getNotePayableInfoList(), responseStr);
    }
}

/*
 * Runs a receivable note discount (贴现) in two steps, one note at a time. The inherited doBiz first
 * sends the add-batch request with transaction code b2e003033, packed by NotePacker and parsed by
 * NoteParser. This doBiz then checks that the first note carries a batch number in Rqstserialno;
 * if it does, it passes the same request on to the addbill NoteImpl. Status queries go through
 * QueryDiscountNoteReceivableImpl, which looks up the batch by that number.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.business.noteReceivable.util.EBGNoteReceivableUtils;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class NoteImpl extends AbstractNoteReceivableImpl {

    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, "b2e003033");
        super.configFactory(factory);
    }

    @Override
    public int getBatchSize() {
        // One note per discount batch: the add-batch and add-bill packers read the first note only.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryDiscountNoteReceivableImpl.class;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        return new NotePacker().packPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseStr) {

        NoteReceivableInfo[] infos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        new NoteParser().parsePay(infos, responseStr);
        return Arrays.asList(infos);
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
        return ResManager.loadKDString("贴现", "NoteImpl_6", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public long getBankInterval() {
        return 0;
    }

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(NoteImpl.class);

    /**
     * 贴现先新增批次，拿到批次号后再交给 addbill 增加票据信息
     */
    @Override
    public EBBankNoteReceivableResponse doBiz(BankNoteReceivableRequest request) {
        // The response of the add-batch call is not kept; its outcome is read back from the
        // request's notes.
        super.doBiz(request);

        NoteReceivableInfo[] infos = request.getNoteReceivableInfosAsArray();
        // An empty Rqstserialno is taken as "no batch number came back". The first note is then
        // marked FAIL with an empty code, and the response is built from the notes, so the bill
        // step is never reached without a batch number.
        if (StringUtils.isEmpty(infos[0].getRqstserialno())) {
            logger.info("未拿到批次号");
            EBGNoteReceivableUtils.setPaymentState(infos[0], PaymentState.FAIL, "", ResManager.loadKDString("贴现新增批次号失败", "NoteImpl_7", "ebg-note-banks-ceb-dc",
                    new Object[0]));
            return new EBBankNoteReceivableResponse(Arrays.asList(infos));
        }
        // The same request object, with the batch number on its first note, is handed to the
        // addbill implementation, and that call's response becomes the result.
        return new kd.ebg.note.banks.ceb.dc.service.receivable.discount.addbill.NoteImpl().doBiz(request);
    }
}

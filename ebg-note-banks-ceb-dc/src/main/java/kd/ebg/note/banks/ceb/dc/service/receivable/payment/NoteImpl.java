/*
 * Submits a prompt-payment request for one receivable note to the bank's b2e003022 interface and
 * reads back whether the bank accepted it. pack hands the note to NotePacker, which also records
 * the request serial that QueryPaymentInfo later sends to check the outcome. parse hands the reply
 * to NoteParser, which sets each note's payment state. configFactory points the connection at the
 * same interface code the packer writes into the message head.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.payment;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class NoteImpl extends AbstractNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        // One note per request: the packer sends the first note only.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        // Follow-up status checks for submitted notes go through QueryPaymentInfo.
        return QueryPaymentInfo.class;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        return new NotePacker().packPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rsp) {
        NoteReceivableInfo[] infos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        new NoteParser().parsePay(infos, rsp);
        // parsePay writes the state onto the note objects in this array, so the list returned
        // holds the updated notes.
        return Arrays.asList(infos);
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("提示付款", "NoteImpl_9", "ebg-note-banks-ceb-dc",
                new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public long getBankInterval() {
        return 1;
    }

    @Override
    public String getDeveloper() {
        return "lwc";
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, "b2e003022");
        super.configFactory(factory);
    }
}

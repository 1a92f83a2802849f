/*
 * Submits a note endorsement for one receivable note at a time, and hands the status follow-up to
 * QueryEndorseInfo. pack builds the request XML through NotePacker. parse passes the bank's reply
 * to NoteParser, which writes the payment state onto the same note objects that parse then
 * returns. configFactory sets the connection to the same transaction code that NotePacker writes
 * into the message head.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.endorse;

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

    /**
     * Only one note goes in each request, because NotePacker reads only the first array element.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    /**
     * Names the class the framework uses to query the outcome of a submitted endorsement.
     */
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryEndorseInfo.class;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        return new NotePacker().packPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rsp) {
        // Results are written into the request's own note objects, so the returned list is a view
        // over the updated inputs, not new objects.
        new NoteParser().parsePay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray(), rsp);
        return Arrays.asList(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("票据背书", "NoteImpl_8", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public long getBankInterval() {
        return 1l;
    }

    @Override
    public String getDeveloper() {
        return "kd_dev";
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, "b2e003019");
        super.configFactory(factory);
    }
}

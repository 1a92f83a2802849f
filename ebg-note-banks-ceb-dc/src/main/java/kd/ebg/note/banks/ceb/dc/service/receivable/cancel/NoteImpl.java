/*
 * Submits a request to cancel (撤销) a receivable note action, with bank transaction code b2e003070,
 * one note per call. pack hands the request's notes to NotePacker, which builds the XML from the
 * first note. parse hands the same array to NoteParser, which writes a payment state onto the
 * notes and returns them as a list. A SUBMITED state is not final: the outcome is looked up later
 * through QueryCancelInfo, the default query class, using the serial number the packer stored on
 * the note.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.cancel;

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
    public long getBankInterval() {
        return 1;
    }

    @Override
    public String getDeveloper() {
        return "devuser";
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("撤销", "NoteImpl_0", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The bank transaction code is applied to the factory first, and then the base
        // configuration runs on the same factory.
        CEBHelper.configFactory(factory, "b2e003070");
        super.configFactory(factory);
    }

    @Override
    public int getBatchSize() {
        // One note per request: the packer sends the first note only.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryCancelInfo.class;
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
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }
}

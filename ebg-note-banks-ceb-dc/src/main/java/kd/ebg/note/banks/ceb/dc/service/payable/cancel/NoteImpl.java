/*
 * Submits the cancellation (b2e003070) of a note payable to the bank. pack delegates to NotePacker
 * and parse to NoteParser, and both work on the request's notes as an array. The connection
 * factory is configured with the same business code. The outcome is followed up by
 * QueryCancelInfoImpl, the default query class.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.cancel;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.banks.ceb.dc.service.payable.cancel.queryinfo.QueryCancelInfoImpl;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NotePayableInfo;

public class NoteImpl extends AbstractNotePayableImpl {

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public String getDeveloper() {
        return "devuser";
    }

    @Override
    public String getBizCode() {
        return "b2e003070";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("撤销", "NoteImpl_0", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    @Override
    public ConnectionFactory getConnectionFactory() throws EBServiceException {
        // Each call creates a new auto-initialized factory and gives it the CEB settings for
        // b2e003070.
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        CEBHelper.configFactory(factory,"b2e003070");
        return factory;
    }

    @Override
    public int getBatchSize() {
        // One note per request: the packer sends the first note only.
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryCancelInfoImpl.class;
    }

    @Override
    public String pack(BankNotePayableRequest bankNotePayableRequest, String pageTag) {
        NotePacker notePacker = new NotePacker();
        return notePacker.packPay(bankNotePayableRequest.getNotePayableInfosAsArray());
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String responseStr) {
        // NoteParser writes the states into the note objects held by this array. Arrays.asList
        // returns a list backed by the same array, so the caller receives those updated notes.
        NotePayableInfo[] payableInfosAsArray = bankNotePayableRequest.getNotePayableInfosAsArray();
        NoteParser noteParser = new NoteParser();
        noteParser.parsePay(payableInfosAsArray,responseStr);
        return Arrays.asList(payableInfosAsArray);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        // No note is matched by this implementation.
        return false;
    }
}

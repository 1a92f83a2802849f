/*
 * Asks the bank, with transaction code b2e003073, for the current state of a note whose cancel
 * request was submitted, one note per call. QueryPacker builds the request from the first note,
 * including the serial number recorded when the cancel was sent. QueryParser turns the bank's bill
 * status into SUCCESS or UNKNOWN on the notes, and parse returns them as a list.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.cancel;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryCancelInfo extends AbstractQueryNoteReceivableImpl {
    @Override
    public int getBatchSize() {
        // One note per query: the packer and parser read the first note only.
        return 1;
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
        return null;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        return new QueryPacker().packQueryPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseStr) {

        NoteReceivableInfo[] infos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        new QueryParser().parseQueryPay(infos, responseStr);
        return Arrays.asList(infos);

    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The query's own transaction code is set on the factory before the base configuration
        // runs.
        CEBHelper.configFactory(factory, "b2e003073");
        super.configFactory(factory);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

}

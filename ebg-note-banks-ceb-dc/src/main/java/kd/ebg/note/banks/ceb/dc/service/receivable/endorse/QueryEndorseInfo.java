/*
 * Queries the outcome of an endorsement for one note, using transaction code b2e003025 on both the
 * connection and the message head. pack builds the query through QueryPacker. parse lets
 * QueryParser set the state and note status on the request's notes, which are then returned as a
 * list.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.endorse;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryEndorseInfo extends AbstractQueryNoteReceivableImpl {

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        return new QueryPacker().packQueryPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rsp) {
        new QueryParser().parseQueryPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray(), rsp);
        return Arrays.asList(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public int getBatchSize() {
        // One note per query: the parser matches the first note only.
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
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The code set here must match the one QueryPacker writes into the message head.
        CEBHelper.configFactory(factory, "b2e003025");
        super.configFactory(factory);
    }
}

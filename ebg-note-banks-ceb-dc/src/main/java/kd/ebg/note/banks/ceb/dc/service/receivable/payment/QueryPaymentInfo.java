/*
 * Runs the status query for prompt-payment notes. pack sends one note through QueryPacker to the
 * b2e003027 interface set in configFactory. parse hands the reply to QueryParser, which writes the
 * state onto the request's note objects rather than returning a list.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.payment;

import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class QueryPaymentInfo extends AbstractQueryNoteReceivableImpl {

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        return new QueryPacker().packQueryPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rsp) {
        new QueryParser().parseQueryPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray(), rsp);
        return null;
    }

    @Override
    public int getBatchSize() {
        // One note per query, because QueryPacker and QueryParser read only the first note.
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
        // Uses the same interface code that QueryPacker writes into the message head.
        CEBHelper.configFactory(factory, "b2e003027");
        super.configFactory(factory);
    }
}

/*
 * Submits a release-of-pledge request for a note receivable, one note per batch. configFactory
 * points the connection at request code b2e003050. pack turns the first note into XML through
 * NotePacker, and parse lets NoteParser set the payment state on the same notes from the reply
 * header. defaultQueryClass names QueryRepledgeInfo as the class that follows up a submitted
 * request.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.repledge;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * datecenter 电票
 * 解质押申请
 */

public class NoteImpl extends AbstractNoteReceivableImpl {
    /**
     * use case only for query remote pay state
     * based on the connect time elapse to calculate the interval
     *
     * @return
     */
    @Override
    public long getBankInterval() {
        return 1;
    }

    @Override
    public String getDeveloper() {
        return "noteDev";
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        // The description is loaded through ResManager under key NoteImpl_11 from this module's
        // resources, with no format arguments.
        return ResManager.loadKDString("解质押申请", "NoteImpl_11", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest,String pageTag) {
        // NotePacker reads only the first array entry, which is why getBatchSize returns 1.
        return new NotePacker().packPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String responseData) {
        NoteReceivableInfo[] noteReceivableInfos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        // NoteParser writes the state into these same note objects, so the list returned below
        // carries the result.
        new NoteParser().parsePay(noteReceivableInfos, responseData);
        return Arrays.asList(noteReceivableInfos);
    }

    /**
     * 最大批量次数
     * @return
     */
    @Override
    public int getBatchSize() { return 1; }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {

        // This is the same code that NotePacker uses to build the request head for this submit.
        CEBHelper.configFactory(connectionFactory,"b2e003050");
        super.configFactory(connectionFactory);
    }

    /**
     * This links the submit to QueryRepledgeInfo, which checks the outcome under its own request
     * code, b2e003055.
     */
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryRepledgeInfo.class;
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }
}

/*
 * Submits a pledge application for one receivable note to the bank's b2e003045 interface. pack
 * builds the request from the first note through the pledge NotePacker. parse passes the reply to
 * the pledge NoteParser, which sets each note's payment state from the head's response code, and
 * the updated notes come back as a list. Submitted pledges are checked through QueryPledgeInfo,
 * and configFactory sets the connection to the packer's interface code.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.pledge;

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
        // Only one note per request, since the packer reads just the first element.
        return 1;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return QueryPledgeInfo.class;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        NotePacker notePacker = new NotePacker();

        return notePacker.packPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rsp) {
        NoteReceivableInfo[] infos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        new NoteParser().parsePay(infos, rsp);
        // The returned list holds the same objects that parsePay updated.
        return Arrays.asList(infos);
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("质押申请", "NoteImpl_10", "ebg-note-banks-ceb-dc",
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
        CEBHelper.configFactory(factory, "b2e003045");
        super.configFactory(factory);
    }
}

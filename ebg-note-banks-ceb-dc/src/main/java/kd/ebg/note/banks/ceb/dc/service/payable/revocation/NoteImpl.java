/*
 * Sends a revocation request for one payable note to the bank and turns the reply into a payment
 * state on that note. pack builds the XML with NotePacker. The connection factory is set up for
 * transaction code b2e003015. parse hands the reply to NoteParser, which writes the result into
 * the NotePayableInfo objects it returns. The status of a submitted revocation is then followed up
 * by QueryRevocationInfo, the class named by defaultQueryClass.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.revocation;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.notePayable.atomic.AbstractNotePayableImpl;
import kd.ebg.note.business.notePayable.atomic.IQueryNotePayable;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NotePayableInfo;

public class NoteImpl extends AbstractNotePayableImpl {
    @Override
    public int getBatchSize() {
        // One note per request: the packer sends the first note only.
        return 1;
    }

    @Override
    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryRevocationInfo.class;
    }

    @Override
    public String pack(BankNotePayableRequest bankNotePayableRequest, String pageTag) {
        // pageTag is not used here, and the packer reads only element 0, so the array must hold at
        // least one note.
        return new NotePacker().packPay(bankNotePayableRequest.getNotePayableInfosAsArray());
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String rspStr) {
        NotePayableInfo[] infos = bankNotePayableRequest.getNotePayableInfosAsArray();
        new NoteParser().parsePay(infos, rspStr);
        // Returns the infos the parser has just updated in place.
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
        return ResManager.loadKDString("撤票", "NoteImpl_5", "ebg-note-banks-ceb-dc",new Object[0]);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public long getBankInterval() {
        return 0;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The helper sets this transaction code on the factory before the base class adds its own
        // settings.
        CEBHelper.configFactory(factory, "b2e003015");
        super.configFactory(factory);
    }
}

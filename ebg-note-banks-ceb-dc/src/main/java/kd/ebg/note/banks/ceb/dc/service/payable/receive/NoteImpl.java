/*
 * Sends the prompt-receive request for a payable note through the AbstractNotePayableImpl
 * template. configFactory sets up the connection, pack builds the message with NotePacker, parse
 * applies NoteParser to the request's own notes, and defaultQueryClass routes result queries to
 * QueryReceiveInfoImpl.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.receive;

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

    public long getBankInterval() {
        return 0L;
    }

    public String getDeveloper() {
        return "dev";
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("提示收票", "NoteImpl_1", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // This is the same transaction code that NotePacker writes into the message head.
        CEBHelper.configFactory(factory,"b2e003010");
    }

    public int getBatchSize() {
        // The packer reads only the first note, so a larger batch would still send just one.
        return 1;
    }

    public Class<? extends IQueryNotePayable> defaultQueryClass() {
        return QueryReceiveInfoImpl.class;
    }

    public String pack(BankNotePayableRequest bankNotePayableRequest, String pageTag) {
        List<NotePayableInfo> infoList = bankNotePayableRequest.getNotePayableInfoList();
        // The list is converted to an array because the packer takes one; pageTag is not used.
        NotePayableInfo[] pinfos = infoList.toArray(new NotePayableInfo[infoList.size()]);
        NotePacker packer = new NotePacker();
        return packer.packPay(pinfos);
    }

    public List<NotePayableInfo> parse(BankNotePayableRequest bankNotePayableRequest, String responseStr) {
        NotePayableInfo[] notePayableInfosAsArray = bankNotePayableRequest.getNotePayableInfosAsArray();
        NoteParser parser = new NoteParser();
        // The parser updates the request's note objects in place, and the returned list is a view
        // over that same array.
        parser.parsePay(notePayableInfosAsArray,responseStr);
        return Arrays.asList(notePayableInfosAsArray);
    }

    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }
}

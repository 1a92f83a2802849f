/*
 * Polls the bank for a note issued by NoteImpl, which names this class as its default query. pack
 * builds the query with QueryNotePacker. parse lets QueryNoteParser update the request's notes,
 * which can also run the commit step.
 */
package kd.ebg.note.banks.ceb.dc.service.payable.register;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NotePayableInfo;

public class QueryRegisterNotePayableImpl extends AbstractQueryNotePayableImpl {
    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // The same code is bound in configFactory and written into the query head.
        return "b2e003002";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("出票查询",
                "QueryRegisterNotePayableImpl_0", "ebg-note-banks-ceb-dc", new Object[0]);
    }


    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, "b2e003002");
        super.configFactory(factory);
    }

    public boolean match(NotePayableInfo notePayableInfo) {
        return true;
    }

    @Override
    public String pack(BankNotePayableRequest request, String pageTag) {
        NotePayableInfo[] notePayableInfos = request.getNotePayableInfosAsArray();
        // The page tag passed on is always "1", whatever the caller supplies.
        return new QueryNotePacker().packQueryPay(notePayableInfos, "1");
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
        // The parser changes the request's own list in place, and that same list is returned.
        List<NotePayableInfo> notePayableInfoList = request.getNotePayableInfoList();
        new QueryNoteParser().parseQueryPay(notePayableInfoList, responseStr);
        return notePayableInfoList;
    }

    @Override
    public int getBatchSize() {
        // One note per query: the packer asks for the first note's bank batch only.
        return 1;
    }
}

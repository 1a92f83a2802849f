/*
 * Queries the state of a discount application with transaction code b2e003031, one note per call.
 * pack hands the notes to QueryPacker, which asks for the first note's batch. parse passes the
 * request's note list to QueryParser and returns that same list, so the states the parser writes
 * form the result. Unlike the cancel query, match returns true for every note, and a biz code is
 * set.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractQueryNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * 贴现申请查询
 */
public class QueryDiscountNoteReceivableImpl extends AbstractQueryNoteReceivableImpl {
    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "b2e003031";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("贴现申请查询", "QueryDiscountNoteReceivableImpl_0", "ebg-note-banks-ceb-dc", new Object[0]);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return true;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The transaction code returned by getBizCode is also applied to the factory before the
        // base configuration runs.
        CEBHelper.configFactory(factory, "b2e003031");
        super.configFactory(factory);
    }

    @Override
    public String pack(BankNoteReceivableRequest request, String pageTag) {
        NoteReceivableInfo[] receivableInfos = request.getNoteReceivableInfosAsArray();
        return new QueryPacker().packQueryPay(receivableInfos);
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest request, String responseStr) {
        List<NoteReceivableInfo> noteReceivableInfos = request.getNoteReceivableInfos();
        new QueryParser().parseQueryPay(noteReceivableInfos, responseStr);
        return noteReceivableInfos;
    }

    @Override
    public int getBatchSize() {
        // One note per query: the packer asks for the first note's discount batch only.
        return 1;
    }
}

/*
 * Adapts the add-discount-detail transaction to the receivable framework. pack builds the request
 * with NotePacker from the request's infos, parse hands the reply to NoteParser, and configFactory
 * points the connection at this transaction's code. The remaining overrides return fixed defaults
 * of zero, null or false.
 */
package kd.ebg.note.banks.ceb.dc.service.receivable.discount.addbill;

import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.ceb.dc.service.CEBHelper;
import kd.ebg.note.business.noteReceivable.atomic.AbstractNoteReceivableImpl;
import kd.ebg.note.business.noteReceivable.atomic.IQueryNoteReceivable;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.common.framework.communication.ConnectionFactory;
import kd.ebg.note.common.model.NoteReceivableInfo;

public class NoteImpl extends AbstractNoteReceivableImpl {

    // 新增贴现明细
    public static final String transCode = "b2e003037";



    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public Class<? extends IQueryNoteReceivable> defaultQueryClass() {
        return null;
    }



    @Override
    public void configFactory(ConnectionFactory factory) {
        CEBHelper.configFactory(factory, transCode);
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
    public long getBankInterval() {
        return 0;
    }

    @Override
    public String pack(BankNoteReceivableRequest bankNoteReceivableRequest, String pageTag) {
        NotePacker notePacker = new NotePacker();
        return notePacker.packPay(bankNoteReceivableRequest.getNoteReceivableInfosAsArray());
    }

    @Override
    public List<NoteReceivableInfo> parse(BankNoteReceivableRequest bankNoteReceivableRequest, String rspStr) {
        NoteParser noteParser = new NoteParser();
        NoteReceivableInfo[] infos = bankNoteReceivableRequest.getNoteReceivableInfosAsArray();
        noteParser.parsePay(infos, rspStr);
        return Arrays.asList(infos);
    }

    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        return false;
    }
}

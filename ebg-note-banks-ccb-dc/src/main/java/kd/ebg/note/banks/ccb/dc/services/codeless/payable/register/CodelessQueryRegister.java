/*
 * Query handler that CodelessRegisterImpl names as its default query class. It supplies struct id
 * 6WH225 with both auto flags true, and pack and parse return null.
 */
package kd.ebg.note.banks.ccb.dc.services.codeless.payable.register;

import java.util.List;

import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;

public class CodelessQueryRegister extends AbstractQueryNotePayableImpl {

    private final EBGLogger logger = EBGLogger.getInstance().getLogger(CodelessQueryRegister.class);
    /**
     * The page size of 200 equals the batch size that CodelessRegisterImpl returns.
     */
    public static final int PAGE_SIZE = 200;

    @Override
    public String pack(BankNotePayableRequest bankNoteRequest, String pageTag) {
        return null;
    }

    @Override
    public List<NotePayableInfo> parse(BankNotePayableRequest bankNoteRequest, String bankResponse) {
        return null;
    }

    @Override
    public int getBatchSize() {
        return 0;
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
    public boolean match(NotePayableInfo notePayableInfo) {
        return false;
    }

    @Override
    public boolean isPackerAuto() {
        return true;
    }

    @Override
    public boolean isParserAuto() {
        return true;
    }

    @Override
    public String getStructIdPacker() {
        return "6WH225";
    }
}

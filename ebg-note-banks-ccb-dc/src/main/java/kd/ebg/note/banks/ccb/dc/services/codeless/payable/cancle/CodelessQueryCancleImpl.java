/*
 * Configuration-only query handler. Both auto flags are true and the packer struct id is 6WH241,
 * while pack, parse, match and the descriptive getters return null, 0 or false.
 */
package kd.ebg.note.banks.ccb.dc.services.codeless.payable.cancle;

import java.util.List;

import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.model.NotePayableInfo;

public class CodelessQueryCancleImpl extends AbstractQueryNotePayableImpl {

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

    /**
     * Both isParserAuto and isPackerAuto return true here, unlike CodelessReceiveNotePayableImpl,
     * which sets only the parser flag.
     */
    @Override
    public boolean isParserAuto() {
        return true;
    }

    @Override
    public boolean isPackerAuto() {
        return true;
    }

    /**
     * Struct id 6WH241 is distinct from the 6WH225 id shared by the two other query classes.
     */
    @Override
    public String getStructIdPacker() {
        return "6WH241";
    }
}

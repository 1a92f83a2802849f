package kd.ebg.note.business.noteDetail.atomic;

import java.util.List;

import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;

/**
 * The bank messages of a note query: packed from the request page by page, parsed into details.
 */
public interface INoteDetailTransfer {

    EBBankDetailResponse doBiz(BankNoteDetailRequest request);

    /**
     * The message to send; pageTag is null on the paths that send no page.
     */
    String pack(BankNoteDetailRequest request, String pageTag);

    List<Detail> parse(BankNoteDetailRequest request, String responseStr);

    boolean match(NoteDetailRequest request);

    /**
     * Whether the answer just read was the last page, pageTag being the next page's tag. By
     * default every answer is the last page.
     */
    default boolean isLastPage(String rspStr, String pageTag, BankNoteDetailRequest request) {
        return true;
    }
}

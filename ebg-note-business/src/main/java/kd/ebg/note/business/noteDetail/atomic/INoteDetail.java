package kd.ebg.note.business.noteDetail.atomic;

import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.entity.biz.notedetail.NoteDetailRequest;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.atomic.IBankServiceDesc;

/**
 * A bank's note query, such as the notes awaiting sign-in or held by an account.
 */
public interface INoteDetail extends
        IBankService<BankNoteDetailRequest, EBBankDetailResponse, NoteDetailRequest>, IBankServiceDesc {
}

package kd.ebg.note.business.process;

import kd.ebg.note.common.framework.bank.info.EBBankResponse;

/**
 * What a note process answers when it fails: the message the caller is refused with.
 */
public class NoteProcessFailure extends EBBankResponse {

    private final String message;

    public NoteProcessFailure(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

package kd.ebg.note.banks.icbc.cmp.service.note.payable.cancle;

import kd.ebg.note.business.notePayable.util.AbstractNoteImpl;

/**
 * Sends a packed ICBC request through the bank-call frame.
 */
public class StatusUtil extends AbstractNoteImpl {

    /**
     * The front machine's raw answer; a failed exchange throws a service exception.
     */
    public String sendAndRecvMsg(String request) {
        return doBussiness(request);
    }
}

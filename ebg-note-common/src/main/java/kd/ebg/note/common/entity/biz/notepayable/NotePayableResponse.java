package kd.ebg.note.common.entity.biz.notepayable;

import kd.ebg.note.common.entity.EBHeader;
import kd.ebg.note.common.entity.EBResponse;

/**
 * The answer to a payable request: its header, and a body with the notes in their new states.
 */
public class NotePayableResponse extends EBResponse {

    private EBHeader header;

    private NotePayableBody body;

    public EBHeader getHeader() {
        return header;
    }

    public void setHeader(EBHeader header) {
        this.header = header;
    }

    public NotePayableBody getBody() {
        return body;
    }

    public void setBody(NotePayableBody body) {
        this.body = body;
    }
}

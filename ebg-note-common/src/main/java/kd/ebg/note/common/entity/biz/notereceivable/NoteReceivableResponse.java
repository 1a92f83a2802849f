package kd.ebg.note.common.entity.biz.notereceivable;

import kd.ebg.note.common.entity.EBHeader;
import kd.ebg.note.common.entity.EBResponse;

/**
 * The answer to a receivable request: its header, and a body with the notes in their new states.
 */
public class NoteReceivableResponse extends EBResponse {

    private EBHeader header;

    private NoteReceivableBody body;

    public EBHeader getHeader() {
        return header;
    }

    public void setHeader(EBHeader header) {
        this.header = header;
    }

    public NoteReceivableBody getBody() {
        return body;
    }

    public void setBody(NoteReceivableBody body) {
        this.body = body;
    }
}

package kd.ebg.note.common.entity.biz.notedetail;

import java.util.List;

import kd.ebg.note.common.entity.EBHeader;
import kd.ebg.note.common.entity.EBResponse;

/**
 * The answer to a note query: its header, the notes found, and for a one-page (hold) query the
 * keepFlag, "1" when that page was the last.
 */
public class NoteDetailResponse extends EBResponse {

    private EBHeader header;

    private List<Detail> details;

    private String keepFlag;

    public EBHeader getHeader() {
        return header;
    }

    public void setHeader(EBHeader header) {
        this.header = header;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public String getKeepFlag() {
        return keepFlag;
    }

    public void setKeepFlag(String keepFlag) {
        this.keepFlag = keepFlag;
    }
}

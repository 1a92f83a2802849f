package kd.ebg.note.common.entity.biz.notedetail;

import kd.ebg.note.common.entity.EBRequest;

/**
 * A caller's note query (bizType queryNoteDetail); the header's subBizType names it: reply,
 * preRegister, hold or info. implClassName is the bank class a pretreat chose for it.
 */
public class NoteDetailRequest extends EBRequest {

    private String implClassName;

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }
}

package kd.ebg.note.common.entity.biz.notedetail;

import kd.ebg.note.common.entity.EBRequest;

public class NoteDetailRequest extends EBRequest {

    private String implClassName;

    public String getImplClassName() {
        return implClassName;
    }

    public void setImplClassName(String implClassName) {
        this.implClassName = implClassName;
    }
}

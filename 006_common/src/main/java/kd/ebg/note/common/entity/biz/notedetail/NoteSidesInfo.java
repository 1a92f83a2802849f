package kd.ebg.note.common.entity.biz.notedetail;

public class NoteSidesInfo {
}

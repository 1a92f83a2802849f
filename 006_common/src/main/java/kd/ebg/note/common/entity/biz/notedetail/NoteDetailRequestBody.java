package kd.ebg.note.common.entity.biz.notedetail;

import java.time.LocalDate;

import kd.ebg.note.common.model.BankAcnt;

/**
 * The account a note query is for and its conditions, the same fields as the bank request's body.
 */
public class NoteDetailRequestBody {

    private BankAcnt acnt;

    private String tranType;

    private String draftType;

    private LocalDate startDueDate;

    private LocalDate endDueDate;

    private String isNewECDS;

    public BankAcnt getAcnt() {
        return acnt;
    }

    public void setAcnt(BankAcnt acnt) {
        this.acnt = acnt;
    }

    public String getTranType() {
        return tranType;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getDraftType() {
        return draftType;
    }

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public LocalDate getStartDueDate() {
        return startDueDate;
    }

    public void setStartDueDate(LocalDate startDueDate) {
        this.startDueDate = startDueDate;
    }

    public LocalDate getEndDueDate() {
        return endDueDate;
    }

    public void setEndDueDate(LocalDate endDueDate) {
        this.endDueDate = endDueDate;
    }

    public String getIsNewECDS() {
        return isNewECDS;
    }

    public void setIsNewECDS(String isNewECDS) {
        this.isNewECDS = isNewECDS;
    }
}

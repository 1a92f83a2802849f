package kd.ebg.note.business.noteDetail.bank;

import java.time.LocalDate;

/**
 * The conditions of a note query. The codeless packer reads these fields by their names.
 */
public class BankNoteDetailRequestBody {

    /**
     * The business type asked for; answers copy it into each detail's businessCode.
     */
    private String tranType;

    private String draftType;

    private LocalDate startDueDate;

    private LocalDate endDueDate;

    /**
     * The new-system issue flag, copied onto every detail of the answer.
     */
    private String isNewECDS;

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

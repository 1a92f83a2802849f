package kd.ebg.note.business.noteDetail.bank;

import java.util.List;

import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;

/**
 * The notes a query found. A query that returns one page per call sets keepFlag: "1" when the
 * bank class reports the last page, else "0"; other queries leave it null.
 */
public class EBBankDetailResponse extends EBBankResponse {

    private final List<Detail> details;

    private String keepFlag;

    public EBBankDetailResponse(List<Detail> details) {
        this.details = details;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public String getKeepFlag() {
        return keepFlag;
    }

    public void setKeepFlag(String keepFlag) {
        this.keepFlag = keepFlag;
    }
}

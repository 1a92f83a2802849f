/*
 * Holds one note's details as a flat bean: String fields plus a list of NoteSidesInfo. Every
 * scalar, amounts, dates and flags included, is kept as text, so nothing is parsed, rounded or
 * format-checked here and values come back exactly as set. All fields start null, and no setter
 * reads or changes any other field, so the class keeps no rule between them. It declares no equals
 * or hashCode, so two Details holding the same values are still unequal under equals.
 */
package kd.ebg.note.common.entity.biz.notedetail;

import java.util.List;

public class Detail {

    /**
     * Kept as text, so leading zeros survive; nothing here checks its length or that it holds only
     * digits.
     */
    private String noteNo;

    /**
     * Text, not a number, so "1000" and "1000.00" are stored as two different values and no
     * arithmetic or rounding happens here; a caller that sums amounts must parse them first.
     */
    private String amount;

    /**
     * Free text; the class does not limit it to any set of values.
     */
    private String draftType;

    /**
     * The applicant group spells its parts AcName, AcNo, BankName and BankCnaps, while the drawer,
     * acceptor and payee groups use AccName, AccNo, BankName and CnapsCode, so code copying
     * between groups must map each name by hand.
     */
    private String applicantAcName;

    private String applicantAcNo;

    private String applicantBankName;

    private String applicantBankCnaps;

    private String disposeORG;

    /**
     * Dates here, like bankRefDate, issueDate and dueDate, are Strings with no fixed pattern;
     * whatever text the setter receives is what the getter returns.
     */
    private String applicationDate;

    private String businessCode;

    private String bankRefKey;

    private String bankRefDate;

    private String currency;

    private String issueDate;

    /**
     * Nothing here relates dueDate to issueDate; compared as Strings they sort by date only when
     * both share one fixed-width pattern such as yyyyMMdd.
     */
    private String dueDate;

    /**
     * noteStatus and cirStatus are separate fields; setting one never changes the other.
     */
    private String noteStatus;

    /**
     * A String rather than a boolean, so callers must compare text, and null means the flag was
     * never set.
     */
    private String transferFlag;

    /**
     * Accessor names follow the field name exactly, so any mapping by property name sees
     * invoiceNumer as written here.
     */
    private String invoiceNumer;

    private String contractNo;

    private String explain;

    private String remark;

    /**
     * A name only; unlike the party groups below, no account or bank fields go with it.
     */
    private String preHolderName;

    /**
     * Drawer, acceptor and payee each carry the same four fields: account number, account name,
     * bank name and CnapsCode.
     */
    private String drawerAccNo;

    private String drawerAccName;

    private String drawerBankName;

    private String drawerCnapsCode;

    private String acceptorAccNo;

    private String acceptorAccName;

    private String acceptorBankName;

    private String acceptorCnapsCode;

    private String payeeAccNo;

    private String payeeAccName;

    private String payeeBankName;

    private String payeeCnapsCode;

    /**
     * The holder group has three fields only: account number, bank name and CnapsCode, with no
     * account name.
     */
    private String holderAccNo;

    private String holderBankName;

    private String holderCnapsCode;

    private String grdBag;

    /**
     * startNo and endNo are independent Strings with no check that the start comes first; compared
     * as text, "10" sorts before "9", so numeric order needs parsing.
     */
    private String startNo;

    private String endNo;

    private String cirStatus;

    /**
     * Three spare String slots, read and written like every other field; nothing in this class
     * gives them a meaning.
     */
    private String reserved1;

    private String reserved2;

    private String reserved3;

    private String subRange;

    private String settleWay;

    private String clearType;

    /**
     * A String, not a boolean, reached through getIsNewECDS and setIsNewECDS, so any mapping by
     * property name sees isNewECDS.
     */
    private String isNewECDS;

    /**
     * Null until set; a Detail with no sides and one never given a list can therefore differ, null
     * against empty.
     */
    private List<NoteSidesInfo> noteSidesInfo;

    public String getNoteNo() {
        return noteNo;
    }

    public void setNoteNo(String noteNo) {
        this.noteNo = noteNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDraftType() {
        return draftType;
    }

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public String getApplicantAcName() {
        return applicantAcName;
    }

    public void setApplicantAcName(String applicantAcName) {
        this.applicantAcName = applicantAcName;
    }

    public String getApplicantAcNo() {
        return applicantAcNo;
    }

    public void setApplicantAcNo(String applicantAcNo) {
        this.applicantAcNo = applicantAcNo;
    }

    public String getApplicantBankName() {
        return applicantBankName;
    }

    public void setApplicantBankName(String applicantBankName) {
        this.applicantBankName = applicantBankName;
    }

    public String getApplicantBankCnaps() {
        return applicantBankCnaps;
    }

    public void setApplicantBankCnaps(String applicantBankCnaps) {
        this.applicantBankCnaps = applicantBankCnaps;
    }

    public String getDisposeORG() {
        return disposeORG;
    }

    public void setDisposeORG(String disposeORG) {
        this.disposeORG = disposeORG;
    }

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getBankRefKey() {
        return bankRefKey;
    }

    public void setBankRefKey(String bankRefKey) {
        this.bankRefKey = bankRefKey;
    }

    public String getBankRefDate() {
        return bankRefDate;
    }

    public void setBankRefDate(String bankRefDate) {
        this.bankRefDate = bankRefDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getNoteStatus() {
        return noteStatus;
    }

    public void setNoteStatus(String noteStatus) {
        this.noteStatus = noteStatus;
    }

    public String getTransferFlag() {
        return transferFlag;
    }

    public void setTransferFlag(String transferFlag) {
        this.transferFlag = transferFlag;
    }

    public String getInvoiceNumer() {
        return invoiceNumer;
    }

    public void setInvoiceNumer(String invoiceNumer) {
        this.invoiceNumer = invoiceNumer;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPreHolderName() {
        return preHolderName;
    }

    public void setPreHolderName(String preHolderName) {
        this.preHolderName = preHolderName;
    }

    public String getDrawerAccNo() {
        return drawerAccNo;
    }

    public void setDrawerAccNo(String drawerAccNo) {
        this.drawerAccNo = drawerAccNo;
    }

    public String getDrawerAccName() {
        return drawerAccName;
    }

    public void setDrawerAccName(String drawerAccName) {
        this.drawerAccName = drawerAccName;
    }

    public String getDrawerBankName() {
        return drawerBankName;
    }

    public void setDrawerBankName(String drawerBankName) {
        this.drawerBankName = drawerBankName;
    }

    public String getDrawerCnapsCode() {
        return drawerCnapsCode;
    }

    public void setDrawerCnapsCode(String drawerCnapsCode) {
        this.drawerCnapsCode = drawerCnapsCode;
    }

    public String getAcceptorAccNo() {
        return acceptorAccNo;
    }

    public void setAcceptorAccNo(String acceptorAccNo) {
        this.acceptorAccNo = acceptorAccNo;
    }

    public String getAcceptorAccName() {
        return acceptorAccName;
    }

    public void setAcceptorAccName(String acceptorAccName) {
        this.acceptorAccName = acceptorAccName;
    }

    public String getAcceptorBankName() {
        return acceptorBankName;
    }

    public void setAcceptorBankName(String acceptorBankName) {
        this.acceptorBankName = acceptorBankName;
    }

    public String getAcceptorCnapsCode() {
        return acceptorCnapsCode;
    }

    public void setAcceptorCnapsCode(String acceptorCnapsCode) {
        this.acceptorCnapsCode = acceptorCnapsCode;
    }

    public String getPayeeAccNo() {
        return payeeAccNo;
    }

    public void setPayeeAccNo(String payeeAccNo) {
        this.payeeAccNo = payeeAccNo;
    }

    public String getPayeeAccName() {
        return payeeAccName;
    }

    public void setPayeeAccName(String payeeAccName) {
        this.payeeAccName = payeeAccName;
    }

    public String getPayeeBankName() {
        return payeeBankName;
    }

    public void setPayeeBankName(String payeeBankName) {
        this.payeeBankName = payeeBankName;
    }

    public String getPayeeCnapsCode() {
        return payeeCnapsCode;
    }

    public void setPayeeCnapsCode(String payeeCnapsCode) {
        this.payeeCnapsCode = payeeCnapsCode;
    }

    public String getHolderAccNo() {
        return holderAccNo;
    }

    public void setHolderAccNo(String holderAccNo) {
        this.holderAccNo = holderAccNo;
    }

    public String getHolderBankName() {
        return holderBankName;
    }

    public void setHolderBankName(String holderBankName) {
        this.holderBankName = holderBankName;
    }

    public String getHolderCnapsCode() {
        return holderCnapsCode;
    }

    public void setHolderCnapsCode(String holderCnapsCode) {
        this.holderCnapsCode = holderCnapsCode;
    }

    public String getGrdBag() {
        return grdBag;
    }

    public void setGrdBag(String grdBag) {
        this.grdBag = grdBag;
    }

    public String getStartNo() {
        return startNo;
    }

    public void setStartNo(String startNo) {
        this.startNo = startNo;
    }

    public String getEndNo() {
        return endNo;
    }

    public void setEndNo(String endNo) {
        this.endNo = endNo;
    }

    public String getCirStatus() {
        return cirStatus;
    }

    public void setCirStatus(String cirStatus) {
        this.cirStatus = cirStatus;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public String getReserved3() {
        return reserved3;
    }

    public void setReserved3(String reserved3) {
        this.reserved3 = reserved3;
    }

    public String getSubRange() {
        return subRange;
    }

    public void setSubRange(String subRange) {
        this.subRange = subRange;
    }

    public String getSettleWay() {
        return settleWay;
    }

    public void setSettleWay(String settleWay) {
        this.settleWay = settleWay;
    }

    public String getClearType() {
        return clearType;
    }

    public void setClearType(String clearType) {
        this.clearType = clearType;
    }

    public String getIsNewECDS() {
        return isNewECDS;
    }

    public void setIsNewECDS(String isNewECDS) {
        this.isNewECDS = isNewECDS;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this Detail's
     * contents.
     */
    public List<NoteSidesInfo> getNoteSidesInfo() {
        return noteSidesInfo;
    }

    /**
     * Stores the caller's list reference, not a copy; later changes the caller makes to that list
     * show through getNoteSidesInfo.
     */
    public void setNoteSidesInfo(List<NoteSidesInfo> noteSidesInfo) {
        this.noteSidesInfo = noteSidesInfo;
    }
}

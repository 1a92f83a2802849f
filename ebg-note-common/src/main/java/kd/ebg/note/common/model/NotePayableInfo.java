/*
 * Holds one payable-note record as mutable state: identifiers and serial numbers, drawer, acceptor
 * and payee account details, an amount, three dates, status strings with a bak-prefixed copy set,
 * and two timestamps. Every field is set and read through its own accessor, with no validation and
 * no derived values. Whatever consistency the fields need among themselves is kept by the code
 * that fills them. The class does not implement Serializable and does not override equals or
 * hashCode, so two instances with equal fields still compare unequal.
 */
package kd.ebg.note.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Getters return the stored references and setters store what they receive. String, BigDecimal and
 * java.time values are immutable, so sharing them gives no way to change this object except
 * through its setters.
 */
public class NotePayableInfo {

    /**
     * id and the batch, detail and bank batch sequence ids are plain strings. Nothing here
     * generates them or checks that they are unique.
     */
    private String id;

    private String batchSeqId;

    private String detailSeqId;

    private String bankBatchSeqId;

    /**
     * updateBatchSeq is separate from batchSeqId, so setting one leaves the other unchanged.
     */
    private String updateBatchSeq;

    private String ebgID;

    private String operationCode;

    private String billNo;

    /**
     * obssid, grdBag, contractNo and the request and response serial numbers are stored exactly as
     * given, with no format checks.
     */
    private String obssid;

    private String draftType;

    private String rqstserialno;

    private String rspserialno;

    private String contractNo;

    private String grdBag;

    private String transferFlag;

    /**
     * startNo and endNo are strings, so comparing them as a range compares text. For example, "9"
     * sorts after "10" under String.compareTo unless both are padded to the same length.
     */
    private String startNo;

    private String endNo;

    /**
     * cirStatus and noteStatus are strings kept apart from the int status field. The class never
     * derives one from another.
     */
    private String cirStatus;

    private String noteStatus;

    private String drawerAccNo;

    private String drawerAccName;

    /**
     * The drawer side has no bank name field, while the acceptor and payee sides each have a bank
     * name next to their Cnaps string.
     */
    private String drawerBankCnaps;

    private String acceptorAccNo;

    private String acceptorAccName;

    private String acceptorBankCnaps;

    private String acceptorBankName;

    private String payeeAccNo;

    private String payeeAccName;

    private String payeeBankCnaps;

    private String payeeBankName;

    /**
     * BigDecimal keeps scale, so compare amounts with compareTo rather than equals. new
     * BigDecimal("100.0").equals(new BigDecimal("100.00")) is false, while compareTo returns 0.
     * The field is null until set.
     */
    private BigDecimal amount;

    /**
     * issueDate, dueDate and bookingDate are LocalDate values with no time or zone. Nothing here
     * checks their order or that they are set.
     */
    private LocalDate issueDate;

    private LocalDate dueDate;

    private LocalDate bookingDate;

    /**
     * status is a primitive int defaulting to 0, so an object whose status was never set reads the
     * same as one set to 0. statusName and statusMsg are separate strings and are not derived from
     * it.
     */
    private int status;

    private String statusName;

    private String statusMsg;

    private String bankStatus;

    private String bankMsg;

    /**
     * errorMsg is held apart from statusMsg and bankMsg, so each has to be set on its own.
     */
    private String errorMsg;

    /**
     * The bak-prefixed fields repeat the String types of statusMsg, bankStatus, bankMsg and
     * errorMsg as separate storage. Writing one set does not update the other, and there is no bak
     * counterpart of the int status here.
     */
    private String bakStatusMsg;

    private String bakBankStatus;

    private String bakBankMsg;

    private String bakErrorMsg;

    /**
     * Only reserved1 and reserved4 exist in this class, whereas NoteReceivableInfo also has
     * reserved2 and reserved3.
     */
    private String reserved1;

    private String reserved4;

    /**
     * LocalDateTime carries no zone or offset, so the zone these times refer to comes from the
     * code that sets them. Nothing here fills them automatically.
     */
    private LocalDateTime submitSuccessTime;

    private LocalDateTime updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBatchSeqId() {
        return batchSeqId;
    }

    public void setBatchSeqId(String batchSeqId) {
        this.batchSeqId = batchSeqId;
    }

    public String getDetailSeqId() {
        return detailSeqId;
    }

    public void setDetailSeqId(String detailSeqId) {
        this.detailSeqId = detailSeqId;
    }

    public String getBankBatchSeqId() {
        return bankBatchSeqId;
    }

    public void setBankBatchSeqId(String bankBatchSeqId) {
        this.bankBatchSeqId = bankBatchSeqId;
    }

    public String getUpdateBatchSeq() {
        return updateBatchSeq;
    }

    public void setUpdateBatchSeq(String updateBatchSeq) {
        this.updateBatchSeq = updateBatchSeq;
    }

    public String getEbgID() {
        return ebgID;
    }

    public void setEbgID(String ebgID) {
        this.ebgID = ebgID;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getObssid() {
        return obssid;
    }

    public void setObssid(String obssid) {
        this.obssid = obssid;
    }

    public String getDraftType() {
        return draftType;
    }

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public String getRqstserialno() {
        return rqstserialno;
    }

    public void setRqstserialno(String rqstserialno) {
        this.rqstserialno = rqstserialno;
    }

    public String getRspserialno() {
        return rspserialno;
    }

    public void setRspserialno(String rspserialno) {
        this.rspserialno = rspserialno;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getGrdBag() {
        return grdBag;
    }

    public void setGrdBag(String grdBag) {
        this.grdBag = grdBag;
    }

    public String getTransferFlag() {
        return transferFlag;
    }

    public void setTransferFlag(String transferFlag) {
        this.transferFlag = transferFlag;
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

    public String getNoteStatus() {
        return noteStatus;
    }

    public void setNoteStatus(String noteStatus) {
        this.noteStatus = noteStatus;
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

    public String getDrawerBankCnaps() {
        return drawerBankCnaps;
    }

    public void setDrawerBankCnaps(String drawerBankCnaps) {
        this.drawerBankCnaps = drawerBankCnaps;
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

    public String getAcceptorBankCnaps() {
        return acceptorBankCnaps;
    }

    public void setAcceptorBankCnaps(String acceptorBankCnaps) {
        this.acceptorBankCnaps = acceptorBankCnaps;
    }

    public String getAcceptorBankName() {
        return acceptorBankName;
    }

    public void setAcceptorBankName(String acceptorBankName) {
        this.acceptorBankName = acceptorBankName;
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

    public String getPayeeBankCnaps() {
        return payeeBankCnaps;
    }

    public void setPayeeBankCnaps(String payeeBankCnaps) {
        this.payeeBankCnaps = payeeBankCnaps;
    }

    public String getPayeeBankName() {
        return payeeBankName;
    }

    public void setPayeeBankName(String payeeBankName) {
        this.payeeBankName = payeeBankName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public LocalDate getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(LocalDate issueDate) {
        this.issueDate = issueDate;
    }

    public LocalDate getDueDate() {
        return dueDate;
    }

    public void setDueDate(LocalDate dueDate) {
        this.dueDate = dueDate;
    }

    public LocalDate getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(LocalDate bookingDate) {
        this.bookingDate = bookingDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getBankStatus() {
        return bankStatus;
    }

    public void setBankStatus(String bankStatus) {
        this.bankStatus = bankStatus;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setBankMsg(String bankMsg) {
        this.bankMsg = bankMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getBakStatusMsg() {
        return bakStatusMsg;
    }

    public void setBakStatusMsg(String bakStatusMsg) {
        this.bakStatusMsg = bakStatusMsg;
    }

    public String getBakBankStatus() {
        return bakBankStatus;
    }

    public void setBakBankStatus(String bakBankStatus) {
        this.bakBankStatus = bakBankStatus;
    }

    public String getBakBankMsg() {
        return bakBankMsg;
    }

    public void setBakBankMsg(String bakBankMsg) {
        this.bakBankMsg = bakBankMsg;
    }

    public String getBakErrorMsg() {
        return bakErrorMsg;
    }

    public void setBakErrorMsg(String bakErrorMsg) {
        this.bakErrorMsg = bakErrorMsg;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved4() {
        return reserved4;
    }

    public void setReserved4(String reserved4) {
        this.reserved4 = reserved4;
    }

    public LocalDateTime getSubmitSuccessTime() {
        return submitSuccessTime;
    }

    public void setSubmitSuccessTime(LocalDateTime submitSuccessTime) {
        this.submitSuccessTime = submitSuccessTime;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }
}

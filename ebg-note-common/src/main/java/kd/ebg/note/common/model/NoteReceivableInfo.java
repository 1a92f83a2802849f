/*
 * Holds one receivable-note record as mutable state: identifiers and serial numbers, operation and
 * update markers, acceptance and discount strings, drawer, acceptor and payee details, a due date,
 * int status and counter fields, eight reserved or reversed strings plus two more, and two
 * timestamps. Every field is read and written through its own plain accessor, with no checks or
 * derived values. Compared with NotePayableInfo, it has no amount, issue date or booking date. It
 * adds an int bakStatus, three counters and city fields. It is not Serializable and keeps Object's
 * equals and hashCode, so equality is by identity.
 */
package kd.ebg.note.common.model;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Setters store the given reference or value as is, and getters return it unchanged. Reference
 * fields start as null and int fields start as 0.
 */
public class NoteReceivableInfo {

    private String id;

    private String batchSeqId;

    private String detailSeqId;

    private String bankBatchSeqId;

    private String updateBatchSeq;

    /**
     * updateOperation is separate from operationCode and updateBatchSeq, and the class does not
     * tie them together.
     */
    private String updateOperation;

    private String ebgID;

    private String operationCode;

    private String billNo;

    /**
     * bankRefKey is a plain string. Nothing here checks it against billNo or the serial numbers.
     */
    private String bankRefKey;

    private String draftType;

    private String rqstserialno;

    private String rspserialno;

    private String transferFlag;

    /**
     * autoAccept and discountType are free strings. No set of allowed values is enforced.
     */
    private String autoAccept;

    private String discountType;

    /**
     * disCountRate is held as text, not a number, so arithmetic needs a parse first, for example
     * new BigDecimal("3.25"). A blank or malformed string throws NumberFormatException at that
     * parse, not here. Its accessors give the JavaBeans property name disCountRate.
     */
    private String disCountRate;

    private String otherInfo;

    /**
     * startNo and endNo are strings, so ordering them compares text. For example, "9" sorts after
     * "10" under String.compareTo unless both have the same length.
     */
    private String startNo;

    private String endNo;

    private String cirStatus;

    private String noteStatus;

    /**
     * The drawer side holds only an account number here, with no name or Cnaps string.
     */
    private String drawerAccNo;

    private String acceptorAccNo;

    private String acceptorAccName;

    /**
     * acceptorAccCity and payeeCity are plain strings. Nothing here links them to the Cnaps or
     * bank name fields.
     */
    private String acceptorAccCity;

    private String payeeAccNo;

    private String payeeAccName;

    private String payeeBankCnaps;

    private String payeeBankName;

    private String payeeCity;

    /**
     * dueDate is the only date in this class. LocalDate carries no time or zone, and the field is
     * null until set.
     */
    private LocalDate dueDate;

    /**
     * status and bakStatus are primitive ints defaulting to 0, so an unset status cannot be told
     * apart from one set to 0. statusName and statusMsg are not derived from either.
     */
    private int status;

    private int bakStatus;

    /**
     * submitCount, syncCount and totalCount have no increment methods, so changing one means
     * reading it and calling the setter. For example, getSubmitCount() returning 2 is followed by
     * setSubmitCount(3). Nothing relates totalCount to the other two. An int raised past
     * Integer.MAX_VALUE wraps to a negative number.
     */
    private int submitCount;

    private int syncCount;

    private int totalCount;

    private String statusName;

    private String statusMsg;

    private String bankStatus;

    private String bankMsg;

    /**
     * reserved1 to reserved4 and reversed1 to reversed4 are eight distinct fields, each with its
     * own accessors. Writing reserved1 leaves reversed1 unchanged, so callers must use the exact
     * name the reading code expects.
     */
    private String reserved1;

    private String reserved2;

    private String reserved3;

    private String reserved4;

    private String reversed1;

    private String reversed2;

    private String reversed3;

    private String reversed4;

    /**
     * reversedBizField and reversedSysField are two more free strings. This class gives them no
     * structure.
     */
    private String reversedBizField;

    private String reversedSysField;

    /**
     * LocalDateTime has no zone or offset, so what submitSuccessTime and updateTime mean depends
     * on the zone of the code that sets them. Nothing here sets them automatically.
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

    public String getUpdateOperation() {
        return updateOperation;
    }

    public void setUpdateOperation(String updateOperation) {
        this.updateOperation = updateOperation;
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

    public String getBankRefKey() {
        return bankRefKey;
    }

    public void setBankRefKey(String bankRefKey) {
        this.bankRefKey = bankRefKey;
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

    public String getTransferFlag() {
        return transferFlag;
    }

    public void setTransferFlag(String transferFlag) {
        this.transferFlag = transferFlag;
    }

    public String getAutoAccept() {
        return autoAccept;
    }

    public void setAutoAccept(String autoAccept) {
        this.autoAccept = autoAccept;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDisCountRate() {
        return disCountRate;
    }

    public void setDisCountRate(String disCountRate) {
        this.disCountRate = disCountRate;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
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

    public String getAcceptorAccCity() {
        return acceptorAccCity;
    }

    public void setAcceptorAccCity(String acceptorAccCity) {
        this.acceptorAccCity = acceptorAccCity;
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

    public String getPayeeCity() {
        return payeeCity;
    }

    public void setPayeeCity(String payeeCity) {
        this.payeeCity = payeeCity;
    }

    public LocalDate getDueDate() {
        return dueDate;
    }

    public void setDueDate(LocalDate dueDate) {
        this.dueDate = dueDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBakStatus() {
        return bakStatus;
    }

    public void setBakStatus(int bakStatus) {
        this.bakStatus = bakStatus;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public int getSyncCount() {
        return syncCount;
    }

    public void setSyncCount(int syncCount) {
        this.syncCount = syncCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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

    public String getReserved4() {
        return reserved4;
    }

    public void setReserved4(String reserved4) {
        this.reserved4 = reserved4;
    }

    public String getReversed1() {
        return reversed1;
    }

    public void setReversed1(String reversed1) {
        this.reversed1 = reversed1;
    }

    public String getReversed2() {
        return reversed2;
    }

    public void setReversed2(String reversed2) {
        this.reversed2 = reversed2;
    }

    public String getReversed3() {
        return reversed3;
    }

    public void setReversed3(String reversed3) {
        this.reversed3 = reversed3;
    }

    public String getReversed4() {
        return reversed4;
    }

    public void setReversed4(String reversed4) {
        this.reversed4 = reversed4;
    }

    public String getReversedBizField() {
        return reversedBizField;
    }

    public void setReversedBizField(String reversedBizField) {
        this.reversedBizField = reversedBizField;
    }

    public String getReversedSysField() {
        return reversedSysField;
    }

    public void setReversedSysField(String reversedSysField) {
        this.reversedSysField = reversedSysField;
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

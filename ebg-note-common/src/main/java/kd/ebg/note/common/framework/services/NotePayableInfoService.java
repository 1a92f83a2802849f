/*
 * Persists and queries note payment records and ties each batch to the cluster node that wrote it.
 * The node id is read once at construction and matched against each record's ebgID to decide batch
 * ownership. State moves go through compareAndSetState, which checks every record's current status
 * before writing through save. save puts the whole list in its own transaction, while update and
 * update4SubmitFail write record by record through the repository without opening one.
 */
package kd.ebg.note.common.framework.services;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.ebg.note.common.core.cluster.SingleNodeIDGetter;
import kd.ebg.note.common.core.utils.FieldUtils;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.repository.NotePayableInfoRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NotePayableInfoService {

    public NotePayableInfoService(SingleNodeIDGetter nodeIDGetter) {
        this.nodeId = nodeIDGetter.nodeID();
    }

    public static NotePayableInfoService getInstance() {
        return SpringContextUtil.getBean(NotePayableInfoService.class);
    }

    EBGLogger log = EBGLogger.getInstance().getLogger(NotePayableInfoService.class);

    private final String nodeId;

    @Autowired
    private NotePayableInfoRepository notePayableInfoRepository;

    public List<NotePayableInfo> selectByBatchSeqID(String batchSeqID) {
        return notePayableInfoRepository.findByBatchSeqId(batchSeqID);
    }


    public boolean batchSeqIDExist(String batchSeqID) {
        return notePayableInfoRepository.countByBatchSeqId(batchSeqID) > 0;
    }

    /**
     * Each record's updateTime is stamped before the write. Any repository exception is logged,
     * marks the transaction for rollback and is rethrown wrapped as a service exception. Errors
     * from closing the handle are swallowed, so they never replace the result or the original
     * exception.
     */
    public List<NotePayableInfo> save(List<NotePayableInfo> notePayableInfos) {
        notePayableInfos.forEach(paymentInfo -> paymentInfo.setUpdateTime(LocalDateTime.now()));
        TXHandle h = TX.requiresNew();
        try {
            return notePayableInfoRepository.save(notePayableInfos);
        } catch (Exception e) {
            log.error("付款记录写入出现异常" + e.getMessage());
            h.markRollback();
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("付款记录写入出现异常", "NotePayableInfoService_0", "ebg-note-common", new Object[]{}), e);
        } finally {
            try {
                h.close();
            } catch (Throwable ee) {
            }
        }
    }

    /**
     * An empty lookup returns true. A single record whose ebgID differs from this node's id makes
     * the result false.
     */
    public boolean isBatchOwnMe(String bankBatchSeqId) {
        List<NotePayableInfo> notePayableInfos = notePayableInfoRepository.findByBankBatchSeqId(bankBatchSeqId);
        for (NotePayableInfo info : notePayableInfos) {
            if (!Objects.equals(info.getEbgID(), nodeId)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns null when a record's status differs from expectedState or when the save throws;
     * otherwise it returns the saved list. Status, messages and submitSuccessTime are set in the
     * same pass as the check. If the third record mismatches, the first two stay changed in
     * memory, but nothing is written.
     */
    public List<NotePayableInfo> compareAndSetState(List<NotePayableInfo> notePayableInfos, PaymentState expectedState,
                                                      PaymentState state) {
        for (NotePayableInfo info : notePayableInfos) {
            if (info.getStatus() != expectedState.getId()) {
                log.info("付款 :{} 的状态:{} 与预期的状态: {}不一致", info.getId(), info.getStatus(), expectedState.getId());
                return null;
            }
            info.setStatus(state.getId());
            info.setStatusMsg(state.getCnName());
            info.setStatusName(state.getEnName());
            info.setSubmitSuccessTime(LocalDateTime.now());
        }
        try {
            return save(notePayableInfos);
        } catch (Throwable e) {
            // This line expects a non-empty list; the first record's bank batch number identifies
            // the batch in the log.
            String bankBatchSeqID = notePayableInfos.get(0).getBankBatchSeqId();
            log.error("银行批次号为:{}", bankBatchSeqID);
            log.error("尝试修改状态失败" + e.getMessage(), e);
            return null;
        }
    }


    /**
     * Sorts a shallow copy of the array by id. The caller's array keeps its order, while the same
     * objects are saved one at a time in ascending id order. Ids must be non-null and comparable.
     * Returns the array length, not a count reported by the repository.
     */
    public int update(NotePayableInfo[] toUpdate) {
        NotePayableInfo[] toUpdateCopyOrderById = new NotePayableInfo[toUpdate.length];
        System.arraycopy(toUpdate, 0, toUpdateCopyOrderById, 0, toUpdate.length);
        /**
         * 按id排序
         */
        Arrays.sort(toUpdateCopyOrderById, Comparator.comparing(o -> o.getId()));

        for (int i = 0; i < toUpdateCopyOrderById.length; i++) {
            toUpdateCopyOrderById[i].setStatusMsg(toUpdateCopyOrderById[i].getStatusMsg());
            toUpdateCopyOrderById[i].setBankStatus(toUpdateCopyOrderById[i].getBankStatus());
            toUpdateCopyOrderById[i].setBankMsg(toUpdateCopyOrderById[i].getBankMsg());
            toUpdateCopyOrderById[i].setErrorMsg(toUpdateCopyOrderById[i].getErrorMsg());
            toUpdateCopyOrderById[i].setBakStatusMsg(toUpdateCopyOrderById[i].getBakStatusMsg());
            toUpdateCopyOrderById[i].setBakBankStatus(toUpdateCopyOrderById[i].getBakBankStatus());
            toUpdateCopyOrderById[i].setBakBankMsg(toUpdateCopyOrderById[i].getBakBankMsg());
            toUpdateCopyOrderById[i].setBakErrorMsg(toUpdateCopyOrderById[i].getBakErrorMsg());
            notePayableInfoRepository.save(toUpdateCopyOrderById[i]);
        }
        return toUpdateCopyOrderById.length;
    }


    /**
     * Each input is copied field by field into a new object, and the setters below touch only the
     * copies. Each copy is marked FAIL, given the exception's message as errorMsg and a fresh
     * update batch sequence, then saved. The saved results then go to update for a second save in
     * id order.
     */
    public int update4SubmitFail(NotePayableInfo[] input, Exception t) {
        NotePayableInfo[] cloned = new NotePayableInfo[input.length];
        for (int i = 0; i < input.length; i++) {
            NotePayableInfo info = new NotePayableInfo();
            FieldUtils.fieldsCopy(input[i], info);
            info.setUpdateBatchSeq(Sequence.gen16Sequence());
            info.setStatus(PaymentState.FAIL.getId());
            info.setStatusName(PaymentState.FAIL.getCnName());
            info.setStatusMsg(PaymentState.FAIL.getCnName());
            info.setErrorMsg(t.getMessage());
            cloned[i] = notePayableInfoRepository.save(info);
        }
        return update(cloned);
    }

    public List<NotePayableInfo> selectByBatchSeqIDAndDetailSeqID(String batchSeqID,
                                                                  String detailSeqID) {
        return notePayableInfoRepository.findByBatchSeqIDAndDetailSeqID(batchSeqID, detailSeqID);
    }
}

/*
 * Persists and queries note receivable records on the same pattern as the payable side. A node id
 * read at construction decides batch ownership. compareAndSetState checks every record's status
 * before writing, and save writes a whole list in its own transaction. Two private helpers build
 * partial copies of a record that hold only the id and the fields an update or a state change
 * needs.
 */
package kd.ebg.note.common.framework.services;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.ebg.note.common.core.cluster.SingleNodeIDGetter;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.model.repository.NoteReceivableInfoRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NoteReceivableInfoService {

    private final String nodeId;

    public NoteReceivableInfoService(SingleNodeIDGetter nodeIDGetter) {
        this.nodeId = nodeIDGetter.nodeID();
    }

    EBGLogger log = EBGLogger.getInstance().getLogger(NoteReceivableInfoService.class);

    @Autowired
    private NoteReceivableInfoRepository noteReceivableInfoRepository;


    public static NoteReceivableInfoService getInstance() {
        return SpringContextUtil.getBean(NoteReceivableInfoService.class);
    }

    public List<NoteReceivableInfo> selectByBatchSeqID(String batchSeqID) {
        return noteReceivableInfoRepository.findByBatchSeqId(batchSeqID);
    }


    public boolean batchSeqIDExist(String batchSeqID) {
        return noteReceivableInfoRepository.countByBatchSeqId(batchSeqID) > 0;
    }

    /**
     * Stamps updateTime on every record, then writes the list in a new transaction. A failure
     * marks the transaction for rollback and is rethrown as a service exception. A failure while
     * closing the handle is logged rather than thrown.
     */
    public List<NoteReceivableInfo> save(List<NoteReceivableInfo> noteReceivableInfos) {
        noteReceivableInfos.forEach(receivableInfo -> receivableInfo.setUpdateTime(LocalDateTime.now()));
        TXHandle h = TX.requiresNew();
        try {
            return noteReceivableInfoRepository.save(noteReceivableInfos);
        } catch (Exception e) {
            log.error("付款记录写入出现异常" + e.getMessage());
            h.markRollback();
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("付款记录写入出现异常", "NoteReceivableInfoService_0", "ebg-note-common", new Object[]{}), e);
        } finally {
            try {
                h.close();
            } catch (Throwable e) {
                log.error("异常", e.getMessage());
            }
        }
    }

    /**
     * Returns true for an empty lookup, and false as soon as any record's ebgID differs from this
     * node's id.
     */
    public boolean isBatchOwnMe(String bankBatchSeqId) {
        List<NoteReceivableInfo> noteReceivableInfos = noteReceivableInfoRepository.findByBankBatchSeqId(bankBatchSeqId);
        for (NoteReceivableInfo info : noteReceivableInfos) {
            if (!Objects.equals(info.getEbgID(), nodeId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null on a status mismatch or when save throws. Records checked before a mismatch
     * keep their new status in memory but are not written. A failed save is logged at warn level
     * with the first record's bank batch number, so the list is expected to be non-empty.
     */
    public List<NoteReceivableInfo> compareAndSetState(List<NoteReceivableInfo> noteReceivableInfos,
                                                         PaymentState expectedState, PaymentState state) {
        for (NoteReceivableInfo info : noteReceivableInfos) {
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
            return save(noteReceivableInfos);
        } catch (Exception e) {
            String bankBatchSeqID = noteReceivableInfos.get(0).getBankBatchSeqId();
            log.warn("银行批次号为:{}", bankBatchSeqID);
            log.warn("尝试修改状态失败", e);
            return null;
        }
    }

    /**
     * Builds a fresh record that carries only the id, status, backup status, the submit, sync and
     * total counts, and a new updateTime. The update batch sequence and operation come from the
     * current EBContext when one is bound; without a context they stay unset.
     */
    private static NoteReceivableInfo format4Update(NoteReceivableInfo noteReceivableInfo) {
        NoteReceivableInfo cloned = new NoteReceivableInfo();
        cloned.setId(noteReceivableInfo.getId());
        EBContext context = EBContext.getContext();
        if (null != context) {
            cloned.setUpdateBatchSeq((context.getBankRequestSeq()));
            cloned.setUpdateOperation((context.getSubBizName()));
        }
        cloned.setUpdateTime(LocalDateTime.now());
        cloned.setStatus(noteReceivableInfo.getStatus());
        cloned.setBakStatus(noteReceivableInfo.getBakStatus());
        cloned.setSubmitCount(noteReceivableInfo.getSubmitCount());
        cloned.setSyncCount(noteReceivableInfo.getSyncCount());
        cloned.setTotalCount(noteReceivableInfo.getTotalCount());
        return cloned;
    }


    /**
     * Builds a fresh record with the id, the given state's id as status, the bank status and
     * message, and the reversed fields. Everything else, including updateTime, is left unset.
     */
    private static NoteReceivableInfo setNoteReceivableState(NoteReceivableInfo noteReceivableInfo, PaymentState status) {
        NoteReceivableInfo cloned = new NoteReceivableInfo();
        cloned.setId(noteReceivableInfo.getId());
        cloned.setStatus(status.getId());
        cloned.setBankStatus(noteReceivableInfo.getBankStatus());
        cloned.setBankMsg(noteReceivableInfo.getBankMsg());
        cloned.setReversedBizField(noteReceivableInfo.getReversedBizField());
        cloned.setReversedSysField(noteReceivableInfo.getReversedSysField());
        cloned.setReversed1(noteReceivableInfo.getReversed1());
        cloned.setReversed2(noteReceivableInfo.getReversed2());
        cloned.setReversed3(noteReceivableInfo.getReversed3());
        cloned.setReversed4(noteReceivableInfo.getReversed4());
        return cloned;
    }

    /**
     * Matches on batch and detail sequence together and returns every matching record as a list.
     */
    public List<NoteReceivableInfo> selectByBatchSeqIDAndDetailSeqID(String batchSeqID,
                                                                     String detailSeqID) {
        return noteReceivableInfoRepository.findByBatchSeqIDAndDetailSeqID(batchSeqID, detailSeqID);
    }
}

package kd.ebg.note.business.notePayable.atomic;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.atomic.IBankServiceDesc;
import kd.ebg.note.common.model.NotePayableInfo;

/**
 * 应付票据业务实现前置处理 <br/>
 * 根据子业务标识subBizType选择实现类，并给出票据的分包键：notes with the same key go to the bank in
 * the same packages. The package key getters give getDefautPackageKey unless a bank overrides them.
 */
public abstract class AbstractNotePayablePretreatImpl implements
        IBankService<BankNotePayableRequest, EBBankNotePayableResponse, NotePayableInfo>, IBankServiceDesc {

    /** The payable subBizTypes, named after the getters below. */
    public static final List<String> SUB_BIZ_TYPES = Collections.unmodifiableList(Arrays.asList(
            "remitRegister", "remitAccept", "remitReceive", "remitRevocation", "noteCancle"));

    /**
     * The class name of the implementation for the subBizType; an unknown subBizType, or one the
     * bank gives no class for, is refused with a service exception.
     */
    public String getImplClass(String subBizType) {
        String implClass;
        if ("remitRegister".equals(subBizType)) {
            implClass = getRemitRegisterImplClass();
        } else if ("remitAccept".equals(subBizType)) {
            implClass = getRemitAcceptImplClass();
        } else if ("remitReceive".equals(subBizType)) {
            implClass = getRemitReceiveImplClass();
        } else if ("remitRevocation".equals(subBizType)) {
            implClass = getRemitRevocationImplClass();
        } else if ("noteCancle".equals(subBizType)) {
            implClass = getNoteCancleImplClass();
        } else {
            implClass = null;
        }
        if (StringUtils.isEmpty(implClass)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到%s业务的实现类型。",
                    "AbstractNotePayablePretreatImpl_0", "ebg-note-business", new Object[0]), subBizType));
        }
        return implClass;
    }

    /**
     * The key that groups the note into packages for the subBizType.
     */
    public String getPackageKey(String subBizType, NotePayableInfo notePayableInfo) {
        if ("remitRegister".equals(subBizType)) {
            return getRemitRegisterPackageKey(notePayableInfo);
        } else if ("remitAccept".equals(subBizType)) {
            return getRemitAcceptPackageKey(notePayableInfo);
        } else if ("remitReceive".equals(subBizType)) {
            return getRemitReceivePackageKey(notePayableInfo);
        } else if ("remitRevocation".equals(subBizType)) {
            return getRemitRevocationPackageKey(notePayableInfo);
        } else if ("noteCancle".equals(subBizType)) {
            return getNoteCanclePackageKey(notePayableInfo);
        }
        return getDefautPackageKey(notePayableInfo);
    }

    protected abstract String getDefautPackageKey(NotePayableInfo notePayableInfo);

    /** 出票 */
    protected abstract String getRemitRegisterImplClass();

    protected String getRemitRegisterPackageKey(NotePayableInfo notePayableInfo) {
        return getDefautPackageKey(notePayableInfo);
    }

    /** 提示承兑 */
    protected abstract String getRemitAcceptImplClass();

    protected String getRemitAcceptPackageKey(NotePayableInfo notePayableInfo) {
        return getDefautPackageKey(notePayableInfo);
    }

    /** 提示收票 */
    protected abstract String getRemitReceiveImplClass();

    protected String getRemitReceivePackageKey(NotePayableInfo notePayableInfo) {
        return getDefautPackageKey(notePayableInfo);
    }

    /** 撤票 */
    protected abstract String getRemitRevocationImplClass();

    protected String getRemitRevocationPackageKey(NotePayableInfo notePayableInfo) {
        return getDefautPackageKey(notePayableInfo);
    }

    /** 撤销 */
    protected abstract String getNoteCancleImplClass();

    protected String getNoteCanclePackageKey(NotePayableInfo notePayableInfo) {
        return getDefautPackageKey(notePayableInfo);
    }

    /**
     * A pretreat is chosen as the version's pretreat, never by a note.
     */
    @Override
    public boolean match(NotePayableInfo notePayableInfo) {
        return true;
    }

    @Override
    public long getBankInterval() {
        return 0;
    }
}

/*
 * Turns a receivable subBizType into two things a bank supplies: the name of its implementation
 * class and the key each note is packaged under. getImplClass and getPackageKey test the same
 * eight names in the same order. Only the class-name getters are abstract, so every bank must name
 * a class for all eight types, even ones it only refuses through an empty name. The package-key
 * getters are optional overrides that fall back on getDefautPackageKey.
 */
package kd.ebg.note.business.noteReceivable.atomic;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.EBBankNoteReceivableResponse;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.atomic.IBankServiceDesc;
import kd.ebg.note.common.model.NoteReceivableInfo;

/**
 * 应收票据业务实现前置处理 <br/>
 * 根据子业务标识subBizType选择实现类，并给出票据的分包键：notes with the same key go to the bank in
 * the same packages. The package key getters give getDefautPackageKey unless a bank overrides them;
 * the endorse getters keep the spelling "Endorese" that the banks implement.
 */
public abstract class AbstractNoteReceivablePretreatImpl implements
        IBankService<BankNoteReceivableRequest, EBBankNoteReceivableResponse, NoteReceivableInfo>, IBankServiceDesc {

    /** The receivable subBizTypes, named after the getters below. */
    public static final List<String> SUB_BIZ_TYPES = Collections.unmodifiableList(Arrays.asList(
            "noteSignIn", "noteEndorse", "noteDiscount", "noteDiscountAmount", "presentPayment", "pledgeNote",
            "removePledge", "noteCancle"));

    /**
     * The class name of the implementation for the subBizType; an unknown subBizType, or one the
     * bank gives no class for, is refused with a service exception.
     */
    public String getImplClass(String subBizType) {
        // Starts as null so that a subBizType outside the eight, including a null one (equals on a
        // literal is false for null), reaches the check below with no class.
        String implClass = null;
        if ("noteSignIn".equals(subBizType)) {
            implClass = getNoteSignInImplClass();
        } else if ("noteEndorse".equals(subBizType)) {
            implClass = getNoteEndoreseImplClass();
        } else if ("noteDiscount".equals(subBizType)) {
            implClass = getNoteDiscountImplClass();
        } else if ("noteDiscountAmount".equals(subBizType)) {
            implClass = getNoteDiscountAmountImplClass();
        } else if ("presentPayment".equals(subBizType)) {
            implClass = getPresentPaymentImplClass();
        } else if ("pledgeNote".equals(subBizType)) {
            implClass = getPledgeNoteImplClass();
        } else if ("removePledge".equals(subBizType)) {
            implClass = getRemovePledgeImplClass();
        } else if ("noteCancle".equals(subBizType)) {
            implClass = getNoteCancleImplClass();
        }
        // One check covers both cases: an unknown subBizType, and a bank getter that returns null
        // or a name the check counts as empty. For example, "remitRegister" is a payable type, so
        // here it keeps implClass null and is refused.
        if (StringUtils.isEmpty(implClass)) {
            // The subBizType is formatted into the message, so a null type shows as the text
            // "null".
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("未找到%s业务的实现类型。",
                    "AbstractNoteReceivablePretreatImpl_0", "ebg-note-business", new Object[0]), subBizType));
        }
        return implClass;
    }

    /**
     * The key that groups the note into packages for the subBizType.
     */
    public String getPackageKey(String subBizType, NoteReceivableInfo noteReceivableInfo) {
        // Unlike getImplClass, this never refuses. An unknown or null subBizType gets
        // getDefautPackageKey, so a note of an unmapped type is still packaged, under the default
        // key.
        if ("noteSignIn".equals(subBizType)) {
            return getNoteSignInPackageKey(noteReceivableInfo);
        } else if ("noteEndorse".equals(subBizType)) {
            return getNoteEndoresePackageKey(noteReceivableInfo);
        } else if ("noteDiscount".equals(subBizType)) {
            return getNoteDiscountPackageKey(noteReceivableInfo);
        } else if ("noteDiscountAmount".equals(subBizType)) {
            return getNoteDiscountAmountPackageKey(noteReceivableInfo);
        } else if ("presentPayment".equals(subBizType)) {
            return getPresentPaymentPackageKey(noteReceivableInfo);
        } else if ("pledgeNote".equals(subBizType)) {
            return getPledgeNotePackageKey(noteReceivableInfo);
        } else if ("removePledge".equals(subBizType)) {
            return getRemovePledgePackageKey(noteReceivableInfo);
        } else if ("noteCancle".equals(subBizType)) {
            return getNoteCanclePackageKey(noteReceivableInfo);
        }
        return getDefautPackageKey(noteReceivableInfo);
    }

    /**
     * The key every note gets unless its type's getter is overridden. It is also the key for any
     * subBizType outside the eight.
     */
    protected abstract String getDefautPackageKey(NoteReceivableInfo noteReceivableInfo);

    /** 签收 */
    protected abstract String getNoteSignInImplClass();

    /**
     * A bank overrides one of these getters to group a single type's notes differently, for
     * example by a field the default key ignores. The other types keep the default.
     */
    protected String getNoteSignInPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return getDefautPackageKey(noteReceivableInfo);
    }

    /** 背书 */
    protected abstract String getNoteEndoreseImplClass();

    protected String getNoteEndoresePackageKey(NoteReceivableInfo noteReceivableInfo) {
        return getDefautPackageKey(noteReceivableInfo);
    }

    /** 贴现 */
    protected abstract String getNoteDiscountImplClass();

    protected String getNoteDiscountPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return getDefautPackageKey(noteReceivableInfo);
    }

    /** 贴现试算 */
    protected abstract String getNoteDiscountAmountImplClass();

    protected String getNoteDiscountAmountPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return getDefautPackageKey(noteReceivableInfo);
    }

    /** 提示付款 */
    protected abstract String getPresentPaymentImplClass();

    protected String getPresentPaymentPackageKey(NoteReceivableInfo noteReceivableInfo) {
        return getDefautPackageKey(noteReceivableInfo);
    }

    /** 质押 */
    protected abstract String getPledgeNoteImplClass();

    protected String getPledgeNotePackageKey(NoteReceivableInfo noteReceivableInfo) {
        return getDefautPackageKey(noteReceivableInfo);
    }

    /** 解除质押 */
    protected abstract String getRemovePledgeImplClass();

    protected String getRemovePledgePackageKey(NoteReceivableInfo noteReceivableInfo) {
        return getDefautPackageKey(noteReceivableInfo);
    }

    /** 撤销 */
    protected abstract String getNoteCancleImplClass();

    protected String getNoteCanclePackageKey(NoteReceivableInfo noteReceivableInfo) {
        return getDefautPackageKey(noteReceivableInfo);
    }

    /**
     * A pretreat is chosen as the version's pretreat, never by a note.
     */
    @Override
    public boolean match(NoteReceivableInfo noteReceivableInfo) {
        // True for every note, null included, so the note never decides which pretreat is used.
        return true;
    }

    @Override
    public long getBankInterval() {
        // No pause between packages, the same default the submit classes give.
        return 0;
    }
}

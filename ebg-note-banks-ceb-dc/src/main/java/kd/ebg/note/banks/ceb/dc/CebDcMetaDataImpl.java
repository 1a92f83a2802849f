/*
 * Describes the CEB_DC bank version to the note framework: its identity and concurrency count, the
 * login settings a user fills in, the service classes for each note operation, and its property
 * configuration object. getBankVersionMetaInfo reads an optional JVM system property for the
 * concurrency count and falls back to 0 when it is unset or cannot be parsed. All five public
 * constants reuse the exact strings registered as login keys in getBankLoginConfig. No sequence-ID
 * creators are registered, and both init hooks do nothing.
 */
package kd.ebg.note.banks.ceb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ceb.dc.service.NotePayablePretreatImpl;
import kd.ebg.note.banks.ceb.dc.service.NoteReceivablePretreatImpl;
import kd.ebg.note.banks.ceb.dc.service.detail.NoteDetailImpl;
import kd.ebg.note.banks.ceb.dc.service.payable.accept.AcceptNotePayableImpl;
import kd.ebg.note.banks.ceb.dc.service.payable.accept.QueryAcceptNotePayableImpl;
import kd.ebg.note.banks.ceb.dc.service.payable.cancel.queryinfo.QueryCancelInfoImpl;
import kd.ebg.note.banks.ceb.dc.service.payable.receive.QueryReceiveInfoImpl;
import kd.ebg.note.banks.ceb.dc.service.payable.register.NoteImpl;
import kd.ebg.note.banks.ceb.dc.service.payable.register.QueryRegisterNotePayableImpl;
import kd.ebg.note.banks.ceb.dc.service.payable.revocation.QueryRevocationInfo;
import kd.ebg.note.banks.ceb.dc.service.receivable.cancel.QueryCancelInfo;
import kd.ebg.note.banks.ceb.dc.service.receivable.discount.QueryDiscountNoteReceivableImpl;
import kd.ebg.note.banks.ceb.dc.service.receivable.endorse.QueryEndorseInfo;
import kd.ebg.note.banks.ceb.dc.service.receivable.payment.QueryPaymentInfo;
import kd.ebg.note.banks.ceb.dc.service.receivable.pledge.QueryPledgeInfo;
import kd.ebg.note.banks.ceb.dc.service.receivable.repledge.QueryRepledgeInfo;
import kd.ebg.note.banks.ceb.dc.service.receivable.signin.QuerySignInfo;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.framework.atomic.IBankBatchSeqIDCreator;
import kd.ebg.note.common.framework.atomic.IBankDetailSeqIDCreator;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.note.common.framework.bank.meta.BankVersionMetaInfo;
import kd.ebg.note.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.note.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.model.BankLoginConfig;

public class CebDcMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Each of these values equals a key registered in getBankLoginConfig, so renaming a constant
     * or a key requires changing both together.
     */
    public static final String CIF_NO = "CifNo";
    public static final String USER_ID = "UserID";
    public static final String USER_PD = "UserPassword";
    public static final String OPERATOR_ID = "OperatorID";
    public static final String SIGNDATE4Test = "SignDate4Test";

    public BankVersionMetaInfo getBankVersionMetaInfo() {
        // JVM system property whose integer value becomes the version's concurrentCount; for
        // example, starting with -DCEB_DC_concurrentCount=5 yields 5, while an unset or empty
        // property leaves 0.
        String concurrentCountKey = "CEB_DC_concurrentCount";
        int concurrentCount = 0;

        // Integer.parseInt rejects text with spaces, such as " 5", and values outside the int
        // range, both of which drop into the catch. A negative value such as "-1" parses and is
        // passed through unchanged.
        try {
            String keyvalue = System.getProperty(concurrentCountKey);
            if (!StringUtils.isEmpty(keyvalue)) {
                concurrentCount = Integer.parseInt(keyvalue);
            }
        } catch (Exception e) {
            // invalid value: keep the default of 0
        }

        // The same resource key, CebDcMetaDataImpl_0, supplies the bank name, version name and
        // description, so all three show identical localized text. keyNames is an empty list.
        return BankVersionMetaInfo.builder()
                .bankShortName("CEB")
                .bankName(ResManager.loadKDString("光大银行直联版", "CebDcMetaDataImpl_0", "ebg-note-banks-ceb-dc", new Object[0]))
                .bankVersionID("CEB_DC")
                .bankVersionName(ResManager.loadKDString("光大银行直联版", "CebDcMetaDataImpl_0", "ebg-note-banks-ceb-dc", new Object[0]))
                .description(ResManager.loadKDString("光大银行直联版", "CebDcMetaDataImpl_0", "ebg-note-banks-ceb-dc", new Object[0]))
                .keyNames(Lists.newArrayList())
                .concurrentCount(concurrentCount)
                .build();
    }

    /**
     * Builds the login settings in a fixed order: proxy IP, proxy port, protocol, timeout,
     * charset, enterprise number, password, operator, online-banking customer number and
     * test-environment date. The literals http, 3 and GBK are given for protocol, timeout and
     * charset, and only the password entry is passed through set2password. Per its label,
     * SignDate4Test is set only when the test server's date differs from the system date, in
     * yyyy-MM-dd format, and is left empty in production.
     */
    public List<BankLoginConfig> getBankLoginConfig() {
        return Lists.newArrayList(new BankLoginConfig[]{BankLoginConfigUtil.getBankLoginConfig("ip", ResManager.loadKDString("部署CsiiProxy的服务器的IP地址", "CebDcMetaDataImpl_4", "ebg-note-banks-ceb-dc", new Object[0]), "", false, false), BankLoginConfigUtil.getBankLoginConfig("exchangePort", ResManager.loadKDString("CsiiProxy服务端口号", "CebDcMetaDataImpl_5", "ebg-note-banks-ceb-dc", new Object[0]), "", false, false), BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol", ResManager.loadKDString("通讯协议", "CebDcMetaDataImpl_6", "ebg-note-banks-ceb-dc", new Object[0]), "http", true), BankLoginConfigUtil.getBankLoginConfig("timeout", ResManager.loadKDString("超时设置", "CebDcMetaDataImpl_7", "ebg-note-banks-ceb-dc", new Object[0]), "3"), BankLoginConfigUtil.getBankLoginConfig("charset", ResManager.loadKDString("字符集", "CebDcMetaDataImpl_8", "ebg-note-banks-ceb-dc", new Object[0]), "GBK", true), BankLoginConfigUtil.getBankLoginConfig("UserID", ResManager.loadKDString("企业编号", "CebDcMetaDataImpl_9", "ebg-note-banks-ceb-dc", new Object[0]), ResManager.loadKDString("用户号元素/企业编号,银行未额外提供时可录入网银客户号", "CebDcMetaDataImpl_10", "ebg-note-banks-ceb-dc", new Object[0]), ""), BankLoginConfigUtil.getBankLoginConfig("UserPassword", ResManager.loadKDString("用户密码", "CebDcMetaDataImpl_11", "ebg-note-banks-ceb-dc", new Object[0]), "", false, false, false).set2password(), BankLoginConfigUtil.getBankLoginConfig("OperatorID", ResManager.loadKDString("用户号", "CebDcMetaDataImpl_12", "ebg-note-banks-ceb-dc", new Object[0]), ResManager.loadKDString("用户号/操作员号/提交人号/审核IC卡的卡号", "CebDcMetaDataImpl_13", "ebg-note-banks-ceb-dc", new Object[0]), "", false, true), BankLoginConfigUtil.getBankLoginConfig("CifNo", ResManager.loadKDString("网银客户号", "CebDcMetaDataImpl_14", "ebg-note-banks-ceb-dc", new Object[0]), ResManager.loadKDString("标识企业身份，与网银的客户号一致", "CebDcMetaDataImpl_15", "ebg-note-banks-ceb-dc", new Object[0]), "", false, true), BankLoginConfigUtil.getBankLoginConfig("SignDate4Test", ResManager.loadKDString("光大银行测试环境时间", "CebDcMetaDataImpl_16", "ebg-note-banks-ceb-dc", new Object[0]), ResManager.loadKDString("测试服务器日期非当前系统日期时设置，格式为yyyy-MM-dd，正式环境留空", "CebDcMetaDataImpl_17", "ebg-note-banks-ceb-dc", new Object[0]), "", false, true)});
    }

    /**
     * Most operation classes are immediately followed by their query class, but the register query
     * class comes last, after the two pretreat classes. Because several packages each define a
     * class named NoteImpl, every NoteImpl except the imported register one is written fully
     * qualified.
     */
    public List<Class<? extends IBankService>> getBizImplClasses() {
        return Lists.newArrayList(new Class[]{NoteDetailImpl.class, NoteImpl.class, AcceptNotePayableImpl.class, QueryAcceptNotePayableImpl.class, kd.ebg.note.banks.ceb.dc.service.payable.cancel.NoteImpl.class, QueryCancelInfoImpl.class, kd.ebg.note.banks.ceb.dc.service.payable.receive.NoteImpl.class, QueryReceiveInfoImpl.class, kd.ebg.note.banks.ceb.dc.service.payable.revocation.NoteImpl.class, QueryRevocationInfo.class, kd.ebg.note.banks.ceb.dc.service.receivable.cancel.NoteImpl.class, QueryCancelInfo.class, kd.ebg.note.banks.ceb.dc.service.receivable.discount.NoteImpl.class, QueryDiscountNoteReceivableImpl.class, kd.ebg.note.banks.ceb.dc.service.receivable.endorse.NoteImpl.class, QueryEndorseInfo.class, kd.ebg.note.banks.ceb.dc.service.receivable.payment.NoteImpl.class, QueryPaymentInfo.class, kd.ebg.note.banks.ceb.dc.service.receivable.pledge.NoteImpl.class, QueryPledgeInfo.class, kd.ebg.note.banks.ceb.dc.service.receivable.repledge.NoteImpl.class, QueryRepledgeInfo.class, kd.ebg.note.banks.ceb.dc.service.receivable.signin.NoteImpl.class, QuerySignInfo.class, NoteReceivablePretreatImpl.class, NotePayablePretreatImpl.class, QueryRegisterNotePayableImpl.class});
    }

    /**
     * No batch sequence-ID creator is registered; an empty list is returned.
     */
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList();
    }

    /**
     * No detail sequence-ID creator is registered either.
     */
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    /**
     * A new instance is created on every call; its getBankVersionID returns the same CEB_DC used
     * in getBankVersionMetaInfo.
     */
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }

    /**
     * This hook does nothing for this version.
     */
    public void baseConfigInit() {
    }

    /**
     * Metadata needs no extra setup here; this method does nothing.
     */
    public void metaDataInit() {
    }
}

/*
 * Describes the CCB_DC bank version to the framework through template hooks. metaDataInit names
 * the version, baseConfigInit gives the connection defaults, getBankLoginExtraConfig adds the
 * three login fields whose keys the packer reads back, getBizImplClasses lists the service classes
 * the framework may dispatch to, and getPropertyConfig reports no extra properties.
 */
package kd.ebg.note.banks.ccb.dc;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.banks.ccb.dc.services.NotePayablePretreatImpl;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.cancle.CancleNotePayableImpl;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.cancle.CodelessQueryCancleImpl;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.receive.CodelessQueryReceivePayableImpl;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.receive.CodelessReceiveNotePayableImpl;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.register.CodelessQueryRegister;
import kd.ebg.note.banks.ccb.dc.services.codeless.payable.register.CodelessRegisterImpl;
import kd.ebg.note.banks.ccb.dc.services.note.detail.NoteDetailHoldImpl;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.note.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.framework.properties.PropertyConfigItem;
import kd.ebg.note.common.model.BankLoginConfig;

/**
 * Registers the CCB_DC bank version (ebg-note-banks-ccb-dc): its metadata, the front machine's fields, the
 * login fields that CCB_DC_Packer and the codeless configuration read, and its service classes.
 * Payables go through NotePayablePretreatImpl; NoteDetailHoldImpl, the one detail class, answers
 * every detail query.
 */
public class CcbDcMetaDataImpl extends FBEMetaDataTemplate {

    /** Login field keys, read by CCB_DC_Packer and by the codeless records' BANK_LOGIN_CONFIG rows. */
    public static final String CUST_NO = "CustNo";
    /**
     * Each value is both the field that getBankLoginExtraConfig registers and the key that
     * CCB_DC_Packer looks up, so a changed value moves both at once.
     */
    public static final String OPERATOR_ID = "OperatorID";
    public static final String OPERATOR_PD = "OperatorPassword";

    @Override
    public void metaDataInit() {
        bankShortName = "CCB";
        bankVersionID = "CCB_DC";
        // The display name comes from the resource key with the Chinese text as its default, and
        // the version name and description reuse it.
        bankName = ResManager.loadKDString("建设银行直联版", "CcbDcMetaDataImpl_0", "ebg-note-banks-ccb-dc", new Object[0]);
        bankVersionName = bankName;
        description = bankName;
        // An empty list; no key names are declared for this version.
        keyNames = Lists.newArrayList();
    }

    @Override
    public void baseConfigInit() {
        // Host and port are left empty here; only protocol, timeout and the GBK charset get
        // values.
        host = "";
        port = "";
        protocol = "http";
        timeout = 3;
        charset = "GBK";
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // Each field takes a key, a localized label, an empty default and two false/true flags;
        // only the operator password passes a sixth argument, true.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig(CUST_NO,
                        ResManager.loadKDString("客户号", "CcbDcMetaDataImpl_1", "ebg-note-banks-ccb-dc", new Object[0]), "", false, true),
                BankLoginConfigUtil.getBankLoginConfig(OPERATOR_ID,
                        ResManager.loadKDString("操作员号", "CcbDcMetaDataImpl_2", "ebg-note-banks-ccb-dc", new Object[0]), "", false, true),
                BankLoginConfigUtil.getBankLoginConfig(OPERATOR_PD,
                        ResManager.loadKDString("操作员密码", "CcbDcMetaDataImpl_3", "ebg-note-banks-ccb-dc", new Object[0]), "", false, true, true));
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // CancleNotePayableImpl refuses submits but is still listed, because its default query
        // CodelessQueryCancleImpl is how a noteCancle query reaches the bank.
        return Lists.newArrayList(NotePayablePretreatImpl.class, CodelessRegisterImpl.class, CodelessQueryRegister.class,
                CodelessReceiveNotePayableImpl.class, CodelessQueryReceivePayableImpl.class, CancleNotePayableImpl.class,
                CodelessQueryCancleImpl.class, NoteDetailHoldImpl.class);
    }

    /**
     * No bank-specific properties.
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        // An anonymous config that returns the same literal as bankVersionID and a new empty item
        // list on each call.
        return new BankPropertyConfig() {
            public String getBankVersionID() {
                return "CCB_DC";
            }

            public List<PropertyConfigItem> getAllPropertyConfigItems() {
                return new ArrayList<>();
            }
        };
    }
}

/*
 * Describes the test bank version TST_DC to the framework. The template calls the overridden init
 * and getter methods to fill in the identity fields, the base connection defaults and the login
 * configuration groups, and BankBundleManager exposes the result to the tests. The public
 * achieveWay field drives showAchieveWay, so a test can hide the receipt fetch-way group on its
 * own instance without touching the registered one.
 */
package kd.ebg.note.common.framework.frame;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.note.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.framework.properties.PropertyConfigItem;
import kd.ebg.note.common.model.BankConfig;
import kd.ebg.note.common.model.BankLoginConfig;
import kd.ebg.note.common.model.BankLoginConfigKey;

/**
 * The bank version TST_DC that ebg-note-common's tests register through META-INF/services, with one item in
 * each login config group and the argument lists the CEB version uses.
 */
public class TestBankMetaData extends FBEMetaDataTemplate {

    /**
     * Mutable per instance; the registered instance keeps true, so its receipt fetch-way item
     * stays listed.
     */
    public boolean achieveWay = true;

    @Override
    public void metaDataInit() {
        // The short name prefixes the system property TST_concurrentCount that sets the version's
        // concurrent count.
        bankShortName = "TST";
        bankName = "测试银行";
        bankVersionID = "TST_DC";
        bankVersionName = "测试银行直联版";
        keyNames = Lists.newArrayList("测试银行");
    }

    @Override
    public void baseConfigInit() {
        // These become the defaults of ip, exchangePort, exchangeProtocol, timeout and charset, in
        // that order.
        host = "127.0.0.1";
        port = "8000";
        protocol = "http";
        timeout = 3;
        charset = "GBK";
    }

    @Override
    public List<BankLoginConfig> getFrontProxyConfig() {
        // The one proxy_config item, frontProxy_Port, defaults to "9000" and is not read-only.
        return Lists.newArrayList(BankLoginConfigUtil.getBankLoginConfig("frontProxy_Port", "代理端口", "9000", false, false));
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // The four extra_config items. UserPassword becomes a password input, and OperatorID
        // defaults to "op1", which contexts get when no stored row sets it.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig("UserID", "企业编号", "提示", ""),
                BankLoginConfigUtil.getBankLoginConfig("UserPassword", "用户密码", "", false, false, false).set2password(),
                BankLoginConfigUtil.getBankLoginConfig("OperatorID", "用户号", "提示", "op1", false, true),
                BankLoginConfigUtil.getBankLoginConfig("SignFlag", "签名", "1", true));
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptAchieveWayConfig() {
        return Lists.newArrayList(BankLoginConfigUtil.getBankLoginConfig("receiptWay", "回单获取方式", "sftp"));
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        return Lists.newArrayList(BankLoginConfigUtil.getBankLoginConfig("receiptPath", "回单目录", "/r"));
    }

    @Override
    public boolean showAchieveWay() {
        return achieveWay;
    }

    @Override
    public List<BankConfig> getBankConfig() {
        // A single bank-level item, acntType, with default "1".
        BankLoginConfigKey key = new BankLoginConfigKey();
        key.setBankConfigId("acntType");
        BankConfig config = new BankConfig();
        config.setKey(key);
        config.setBankConfigValue("1");
        return Lists.newArrayList(config);
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // The IBankService interface itself is the only listed implementation class; the tests
        // only compare the list.
        return Lists.newArrayList(IBankService.class);
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A property config for TST_DC with no items.
        return new BankPropertyConfig() {
            @Override
            public String getBankVersionID() {
                return "TST_DC";
            }

            @Override
            public List<PropertyConfigItem> getAllPropertyConfigItems() {
                return Lists.newArrayList();
            }
        };
    }
}

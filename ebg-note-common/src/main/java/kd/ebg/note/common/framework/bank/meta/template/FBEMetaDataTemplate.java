/*
 * Base for bank metadata providers that connect through a front-end machine, combining the fields
 * inherited from BankMetaDataInfo with the collector contract. getBankVersionMetaInfo runs
 * metaDataInit and packages the identity fields with a concurrency count read from a system
 * property. getBankLoginConfig runs baseConfigInit, then gathers items from several overridable
 * hooks, tags each item with its MetaDataConfigType key, and concatenates the groups in a fixed
 * order. Subclasses override the hooks that return empty lists to contribute their own items.
 */
package kd.ebg.note.common.framework.bank.meta.template;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.StringUtils;
import kd.ebg.note.common.framework.atomic.IBankBatchSeqIDCreator;
import kd.ebg.note.common.framework.atomic.IBankDetailSeqIDCreator;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.note.common.framework.bank.meta.BankMetaDataInfo;
import kd.ebg.note.common.framework.bank.meta.BankVersionMetaInfo;
import kd.ebg.note.common.framework.bank.meta.MetaDataConfigType;
import kd.ebg.note.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.model.BankLoginConfig;

public abstract class FBEMetaDataTemplate extends BankMetaDataInfo implements BankMetaDataCollector {



    @Override
    public BankVersionMetaInfo getBankVersionMetaInfo() {
        metaDataInit();
        // The key is the short name plus a suffix, e.g. short name ABC reads system property
        // ABC_concurrentCount; a missing, empty or non-numeric value leaves the count at 0 because
        // the parse failure is swallowed.
        String key = this.bankShortName + "_concurrentCount";
        int concurrentCount = 0;
        try {
            String property = System.getProperty(key);
            if (!StringUtils.isEmpty(property)) {
                concurrentCount = Integer.parseInt(property);
            }

        } catch (Exception e) {
        }
        return BankVersionMetaInfo.builder()
                .bankShortName(this.bankShortName)
                .bankName(this.bankName)
                .bankVersionID(this.bankVersionID)
                .bankVersionName(this.bankVersionName)
                .description(this.description)
                .keyNames(this.keyNames)
                .concurrentCount(concurrentCount)
                .build();
    }

    @Override
    public List<BankLoginConfig> getBankLoginConfig() {
        // Runs before getBankFrontConfig, which reads host, port, protocol, timeout and charset.
        baseConfigInit();
        List<BankLoginConfig> bankLoginConfig = new ArrayList<>();

        //前置机
        List<BankLoginConfig> configs = getBankFrontConfig();
        // Each group overwrites the type of its items, so any type a hook set itself does not
        // survive.
        for (BankLoginConfig config : configs) {
            config.setType(MetaDataConfigType.BASE_CONFIG.getName());
        }
        bankLoginConfig.addAll(configs);

        //代理配置
        configs = getFrontProxyConfig();
        for (BankLoginConfig config : configs) {
            config.setType(MetaDataConfigType.PROXY_CONFIG.getName());
        }
        bankLoginConfig.addAll(configs);



        //其他配置
        configs = getBankLoginExtraConfig();
        for (BankLoginConfig config : configs) {
            config.setType(MetaDataConfigType.EXTRA_CONFIG.getName());
        }
        bankLoginConfig.addAll(configs);



        //回单获取方式配置
        if (this.showAchieveWay()) {
            configs = getBankLoginReceiptAchieveWayConfig();
            for (BankLoginConfig config : configs) {
                config.setType(MetaDataConfigType.RECEIPT_ACHIEVEWAY_CONFIG.getName());
            }
            bankLoginConfig.addAll(configs);
        }
        //回单业务配置
        configs = getBankLoginReceiptBaseConfig();
        for (BankLoginConfig config : configs) {
            config.setType(MetaDataConfigType.RECEIPT_CONFIG.getName());
        }
        bankLoginConfig.addAll(configs);
        return bankLoginConfig;
    }


    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Returns null, unlike the sequence-ID getters below, which return empty lists.
        return null;
    }



    /**
     * 获取连接银企联前置机的配置信息
     *
     * @return
     */

    public List<BankLoginConfig> getBankFrontConfig() {

        // Five items in fixed order: IP, port, protocol, timeout and charset; protocol and charset
        // are marked read-only, and the numeric timeout is turned into a string.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig("ip",
                        ResManager.loadKDString("前置机IP地址","FBEMetaDataTemplate_0","ebg-note-common"),
                        this.host,
                        false, false),
                BankLoginConfigUtil.getBankLoginConfig("exchangePort",
                        ResManager.loadKDString("端口号","FBEMetaDataTemplate_1","ebg-note-common"),
                        this.port,
                        false, false),
                BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol",
                        ResManager.loadKDString("通讯协议","FBEMetaDataTemplate_2","ebg-note-common"),
                        this.protocol).set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("timeout",
                        ResManager.loadKDString("超时设置(min)","FBEMetaDataTemplate_3","ebg-note-common"),
                        String.valueOf(this.timeout)),
                BankLoginConfigUtil.getBankLoginConfig("charset",
                        ResManager.loadKDString("字符集","FBEMetaDataTemplate_4","ebg-note-common"),
                        this.charset).set2ReadOnly()
        );
    }


    /**
     * These hooks return empty lists by default, so their groups add nothing unless a subclass
     * overrides them.
     */
    public List<BankLoginConfig> getFrontProxyConfig() {
        return Lists.newArrayList();
    }


    public List<BankLoginConfig> getBankLoginReceiptAchieveWayConfig() {
        return Lists.newArrayList();
    }

    public List<BankLoginConfig> getBankLoginExtraConfig() {
        return Lists.newArrayList();
    }

    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // No property configuration by default; the value is null, not an empty object.
        return null;
    }

    @Override
    public boolean showInJdy() {
        return false;
    }

}

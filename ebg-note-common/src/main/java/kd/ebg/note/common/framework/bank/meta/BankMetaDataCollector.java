/*
 * Describes a bank integration module to the framework: its version metadata, the login
 * configuration items it exposes, the service, batch-sequence and detail-sequence implementation
 * classes it contributes, and its property configuration. Implementations supply the abstract
 * getters. The defaults give an empty bank-config list, no extension versions, hidden in Jdy, and
 * the receipt achieve-way settings shown.
 */
package kd.ebg.note.common.framework.bank.meta;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.note.common.framework.atomic.IBankBatchSeqIDCreator;
import kd.ebg.note.common.framework.atomic.IBankDetailSeqIDCreator;
import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.model.BankConfig;
import kd.ebg.note.common.model.BankLoginConfig;

public interface BankMetaDataCollector {



    /**
     * 获取元数据的基本信息
     */
    BankVersionMetaInfo getBankVersionMetaInfo();



    /**
     * 获取连接银企联的基本配置信息
     *
     * @return
     */
    List<BankLoginConfig> getBankLoginConfig();


    /**
     * 获取连接银企联的配置信息
     *
     * @return
     */
    default List<BankConfig> getBankConfig() {
        return Lists.newArrayList();
    }



    /**
     * 获取业务服务实现
     *
     * @return
     */
    List<Class<? extends IBankService>> getBizImplClasses();

    /**
     * 获取父批次号服务实现
     *
     * @return
     */
    List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses();

    /**
     * 获取子流水号服务实现
     *
     * @return
     */
    List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses();

    /**
     * 获取属性配置
     *
     * @return
     */
    BankPropertyConfig getPropertyConfig();

    /**
     * 扩展包版本 ，默认直接返回 null
     *
     * @return
     */
    default List<BankVersionMetaInfo> getBankVersionExtMetaInfos() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }

    /**
     * 是否在 Jdy 中显示并启用，默认不显示
     * @return
     */
    default boolean showInJdy() {
        return false;
    }
    /**
     * 是否显示回单获取方式配置，默认显示
     * @return
     */
    default boolean showAchieveWay() {
        return true;
    }

    /**
     * As an interface field this is implicitly public, static and final.
     */
    String LEASE_NUM = "leaseNum";
}

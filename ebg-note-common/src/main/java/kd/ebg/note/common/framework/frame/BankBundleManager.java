package kd.ebg.note.common.framework.frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.note.common.framework.bank.meta.BankVersionMetaInfo;
import kd.ebg.note.common.framework.properties.BankPropertyConfig;
import kd.ebg.note.common.model.BankConfig;
import kd.ebg.note.common.model.BankLoginConfig;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Component;

/**
 * The registry of bank versions. On creation it asks every BankMetaDataCollector listed under
 * META-INF/services/kd.ebg.note.common.framework.bank.meta.BankMetaDataCollector once for its
 * version, login configs, bank configs, implementation classes and property config, and keeps them
 * by bankVersionID. An extension version of a collector shares everything but its version info.
 * There is one registry: the Spring bean, which getInstance() also returns.
 */
@Component
public class BankBundleManager {

    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(BankBundleManager.class);

    private final Map<String, Bundle> bundles = new ConcurrentHashMap<>();

    private final Map<String, List<String>> bankKeyWords = new ConcurrentHashMap<>();

    public BankBundleManager() {
        for (BankMetaDataCollector collector : ServiceLoader.load(BankMetaDataCollector.class)) {
            register(collector);
        }
    }

    public static BankBundleManager getInstance() {
        return SpringContextUtil.getBean(BankBundleManager.class);
    }

    private void register(BankMetaDataCollector collector) {
        List<BankVersionMetaInfo> infos = new ArrayList<>();
        infos.add(collector.getBankVersionMetaInfo());
        if (collector.getBankVersionExtMetaInfos() != null) {
            infos.addAll(collector.getBankVersionExtMetaInfos());
        }
        List<BankLoginConfig> loginConfigs = collector.getBankLoginConfig();
        List<BankConfig> bankConfigs = collector.getBankConfig();
        List<Class<? extends IBankService>> bizImplClasses = collector.getBizImplClasses();
        BankPropertyConfig propertyConfig = collector.getPropertyConfig();
        for (BankVersionMetaInfo info : infos) {
            Bundle bundle = new Bundle();
            bundle.version = new BankVersion(info.getConcurrentCount());
            bundle.loginConfigs = loginConfigs == null ? Collections.emptyList() : loginConfigs;
            bundle.bankConfigs = bankConfigs == null ? Collections.emptyList() : bankConfigs;
            bundle.bizImplClasses = bizImplClasses == null ? Collections.emptyList() : bizImplClasses;
            bundle.propertyConfig = propertyConfig;
            bundles.put(info.getBankVersionID(), bundle);
            setBankKeyWords(info.getBankVersionID(), info.getKeyNames());
            logger.info("注册银行版本 {} ({})", info.getBankVersionID(), collector.getClass().getName());
        }
    }

    /**
     * Null for a version no collector registered.
     */
    public BankVersion getBankVersionInfo(String bankVersionID) {
        Bundle bundle = bundles.get(bankVersionID);
        return bundle == null ? null : bundle.version;
    }

    /**
     * The version's login config items with their defaults, in the collector's order; empty for
     * an unknown version.
     */
    public List<BankLoginConfig> getBankLoginConfig(String bankVersionID) {
        Bundle bundle = bundles.get(bankVersionID);
        return bundle == null ? Collections.emptyList() : bundle.loginConfigs;
    }

    /**
     * Empty for an unknown version.
     */
    public List<BankConfig> getBankConfig(String bankVersionID) {
        Bundle bundle = bundles.get(bankVersionID);
        return bundle == null ? Collections.emptyList() : bundle.bankConfigs;
    }

    /**
     * Empty for an unknown version.
     */
    public List<Class<? extends IBankService>> getBizImplClasses(String bankVersionID) {
        Bundle bundle = bundles.get(bankVersionID);
        return bundle == null ? Collections.emptyList() : bundle.bizImplClasses;
    }

    /**
     * Null for an unknown version or one without a property config.
     */
    public BankPropertyConfig getPropertyConfig(String bankVersionID) {
        Bundle bundle = bundles.get(bankVersionID);
        return bundle == null ? null : bundle.propertyConfig;
    }

    /**
     * The collector's key names, or what setBankKeyWords stored last; never null.
     */
    public List<String> getBankKeyWords(String bankVersionID) {
        return bankKeyWords.getOrDefault(bankVersionID, Collections.emptyList());
    }

    /**
     * Works for any version id, registered or not. Null stores an empty list.
     */
    public void setBankKeyWords(String bankVersionID, List<String> keyWords) {
        bankKeyWords.put(bankVersionID, keyWords == null ? Collections.emptyList() : keyWords);
    }

    private static class Bundle {
        BankVersion version;
        List<BankLoginConfig> loginConfigs;
        List<BankConfig> bankConfigs;
        List<Class<? extends IBankService>> bizImplClasses;
        BankPropertyConfig propertyConfig;
    }
}

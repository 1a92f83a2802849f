/*
 * Checks that BankBundleManager exposes the TST_DC version registered by TestBankMetaData: its
 * meta info, and its login configuration items in group order with their defaults, read-only
 * flags, input types and group names. It also checks the version's bank config, implementation
 * classes, property config and keywords. Separate tests build TestBankMetaData directly to check
 * that the receipt fetch-way group can be hidden and that concurrentCount is read from a system
 * property. The last test covers the MetaDataConfigType name lookups.
 */
package kd.ebg.note.common.framework.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.note.common.framework.atomic.IBankService;
import kd.ebg.note.common.framework.bank.meta.MetaDataConfigType;
import kd.ebg.note.common.model.BankLoginConfig;

import org.junit.jupiter.api.Test;

class BankBundleManagerTest {

    @Test
    void registeredVersionIsKeptWithItsConfigs() {
        BankBundleManager manager = BankBundleManager.getInstance();
        // The manager is a singleton, so every call returns the same instance.
        assertSame(manager, BankBundleManager.getInstance());
        // With no TST_concurrentCount property set, the count is 0; an unregistered version such
        // as NONE gives null.
        assertEquals(0, manager.getBankVersionInfo("TST_DC").getConcurrentCount());
        assertNull(manager.getBankVersionInfo("NONE"));

        List<BankLoginConfig> configs = manager.getBankLoginConfig("TST_DC");
        // The five base items come from baseConfigInit in a fixed order, followed by the proxy,
        // extra, receipt fetch-way and receipt path groups. The int timeout 3 is stored as the
        // string "3".
        assertEquals(Arrays.asList("ip", "exchangePort", "exchangeProtocol", "timeout", "charset", "frontProxy_Port",
                "UserID", "UserPassword", "OperatorID", "SignFlag", "receiptWay", "receiptPath"),
                configs.stream().map(c -> c.getKey().getBankConfigId()).collect(Collectors.toList()));
        assertEquals(Arrays.asList("127.0.0.1", "8000", "http", "3", "GBK", "9000", "", "", "op1", "1", "sftp", "/r"),
                configs.stream().map(BankLoginConfig::getBankConfigValue).collect(Collectors.toList()));
        // Only exchangeProtocol, charset and SignFlag are read-only.
        assertEquals(Arrays.asList(false, false, true, false, true, false, false, false, false, true, false, false),
                configs.stream().map(BankLoginConfig::getReadOnly).collect(Collectors.toList()));
        // Index 7 is UserPassword, switched to a password field by set2password; index 6, UserID,
        // keeps the text input type.
        assertEquals("password", configs.get(7).getInputType());
        assertEquals("text", configs.get(6).getInputType());
        assertEquals(Arrays.asList("base_config", "base_config", "base_config", "base_config", "base_config", "proxy_config",
                "extra_config", "extra_config", "extra_config", "extra_config", "receipt_achieveway_config", "receipt_config"),
                configs.stream().map(BankLoginConfig::getType).collect(Collectors.toList()));

        // The version default acntType is "1"; stored rows can override it, as EBContextTest does
        // with "2".
        assertEquals("1", manager.getBankConfig("TST_DC").get(0).getBankConfigValue());
        assertEquals(Arrays.asList(IBankService.class), manager.getBizImplClasses("TST_DC"));
        assertEquals("TST_DC", manager.getPropertyConfig("TST_DC").getBankVersionID());
        assertEquals(Arrays.asList("测试银行"), manager.getBankKeyWords("TST_DC"));
    }

    @Test
    void receiptFetchWayIsLeftOutWhenNotShown() {
        TestBankMetaData metaData = new TestBankMetaData();
        // Clearing achieveWay makes showAchieveWay false, and no item of the
        // receipt_achieveway_config type may then remain.
        metaData.achieveWay = false;
        assertFalse(metaData.getBankLoginConfig().stream()
                .anyMatch(c -> MetaDataConfigType.RECEIPT_ACHIEVEWAY_CONFIG.getName().equals(c.getType())));
    }

    @Test
    void concurrentCountComesFromTheShortNameProperty() {
        try {
            // The property name is the bank short name "TST" + "_concurrentCount". A non-numeric
            // value such as "four" gives 0, and the finally block clears the property so later
            // lookups also see 0.
            System.setProperty("TST_concurrentCount", "4");
            assertEquals(4, new TestBankMetaData().getBankVersionMetaInfo().getConcurrentCount());
            System.setProperty("TST_concurrentCount", "four");
            assertEquals(0, new TestBankMetaData().getBankVersionMetaInfo().getConcurrentCount());
        } finally {
            System.clearProperty("TST_concurrentCount");
        }
    }

    @Test
    void configTypeLookups() {
        // Lookups match the exact lower-case name; a different case or null gives "".
        assertEquals("回单业务配置", MetaDataConfigType.getDescByName("receipt_config"));
        assertEquals("receipt", MetaDataConfigType.getTypeByName("receipt_achieveway_config"));
        assertEquals("", MetaDataConfigType.getDescByName("Receipt_config"));
        assertEquals("", MetaDataConfigType.getTypeByName(null));
    }
}

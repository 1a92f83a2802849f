package kd.ebg.note.common.framework.conf;

import kd.ebg.note.common.constant.ConfigInputType;
import kd.ebg.note.common.model.BankLoginConfig;
import kd.ebg.note.common.model.BankLoginConfigKey;

/**
 * Builds the login config items a bank version declares. An item keeps its key (the config id),
 * its label (name), its default value, whether it is read-only, and its input type: "password" for
 * a password-style field, otherwise "text". The hint text and the must flag are for the
 * configuration page; BankLoginConfig holds no field for them, so they are not kept.
 */
public class BankLoginConfigUtil {

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        return getBankLoginConfig(key, name, defaultValue, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean readOnly) {
        return getBankLoginConfig(key, name, defaultValue, readOnly, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean readOnly,
                                                     boolean must) {
        return getBankLoginConfig(key, name, defaultValue, readOnly, must, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean readOnly,
                                                     boolean must, boolean password) {
        BankLoginConfigKey configKey = new BankLoginConfigKey();
        configKey.setBankConfigId(key);
        BankLoginConfig config = new BankLoginConfig();
        config.setKey(configKey);
        config.setName(name);
        config.setBankConfigValue(defaultValue);
        config.setReadOnly(readOnly);
        config.setInputType(password ? ConfigInputType.PASSWORD.getInputType() : ConfigInputType.TEXT.getInputType());
        return config;
    }

    /**
     * With a hint text: the third argument is the hint, the fourth the default value.
     */
    public static BankLoginConfig getBankLoginConfig(String key, String name, String hint, String defaultValue) {
        return getBankLoginConfig(key, name, hint, defaultValue, false, false);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String hint, String defaultValue,
                                                     boolean readOnly, boolean must) {
        return getBankLoginConfig(key, name, defaultValue, readOnly, must);
    }
}

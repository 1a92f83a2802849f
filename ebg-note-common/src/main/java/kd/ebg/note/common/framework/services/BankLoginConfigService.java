package kd.ebg.note.common.framework.services;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.model.BankLoginConfig;
import kd.ebg.note.common.model.BankLoginConfigKey;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Service;

/**
 * The login config values customers stored (entity ebg_bank_login_config) and the routing of one
 * bank login to another (entity ebg_bank_login_rel).
 */
@Service
public class BankLoginConfigService {

    private static final String ENTITY_NAME = "ebg_bank_login_config";

    private static final String REL_ENTITY_NAME = "ebg_bank_login_rel";

    public static BankLoginConfigService getInstance() {
        return SpringContextUtil.getBean(BankLoginConfigService.class);
    }

    /**
     * The value the customer stored for this login, version and config id, with the id of its row;
     * null when none is stored. A password comes back encrypted, as stored; the row id is its key.
     */
    public BankLoginConfig getBankLoginConfig(BankLoginConfigKey key) {
        DynamicObject row = QueryServiceHelper.queryOne(ENTITY_NAME, "id, config_value",
                new QFilter[]{QFilter.of("custom_id = ? and bank_login_id = ? and bank_version_id = ? and config_id = ?",
                        key.getCustomID(), key.getBankLoginId(), key.getBankVersionId(), key.getBankConfigId())});
        if (row == null) {
            return null;
        }
        BankLoginConfig config = new BankLoginConfig();
        config.setId(row.getString("id"));
        config.setKey(key);
        config.setBankConfigValue(row.getString("config_value"));
        return config;
    }

    /**
     * The bank login that requests of this config type on this login are sent through instead;
     * "" when the login is not routed.
     */
    public String getBankLoginRelPayExclusiveNumberAndConfigType(String bankLoginID, String configType) {
        DynamicObject row = QueryServiceHelper.queryOne(REL_ENTITY_NAME, "rel_bank_login_id",
                new QFilter[]{QFilter.of("bank_login_id = ? and config_type = ?", bankLoginID, configType)});
        String relBankLoginID = row == null ? null : row.getString("rel_bank_login_id");
        return relBankLoginID == null ? "" : relBankLoginID;
    }
}

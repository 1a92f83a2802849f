package kd.ebg.note.common.framework.services;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.model.BankLoginConfigKey;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.springframework.stereotype.Service;

/**
 * The bank config values customers stored (entity ebg_bank_config).
 */
@Service
public class BankConfigService {

    private static final String ENTITY_NAME = "ebg_bank_config";

    public static BankConfigService getInstance() {
        return SpringContextUtil.getBean(BankConfigService.class);
    }

    /**
     * The stored value for this customer, login, version and config id; null when none is stored.
     */
    public String getBankConfigValue(BankLoginConfigKey key) {
        DynamicObject row = QueryServiceHelper.queryOne(ENTITY_NAME, "config_value",
                new QFilter[]{QFilter.of("custom_id = ? and bank_login_id = ? and bank_version_id = ? and config_id = ?",
                        key.getCustomID(), key.getBankLoginId(), key.getBankVersionId(), key.getBankConfigId())});
        return row == null ? null : row.getString("config_value");
    }
}

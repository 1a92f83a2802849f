package kd.ebg.note.common.model.repository;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.ebg.note.common.model.ProxyBankLogin;

import org.springframework.stereotype.Component;

/**
 * The bank logins whose requests go through their customer's front proxy.
 */
@Component
public class ProxyBankLoginRepository {

    private static final String ENTITY_NAME = "ebg_proxy_bank_login";

    /**
     * Empty when none of the customer's logins use the proxy.
     */
    public List<ProxyBankLogin> findByKey_CustomId(String customId) {
        List<ProxyBankLogin> result = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query(ENTITY_NAME, "bank_login_id",
                new QFilter[]{new QFilter("custom_id", "=", customId)})) {
            ProxyBankLogin proxyBankLogin = new ProxyBankLogin();
            proxyBankLogin.setBankLoginId(row.getString("bank_login_id"));
            result.add(proxyBankLogin);
        }
        return result;
    }
}

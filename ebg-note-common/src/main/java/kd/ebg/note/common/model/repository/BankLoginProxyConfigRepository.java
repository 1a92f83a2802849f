/*
 * Looks up a customer's proxy row through the platform's cache and copies every column into a new
 * BankLoginProxyConfig, one setter per column.
 */
package kd.ebg.note.common.model.repository;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.ebg.note.common.model.BankLoginProxyConfig;

import org.springframework.stereotype.Component;

/**
 * The customers' front proxy configurations. The entity name is the one SSLConnection gives when
 * it decrypts the key secrets; the row id is the proxy id.
 */
@Component
public class BankLoginProxyConfigRepository {

    private static final String ENTITY_NAME = "aqap_proxy_config";

    /**
     * The customer's proxy configuration, or null when the customer has none.
     */
    public BankLoginProxyConfig findById(String customId) {
        // The lookup filters on the custom_id column, not on the row id, even though the method is
        // named findById.
        DynamicObject row = BusinessDataServiceHelper.loadSingleFromCache(ENTITY_NAME,
                new QFilter[]{new QFilter("custom_id", "=", customId)});
        if (row == null) {
            return null;
        }
        BankLoginProxyConfig config = new BankLoginProxyConfig();
        config.setCustomID(row.getString("custom_id"));
        // The proxy id is taken from the row's own id column.
        config.setProxyID(row.getString("id"));
        config.setProxyType(row.getString("proxy_type"));
        config.setProxyHost(row.getString("proxy_host"));
        // The port stays text here; nothing in this method parses or checks it.
        config.setProxyPort(row.getString("proxy_port"));
        config.setRsaSignAlgo(row.getString("rsa_sign_algo"));
        // The key, alias and secret columns are copied as stored text; nothing in this method
        // decodes or decrypts them.
        config.setPrivateKey(row.getString("private_key"));
        config.setPrivateKeyAlias(row.getString("private_key_alias"));
        config.setPrivateKeySecret(row.getString("private_key_secret"));
        config.setPrivateCertCipherVer(row.getString("private_cert_cipher_ver"));
        config.setPrivateCertID(row.getString("private_cert_id"));
        config.setPublicKey(row.getString("public_key"));
        config.setPublicKeyAlias(row.getString("public_key_alias"));
        config.setPublicKeySecret(row.getString("public_key_secret"));
        config.setPublicCertCipherVer(row.getString("public_cert_cipher_ver"));
        config.setPublicCertID(row.getString("public_cert_id"));
        return config;
    }
}

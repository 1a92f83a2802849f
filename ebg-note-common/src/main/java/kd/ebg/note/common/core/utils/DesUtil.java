package kd.ebg.note.common.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.exception.EBExceiptionUtil;

/**
 * Decrypts what a front proxy configuration row (aqap_proxy_config) stores encrypted: its key
 * stores and their passwords. The stored form is Base64 of AES (ECB, PKCS5 padding) cipher text,
 * as AESUtil's, under a 128-bit key that is the MD5 digest of the UTF-8 key text: the arguments
 * after the value joined by "|" (a null as ""). So a key store is keyed by
 * "tenantId|cipherVer|certId" and a password by "tenantId|entity|proxyId|field".
 */
public class DesUtil {

    public static byte[] decryptProxyCert(String key, String tenantId, String cipherVer, String certId) {
        return decrypt(key, tenantId, cipherVer, certId);
    }

    public static String decryptPwd(String secret, String tenantId, String entity, String proxyId, String field) {
        return new String(decrypt(secret, tenantId, entity, proxyId, field), StandardCharsets.UTF_8);
    }

    private static byte[] decrypt(String value, String... keyParts) {
        if (value == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("要解密的内容为空", "DesUtil_0", "ebg-note-common", new Object[0]));
        }
        StringBuilder keyText = new StringBuilder();
        for (int i = 0; i < keyParts.length; i++) {
            keyText.append(i == 0 ? "" : "|").append(keyParts[i] == null ? "" : keyParts[i]);
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(keyText.toString().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return cipher.doFinal(Base64.getMimeDecoder().decode(value));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("解密前置代理配置失败：%s", "DesUtil_1", "ebg-note-common", new Object[0]), e.getMessage()), e);
        }
    }
}

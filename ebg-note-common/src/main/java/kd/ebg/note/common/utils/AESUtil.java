package kd.ebg.note.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kd.ebg.note.common.exception.EBExceiptionUtil;

/**
 * Stored passwords are AES (ECB, PKCS5 padding) cipher text in Base64, under a 128-bit key that is
 * the MD5 digest of the key text, which is the id of the stored row.
 */
public class AESUtil {

    /**
     * Decrypts a stored value. Null or empty text comes back as it is.
     */
    public static String decrypt(String value, String key) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}

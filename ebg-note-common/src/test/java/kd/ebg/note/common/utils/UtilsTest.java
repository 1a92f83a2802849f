/*
 * Checks password decryption, number and path validation, and cache expiry. The password test
 * builds its own ciphertext: AES in ECB mode with PKCS5 padding, keyed by the MD5 digest of the
 * row id, then Base64-encoded. AESUtil.decrypt must undo exactly that.
 */
package kd.ebg.note.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kd.ebg.note.common.cache.CosmicCache;
import kd.ebg.note.common.exception.EBServiceException;

import org.junit.jupiter.api.Test;

class UtilsTest {

    @Test
    void storedPasswordIsDecryptedWithTheRowIdAsKey() throws Exception {
        // MD5 yields 16 bytes, which makes an AES-128 key derived from row id "1001".
        byte[] key = MessageDigest.getInstance("MD5").digest("1001".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        String stored = Base64.getEncoder().encodeToString(cipher.doFinal("密码pw1".getBytes(StandardCharsets.UTF_8)));

        assertEquals("密码pw1", AESUtil.decrypt(stored, "1001"));
        // A different row id derives a different key, and the failure is expected as
        // EBServiceException.
        assertThrows(EBServiceException.class, () -> AESUtil.decrypt(stored, "1002"));
        // Null input gives null rather than an exception.
        assertNull(AESUtil.decrypt(null, "1001"));
    }

    @Test
    void numbersAndPaths() {
        assertTrue(NumberUtil.isNumber("1500"));
        // The trailing space makes an otherwise numeric string fail.
        assertFalse(NumberUtil.isNumber("20240131 "));
        assertEquals("a/b.zip", FileCommonUtils.checkPath("a/b.zip"));
        // A path that climbs out with ".." is refused.
        assertThrows(EBServiceException.class, () -> FileCommonUtils.checkPath("../b.zip"));
    }

    @Test
    void cachedValueExpires() {
        CosmicCache.cosmicCache.put("k1", "v", 60);
        // A negative lifetime leaves the entry absent as soon as it is put.
        CosmicCache.cosmicCache.put("k2", "v", -1);
        assertEquals("v", CosmicCache.cosmicCache.get("k1"));
        assertFalse(CosmicCache.cosmicCache.contains("k2"));
    }
}

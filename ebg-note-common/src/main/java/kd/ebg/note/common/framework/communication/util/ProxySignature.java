/*
 * A ProxySignature is built with both keys or with the public key alone, and init has to set the
 * algorithm before sign or verify is called. Each of those calls makes a fresh Signature from that
 * algorithm, so no signing state carries over between calls.
 */
package kd.ebg.note.common.framework.communication.util;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

/**
 * Signs with the private key and verifies with the public key, in the algorithm given to init,
 * for example SHA256withRSA. Signatures travel as Base64 text.
 */
public class ProxySignature {

    private final PublicKey publicKey;

    private final PrivateKey privateKey;

    private String algorithm;

    public ProxySignature(PublicKey publicKey, PrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    /**
     * Leaves the private key null, so only verify has a key to work with.
     */
    public ProxySignature(PublicKey publicKey) {
        this(publicKey, null);
    }

    public void init(String algorithm) {
        this.algorithm = algorithm;
    }

    public String sign(byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(privateKey);
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    public boolean verify(String signed, byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(algorithm);
        signature.initVerify(publicKey);
        signature.update(data);
        // The Base64 text is decoded before checking, so malformed Base64 throws
        // IllegalArgumentException rather than returning false.
        return signature.verify(Base64.getDecoder().decode(signed));
    }
}

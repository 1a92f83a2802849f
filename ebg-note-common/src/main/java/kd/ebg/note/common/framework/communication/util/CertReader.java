package kd.ebg.note.common.framework.communication.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.util.Collections;

import kd.bos.dataentity.resource.ResManager;

/**
 * Reads keys from a key store stream. The store type is set for the class as a whole (JKS unless
 * setKeyStoreType says otherwise) and read when initKeyStore loads the stream. The alias given to
 * the constructor names the entry; when it is blank, the first entry is used. The store password
 * also opens the private key.
 */
public class CertReader {

    private static volatile String keyStoreType = "JKS";

    private final InputStream inputStream;
    private final String password;
    private final String alias;
    private String name;
    private KeyStore keyStore;

    public CertReader(InputStream inputStream, String password, String alias) {
        this.inputStream = inputStream;
        this.password = password;
        this.alias = alias;
    }

    public static void setKeyStoreType(String type) {
        keyStoreType = type;
    }

    /**
     * A name for messages, such as PRIVATEKEY or PUBLICKEY.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void initKeyStore() throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance(keyStoreType);
        try (InputStream in = inputStream) {
            store.load(in, password == null ? null : password.toCharArray());
        }
        keyStore = store;
    }

    public PublicKey getPublicKey() throws GeneralSecurityException {
        return getPublicKey(alias);
    }

    public PublicKey getPublicKey(String alias) throws GeneralSecurityException {
        Certificate certificate = keyStore.getCertificate(entry(alias));
        if (certificate == null) {
            throw new GeneralSecurityException(String.format(ResManager.loadKDString("证书库%1$s中没有别名为%2$s的证书", "CertReader_0", "ebg-note-common", new Object[0]), name, alias));
        }
        return certificate.getPublicKey();
    }

    public PrivateKey getPrivateKey() throws GeneralSecurityException {
        Key key = keyStore.getKey(entry(alias), password == null ? new char[0] : password.toCharArray());
        if (!(key instanceof PrivateKey)) {
            throw new UnrecoverableKeyException(String.format(ResManager.loadKDString("证书库%1$s中没有别名为%2$s的私钥", "CertReader_1", "ebg-note-common", new Object[0]), name, alias));
        }
        return (PrivateKey) key;
    }

    private String entry(String alias) throws GeneralSecurityException {
        if (alias != null && !alias.trim().isEmpty()) {
            return alias;
        }
        for (String first : Collections.list(keyStore.aliases())) {
            return first;
        }
        throw new GeneralSecurityException(String.format(ResManager.loadKDString("证书库%s为空", "CertReader_2", "ebg-note-common", new Object[0]), name));
    }
}

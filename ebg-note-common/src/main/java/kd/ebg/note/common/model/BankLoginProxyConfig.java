/*
 * Settings of one customer's proxy: its id, type, host and port, a signing algorithm name, and two
 * matching groups of key material, private and public. Each group has a key, alias, secret, cipher
 * version and certificate id. All values are plain strings kept as given; the class parses, checks
 * and converts none of them.
 */
package kd.ebg.note.common.model;

import java.io.Serializable;

public class BankLoginProxyConfig implements Serializable {

    /**
     * Fixed, so adding or removing fields keeps earlier serialized instances readable, with fields
     * they lack left null.
     */
    private static final long serialVersionUID = 1L;

    private String customID;

    /**
     * Every field is null until set; the only constructor is the default one.
     */
    private String proxyID;

    private String proxyType;

    private String proxyHost;

    /**
     * Kept as text, so it must be parsed to an int before use as a port number.
     */
    private String proxyPort;

    /**
     * Held only as a name; nothing here checks it against the keys below.
     */
    private String rsaSignAlgo;

    /**
     * Start of the private group; the public group, from publicKey on, mirrors it field for field.
     */
    private String privateKey;

    private String privateKeyAlias;

    /**
     * Serialized with the rest of the object, since no field here is transient.
     */
    private String privateKeySecret;

    private String privateCertCipherVer;

    private String privateCertID;

    private String publicKey;

    private String publicKeyAlias;

    private String publicKeySecret;

    private String publicCertCipherVer;

    private String publicCertID;

    public String getCustomID() {
        return customID;
    }

    public void setCustomID(String customID) {
        this.customID = customID;
    }

    public String getProxyID() {
        return proxyID;
    }

    public void setProxyID(String proxyID) {
        this.proxyID = proxyID;
    }

    public String getProxyType() {
        return proxyType;
    }

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getRsaSignAlgo() {
        return rsaSignAlgo;
    }

    public void setRsaSignAlgo(String rsaSignAlgo) {
        this.rsaSignAlgo = rsaSignAlgo;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getPrivateKeyAlias() {
        return privateKeyAlias;
    }

    public void setPrivateKeyAlias(String privateKeyAlias) {
        this.privateKeyAlias = privateKeyAlias;
    }

    public String getPrivateKeySecret() {
        return privateKeySecret;
    }

    public void setPrivateKeySecret(String privateKeySecret) {
        this.privateKeySecret = privateKeySecret;
    }

    public String getPrivateCertCipherVer() {
        return privateCertCipherVer;
    }

    public void setPrivateCertCipherVer(String privateCertCipherVer) {
        this.privateCertCipherVer = privateCertCipherVer;
    }

    public String getPrivateCertID() {
        return privateCertID;
    }

    public void setPrivateCertID(String privateCertID) {
        this.privateCertID = privateCertID;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getPublicKeyAlias() {
        return publicKeyAlias;
    }

    public void setPublicKeyAlias(String publicKeyAlias) {
        this.publicKeyAlias = publicKeyAlias;
    }

    public String getPublicKeySecret() {
        return publicKeySecret;
    }

    public void setPublicKeySecret(String publicKeySecret) {
        this.publicKeySecret = publicKeySecret;
    }

    public String getPublicCertCipherVer() {
        return publicCertCipherVer;
    }

    public void setPublicCertCipherVer(String publicCertCipherVer) {
        this.publicCertCipherVer = publicCertCipherVer;
    }

    public String getPublicCertID() {
        return publicCertID;
    }

    public void setPublicCertID(String publicCertID) {
        this.publicCertID = publicCertID;
    }
}

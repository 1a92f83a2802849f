package kd.ebg.note.common.framework.communication;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.alibaba.fastjson.JSONObject;

import kd.bos.context.RequestContext;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.conf.ParameterImpl;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * A party of the tests' TLS and signatures: an RSA key with a self-signed certificate for
 * 127.0.0.1, named by its alias; plus the contexts, stored forms and proxy configuration rows the
 * tests build from it. Other modules' tests take it from this module's test jar.
 */
public final class TestPki {

    /**
     * Guards every key store and key entry. Its UTF-8 bytes are also encrypted into the
     * private_key_secret and public_key_secret columns, so whoever reads a row recovers the same
     * password that opens its stores.
     */
    public static final char[] PASSWORD = "storepw".toCharArray();

    /**
     * Serves both as the certificate CN and as the store entry alias; proxyRow writes it to the
     * *_key_alias columns.
     */
    final String alias;
    final KeyPair keyPair;
    final X509Certificate certificate;

    private TestPki(String alias, KeyPair keyPair, X509Certificate certificate) {
        this.alias = alias;
        this.keyPair = keyPair;
        this.certificate = certificate;
    }

    /**
     * Produces a 2048-bit RSA key with a self-signed certificate, whose subject and issuer are the
     * same name. The serial number is the current millisecond time, so two parties created in the
     * same millisecond share a serial.
     */
    public static TestPki create(String alias) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + alias);
        long now = System.currentTimeMillis();
        // The validity runs from 60,000 ms before now to 86,400,000 ms (24 hours) after, so the
        // certificate is already valid when a test starts.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60_000),
                new Date(now + 86_400_000L), name, pair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")));
        X509Certificate certificate = new JcaX509CertificateConverter()
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        return new TestPki(alias, pair, certificate);
    }

    /** A JKS store holding this party's key. */
    public KeyStore keyStore() throws Exception {
        KeyStore store = emptyStore();
        // The chain holds only the self-signed certificate, since no issuing authority exists.
        store.setKeyEntry(alias, keyPair.getPrivate(), PASSWORD, new Certificate[]{certificate});
        return store;
    }

    /** A JKS store trusting this party's certificate. */
    public KeyStore trustStore() throws Exception {
        KeyStore store = emptyStore();
        store.setCertificateEntry(alias, certificate);
        return store;
    }

    private static KeyStore emptyStore() throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        // load(null, null) initialises an empty store; setKeyEntry and setCertificateEntry throw
        // on a store that was never loaded.
        store.load(null, null);
        return store;
    }

    /**
     * Serialises a store in JKS form, integrity-protected with PASSWORD; proxyRow encrypts these
     * bytes into a row.
     */
    static byte[] bytes(KeyStore store) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, PASSWORD);
        return out.toByteArray();
    }

    /**
     * A null keys or trusted argument hands null managers to SSLContext.init, which then falls
     * back to the default key or trust managers.
     */
    static SSLContext tls(KeyStore keys, KeyStore trusted) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys == null ? null : kmf.getKeyManagers(), trusted == null ? null : tmf.getTrustManagers(), null);
        return context;
    }

    /** The form a proxy configuration row stores: AES of the value under MD5 of the key parts joined by "|". */
    static String stored(byte[] value, String... keyParts) throws Exception {
        // MD5 yields 16 bytes, an AES-128 key. For example, the parts (tenant, "1", "k1") are
        // joined to "tenant|1|k1". The 7-byte password pads to one 16-byte ECB block, which Base64
        // turns into 24 characters.
        byte[] key = MessageDigest.getInstance("MD5").digest(String.join("|", keyParts).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(value));
    }

    /**
     * An aqap_proxy_config row (as JSON) of customer customId: a proxy of proxyType ("AllInOne" or
     * other) at 127.0.0.1:port, whose requests this client signs and whose answers it checks.
     */
    public static String proxyRow(int id, String customId, String proxyType, int port, TestPki client, TestPki proxy) throws Exception {
        // A RequestContext must already be bound, because its tenant id is the first key part of
        // every encrypted column.
        String tenant = RequestContext.get().getTenantId();
        byte[] password = new String(PASSWORD).getBytes(StandardCharsets.UTF_8);
        // true makes the fastjson object keep insertion order, so the columns come out in the
        // order they are put.
        JSONObject row = new JSONObject(true);
        row.put("id", id);
        row.put("custom_id", customId);
        row.put("proxy_type", proxyType);
        row.put("proxy_host", "127.0.0.1");
        row.put("proxy_port", String.valueOf(port));
        // The key parts after the tenant are the same values written to private_cert_cipher_ver
        // ("1") and private_cert_id ("k" + id), so for id 1 the key string is tenant|1|k1.
        row.put("private_key", stored(bytes(client.keyStore()), tenant, "1", "k" + id));
        row.put("private_key_alias", client.alias);
        // Secrets are keyed by table, row id and column instead, for example
        // tenant|aqap_proxy_config|2|private_key_secret.
        row.put("private_key_secret", stored(password, tenant, "aqap_proxy_config", "" + id, "private_key_secret"));
        row.put("private_cert_cipher_ver", "1");
        row.put("private_cert_id", "k" + id);
        // public_key holds the proxy's trust store, so the row pairs the client's signing key with
        // the certificate used to check the proxy's replies.
        row.put("public_key", stored(bytes(proxy.trustStore()), tenant, "1", "p" + id));
        row.put("public_key_alias", proxy.alias);
        row.put("public_key_secret", stored(password, tenant, "aqap_proxy_config", "" + id, "public_key_secret"));
        row.put("public_cert_cipher_ver", "1");
        row.put("public_cert_id", "p" + id);
        return row.toJSONString();
    }

    /** Binds a context for the test bank version TST_DC and points its exchange at 127.0.0.1:port. */
    static EBContext context(String customId, String bankLoginId, String protocol, int port) {
        // The context must be bound to the thread before initParameter, which fills the parameter
        // read back below. The two overrides come after it, so they take the place of the loaded
        // exchange protocol and port.
        EBContext context = EBContext.builder().customID(customId).bankVersionID("TST_DC").bankLoginID(bankLoginId).build();
        EBContext.setContext(context);
        EBContext.initParameter();
        ParameterImpl parameter = (ParameterImpl) context.getParameter();
        parameter.setBankParameter("exchangeProtocol", protocol);
        parameter.setBankParameter("exchangePort", String.valueOf(port));
        return context;
    }
}

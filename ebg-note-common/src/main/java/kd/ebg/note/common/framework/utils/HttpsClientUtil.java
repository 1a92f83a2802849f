/*
 * TLS client with client certificate and trust store, built once by init and used for each post.
 */
package kd.ebg.note.common.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS with client certificates: init takes a JKS key store (the client's key, opened with its
 * store password) and a JKS trust store (the servers trusted); sendDataUseSSL posts UTF-8 text and
 * returns the reply as UTF-8 text. The host name is checked against the server's certificate.
 */
public class HttpsClientUtil {

    /**
     * 180000 ms, set separately as the connect timeout and the read timeout, so one call can wait
     * up to that long for each.
     */
    private static final int TIMEOUT_MILLIS = 3 * 60 * 1000;

    /**
     * Null until init succeeds, so init must run before sendDataUseSSL. A later init replaces the
     * context for all later sends.
     */
    private SSLContext sslContext;

    public void init(InputStream keyStore, String keyStorePassword, InputStream trustStore, String trustStorePassword)
            throws Exception {
        KeyStore keys = KeyStore.getInstance("JKS");
        keys.load(keyStore, keyStorePassword.toCharArray());
        KeyStore trusted = KeyStore.getInstance("JKS");
        trusted.load(trustStore, trustStorePassword.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The key store password also unlocks the private key, so the key must be stored under the
        // same password as its store.
        kmf.init(keys, keyStorePassword.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        // A null random source makes TLS use its default one.
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        sslContext = context;
    }

    public String sendDataUseSSL(String url, String data) throws Exception {
        // The url must use https, or this cast fails with ClassCastException.
        HttpsURLConnection https = (HttpsURLConnection) new URL(url).openConnection();
        try {
            https.setSSLSocketFactory(sslContext.getSocketFactory());
            https.setRequestMethod("POST");
            https.setConnectTimeout(TIMEOUT_MILLIS);
            https.setReadTimeout(TIMEOUT_MILLIS);
            https.setDoOutput(true);
            https.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            // Closing the output stream ends the request body before the reply is read.
            try (OutputStream out = https.getOutputStream()) {
                out.write(data.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // For an HTTP error status, getInputStream throws an IOException, so the reply body is
            // not read and the error goes to the caller.
            try (InputStream in = https.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
            }
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on success and on failure, releasing the connection.
            https.disconnect();
        }
    }
}

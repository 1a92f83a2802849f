package kd.ebg.note.common.framework.communication;

import java.util.Map;

/**
 * HTTPS POST to https://ip:port + uri. The server's certificate is checked against what the JVM
 * trusts (its default SSL socket factory, e.g. javax.net.ssl.trustStore) and against the host, as
 * HttpsURLConnection does by default.
 */
public class HttpsConnection extends HttpConnection {

    public HttpsConnection(String ip, int port, String uri, Map<String, String> headers, int timeout) {
        super("https", ip, port, uri, headers, timeout, "POST");
    }
}

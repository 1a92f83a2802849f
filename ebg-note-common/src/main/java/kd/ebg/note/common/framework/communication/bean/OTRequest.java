package kd.ebg.note.common.framework.communication.bean;

import kd.ebg.note.common.framework.communication.SSLConnection;

/**
 * A request to the front proxy, sent as JSON. proxyType is the protocol the proxy forwards with
 * (http, https, tcp, or ping for a connection test), remoteURL the bank front-end it forwards to,
 * data the bank message, remoteEncode the charset the proxy sends data in, httpMethod and
 * httpHeaders (a JSON object) the HTTP request it makes. signedData is the Base64 signature of
 * getPlainText, which the proxy checks with the client's public key.
 */
public class OTRequest {

    private String proxyType;
    private String remoteURL;
    private String data;
    private String httpMethod;
    private String httpHeaders;
    private String remoteEncode;
    private String signedData;
    private String signPlainText;

    /**
     * The text that is signed. The all-in-one machine (proxy type 1) signs the data alone; the SSL
     * proxy (type 2, and any other) signs everything that steers the forwarding: proxyType,
     * remoteURL, httpMethod, remoteEncode, httpHeaders and data joined by "|", a null as "".
     */
    public String getPlainText(int proxyType) {
        if (proxyType == SSLConnection.CFCA_PROXY) {
            return text(data);
        }
        return String.join("|", text(this.proxyType), text(remoteURL), text(httpMethod), text(remoteEncode),
                text(httpHeaders), text(data));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getProxyType() {
        return proxyType;
    }

    public void setProxyType(String proxyType) {
        this.proxyType = proxyType;
    }

    public String getRemoteURL() {
        return remoteURL;
    }

    public void setRemoteURL(String remoteURL) {
        this.remoteURL = remoteURL;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getHttpHeaders() {
        return httpHeaders;
    }

    public void setHttpHeaders(String httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    public String getRemoteEncode() {
        return remoteEncode;
    }

    public void setRemoteEncode(String remoteEncode) {
        this.remoteEncode = remoteEncode;
    }

    public String getSignedData() {
        return signedData;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public String getSignPlainText() {
        return signPlainText;
    }

    public void setSignPlainText(String signPlainText) {
        this.signPlainText = signPlainText;
    }
}

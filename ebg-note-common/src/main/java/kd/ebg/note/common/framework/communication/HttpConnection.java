package kd.ebg.note.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP to scheme://ip:port + uri with the given method and headers. The request body is what the
 * caller writes to the output stream; the reply body is read from the input stream. timeout is in
 * minutes and bounds both connecting and each read (zero or less means 3). GET and HEAD carry no
 * body: their output stream takes nothing but an empty write.
 */
public class HttpConnection implements IConnection {

    private final String url;
    private final Map<String, String> headers;
    private final int timeoutMillis;
    private final String method;
    private HttpURLConnection http;

    public HttpConnection(String ip, int port, String uri, Map<String, String> headers, int timeout, String method) {
        this("http", ip, port, uri, headers, timeout, method);
    }

    protected HttpConnection(String scheme, String ip, int port, String uri, Map<String, String> headers, int timeout,
                             String method) {
        String path = uri == null ? "" : uri;
        if (!path.isEmpty() && !path.startsWith("/")) {
            path = "/" + path;
        }
        this.url = scheme + "://" + ip + ":" + port + path;
        // A copy: the factory goes on changing its own map for later connections.
        this.headers = headers == null ? new HashMap<>() : new HashMap<>(headers);
        this.timeoutMillis = (timeout > 0 ? timeout : 3) * 60 * 1000;
        this.method = method == null ? "POST" : method.toUpperCase();
    }

    @Override
    public void openConnection() throws IOException {
        http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod(method);
        http.setConnectTimeout(timeoutMillis);
        http.setReadTimeout(timeoutMillis);
        http.setUseCaches(false);
        http.setDoInput(true);
        http.setDoOutput(!hasNoBody());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            http.setRequestProperty(header.getKey(), header.getValue());
        }
        http.connect();
    }

    private boolean hasNoBody() {
        return "GET".equals(method) || "HEAD".equals(method);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (hasNoBody()) {
            return new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    throw new IOException(method + " request carries no body: " + url);
                }
            };
        }
        return http.getOutputStream();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return http.getInputStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        return http.getResponseCode();
    }

    @Override
    public void closeConnection() {
        if (http != null) {
            http.disconnect();
        }
    }

    @Override
    public String getUrl() {
        return url;
    }
}

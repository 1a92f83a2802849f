/*
 * Builds IConnection objects for bank communication. A factory instance collects protocol, ip,
 * port, uri and timeout in the protocolKey map, plus an HTTP header map, through chained setters;
 * each create method then fills the remaining keys from the bank parameters of the current
 * EBContext and calls createConnection. That method parses port and timeout, builds a plain HTTP,
 * HTTPS or TCP connection, and wraps it in an SSLConnection when the context has a proxy type, or
 * otherwise in a LoggerConnection unless logging is switched off. Setters must be called before
 * the create method, and one instance's maps persist across calls.
 */
package kd.ebg.note.common.framework.communication;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.framework.conf.IParameter;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.utils.StrUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionFactory {
    private static Logger logger = LoggerFactory.getLogger(ConnectionFactory.class);

    private Map<String, String> protocolKey = new HashMap<>();
    private Map<String, String> httpHeaders = new HashMap<>();
    /**
     * When true, the result of createConnection is wrapped in LoggerConnection.
     */
    private boolean isLogging = true;
    private int SSLProxyType = 0;


    //实例方法
    public static ConnectionFactory getInstance() {
        // Starts with empty maps, so ip and timeout stay unset unless a setter or
        // createAppointConnection supplies them; a missing timeout later falls back to 3.
        return new ConnectionFactory();
    }

    //实例方法 并且自动初始化部分数据
    public static ConnectionFactory getInstanceAutoInit() {
        return new ConnectionFactory().autoInit();
    }

    /**
     * Validate and sign keep this uri unconditionally; createExchangeConnection replaces it
     * whenever the exchangeUri parameter is non-empty.
     */
    public ConnectionFactory setUri(String uri) {
        protocolKey.put("uri", uri);
        return this;
    }

    /**
     * Stored under a separate key that only createExchangeConnection reads, where it replaces the
     * ip from autoInit.
     */
    public ConnectionFactory setIp(String ip) {
        protocolKey.put("front_proxy_ip", ip);
        return this;
    }

    public ConnectionFactory setPort(String port) {
        protocolKey.put("front_proxy_port", port);
        return this;
    }

    public ConnectionFactory setHttpHeader(String key, String value) {
        this.httpHeaders.put(key, value);
        return this;
    }

    public ConnectionFactory setLogging(boolean isLogging) {
        this.isLogging = isLogging;
        return this;
    }

    public ConnectionFactory addHeader(String key, String value) {
        this.httpHeaders.put(key, value);
        return this;
    }

    public ConnectionFactory addHeaders(Map<String, String> headers) {
        this.httpHeaders.putAll(headers);
        return this;
    }

    //它会自动填充Ip   timeout
    private ConnectionFactory autoInit() {
        IParameter parameter = EBContext.getContext().getParameter();
        String ip = parameter.getBankParameter("ip");
        String timeOut = parameter.getBankParameter("timeout");
        protocolKey.put("ip", ip);
        protocolKey.put("timeout", timeOut);
        // Asks the server to close the connection after each exchange.
        this.httpHeaders.put("connection", "close");
        return this;
    }

    public IConnection createExchangeConnection() {

        IParameter parameter = EBContext.getContext().getParameter();

        if (StringUtils.isEmpty(parameter.getBankParameter("exchangeProtocol"))) {
            protocolKey.put("protocol", "http");
        } else {
            protocolKey.put("protocol", parameter.getBankParameter("exchangeProtocol"));
        }
        // Port defaults to 0 when unconfigured; this must precede the proxy override below so that
        // a setPort value wins.
        if (StringUtils.isEmpty(parameter.getBankParameter("exchangePort"))) {
            protocolKey.put("port", "0");
        } else {
            protocolKey.put("port", parameter.getBankParameter("exchangePort"));
        }
        if (this.protocolKey.containsKey("front_proxy_ip")) {
            this.protocolKey.put("ip", this.protocolKey.get("front_proxy_ip"));
        }
        if (this.protocolKey.containsKey("front_proxy_port")) {
            this.protocolKey.put("port", this.protocolKey.get("front_proxy_port"));
        }
        // E.g. setUri("/a") with exchangeUri "/b" ends with "/b"; with exchangeUri empty it keeps
        // "/a"; without setUri it takes exchangeUri as is, even if empty.
        if (!this.protocolKey.containsKey("uri")) {
            protocolKey.put("uri", parameter.getBankParameter("exchangeUri"));
        } else if (!StringUtils.isEmpty(parameter.getBankParameter("exchangeUri"))) {
            protocolKey.put("uri", parameter.getBankParameter("exchangeUri"));
        }
        return this.createConnection();
    }

    //前置代理
    public IConnection createFrontProxyConnection() {
        IParameter parameter = EBContext.getContext().getParameter();
        if (StringUtils.isEmpty(parameter.getBankParameter("frontProxyProtocol"))) {
            protocolKey.put("protocol", "http");
        } else {
            protocolKey.put("protocol", parameter.getBankParameter("frontProxyProtocol"));
        }
        // Reads frontProxy_Port first and falls back to frontProxy_port; if both are empty the
        // port stays empty and parseInt in createConnection throws NumberFormatException.
        if (StringUtils.isEmpty(parameter.getBankParameter("frontProxy_Port"))) {
            protocolKey.put("port", parameter.getBankParameter("frontProxy_port"));
        } else {
            protocolKey.put("port", parameter.getBankParameter("frontProxy_Port"));
        }
        // The uri is always cleared, overriding any setUri value.
        protocolKey.put("uri", "");
        return this.createConnection();
    }

    //用户配置
    public IConnection createUserConfigConnection(String protocol, String ip, int port, int timeout) {
        // Goes straight to createDirectConnection, so the result gets neither the logging nor the
        // SSL proxy wrapper, and only the uri from the map is used for HTTP(S).
        return createDirectConnection(protocol, ip, port, timeout);
    }

    //用户验证
    public IConnection createValidateConnection() {
        IParameter parameter = EBContext.getContext().getParameter();
        protocolKey.put("protocol", parameter.getBankParameter("validateProtocol"));
        protocolKey.put("port", parameter.getBankParameter("validatePort"));
        if (!this.protocolKey.containsKey("uri"))
            protocolKey.put("uri", parameter.getBankParameter("validateUri"));
        return this.createConnection();
    }

    //指定通讯连接
    public IConnection createAppointConnection(String protocol, String ip, String port,
                                               String timeOut) {
        // Leaves uri untouched, so an HTTP connection uses a prior setUri value or null.
        protocolKey.put("protocol", protocol);
        protocolKey.put("ip", ip);
        protocolKey.put("port", port);
        protocolKey.put("timeout", timeOut);
        return this.createConnection();
    }

    //签约
    public IConnection createSignConnection() {
        IParameter parameter = EBContext.getContext().getParameter();
        protocolKey.put("protocol", parameter.getBankParameter("signProtocol"));
        protocolKey.put("port", parameter.getBankParameter("signPort"));
        if (!this.protocolKey.containsKey("uri"))
            protocolKey.put("uri", parameter.getBankParameter("signUri"));
        return this.createConnection();
    }

    private IConnection createConnection() {
        IConnection connection = null;
        String protocol = protocolKey.get("protocol");
        String ip = protocolKey.get("ip");
        // A missing or non-numeric port throws NumberFormatException here.
        int port = Integer.parseInt(protocolKey.get("port"));

        int timeout = 3;
        if (!StringUtils.isEmpty(protocolKey.get("timeout"))) {
            timeout = Integer.parseInt(protocolKey.get("timeout"));
        }

        connection = createDirectConnection(protocol, ip, port, timeout);
        String charset = IOUtils.getCharsetName();
        if (isSSLProxyConnection()) {
            // Kept on the context, where IOUtils finds the channel that a bank's own exchange uses.
            connection = new SSLConnection(connection, protocol, ip, port, timeout, protocolKey, this.httpHeaders, charset, EBContext.getContext());
            EBContext.getContext().setConnection(connection);
            return connection;
        }

        // Non-proxied connections get the logging wrapper by default; setLogging(false) returns
        // the bare connection.
        return this.isLogging ? new LoggerConnection(connection) : connection;

    }

    private boolean isSSLProxyConnection() {
        return EBContext.getContext().getProxyType() != null;
    }

    private IConnection createDirectConnection(String protocol, String ip, int port, int timeout) {
        IConnection connection = null;
        if ("http".equalsIgnoreCase(protocol)) {
            String uri = protocolKey.get("uri");

            // The pseudo-header Request Method selects the HTTP verb and is removed before the
            // connection is built, so the header map passed on no longer contains it; without it
            // the verb is POST.
            String method = httpHeaders.get("Request Method");
            if (StrUtil.isBlank(method)) {
                method = "POST";
            } else {
                httpHeaders.remove("Request Method");
            }
            connection = new HttpConnection(ip, port, uri, httpHeaders, timeout, method);
        } else if ("tcp".equalsIgnoreCase(protocol)) {
            connection = new TcpConnection(ip, port, timeout);
        } else if ("https".equalsIgnoreCase(protocol)) {
            String uri = protocolKey.get("uri");
            connection = new HttpsConnection(ip, port, uri, httpHeaders, timeout);
        } else {
            // Matching is case-insensitive; any other protocol, including a null one from an unset
            // parameter, ends in a connection exception.
            throw EBExceiptionUtil.connectionException(
                    String.format(ResManager.loadKDString("不支持的协议类型 %s","ConnectionFactory_1","ebg-note-common"), protocol));
        }
        return connection;
    }

}

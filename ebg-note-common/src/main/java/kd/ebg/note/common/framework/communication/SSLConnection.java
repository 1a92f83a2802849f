/*
 * Sends a bank message through a network proxy over one of two channels, chosen by the proxy type
 * in EBContext: an HTTPS client for CFCA_PROXY or a TLS socket for SSL_PROXY. The constructor
 * records the target protocol, headers, HTTP method and charset. openConnection then runs init,
 * which decrypts the key and trust stores from the proxy config, puts a signer and, for SSL_PROXY,
 * a verifier into EBContext, and opens the channel. sendMsg wraps the message with getRequest into
 * a signed JSON envelope with a byte-length prefix. getResponse parses the JSON reply, checks its
 * signature and returns its data. For CFCA the reply is kept in the response field between these
 * two calls; for SSL it is read from the socket stream.
 */
package kd.ebg.note.common.framework.communication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Strings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.ebg.note.common.core.utils.DesUtil;
import kd.ebg.note.common.core.utils.Sequence;
import kd.ebg.note.common.core.utils.StringUtils;
import kd.ebg.note.common.exception.EBExceiptionUtil;
import kd.ebg.note.common.exception.EBLoginConnection;
import kd.ebg.note.common.exception.EBSSLConnection;
import kd.ebg.note.common.framework.communication.bean.OTRequest;
import kd.ebg.note.common.framework.communication.bean.OTResponse;
import kd.ebg.note.common.framework.communication.util.CertReader;
import kd.ebg.note.common.framework.communication.util.ProxySignature;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.frame.EBGLogger;
import kd.ebg.note.common.framework.utils.HttpsClientUtil;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.framework.utils.P7SignVerifyUtil;
import kd.ebg.note.common.model.BankLoginProxyConfig;
import kd.ebg.note.common.utils.StrUtil;

public class SSLConnection implements IConnection {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SSLConnection.class);
    protected IConnection connection;
    /**
     * Proxy type codes, compared throughout with the value taken from context.getProxyType() in
     * the constructor.
     */
    public static final int CFCA_PROXY = 1;
    public static final int SSL_PROXY = 2;
    private String proxyHost;
    private int proxyPort;
    private String clientKeyStore;
    private String clientTrustKeyStore;
    private String clientKeyStoreAlias = "";
    private String clientTrustKeyStoreAlias = "";
    private String clientKeyStorePassword;
    private String clientTrustKeyStorePassword;
    /**
     * Default digest choice, replaced by the proxy config value in loadKeyStoreFromDB unless that
     * value is empty.
     */
    private String rsaSignAlgo = "sha256";
    private String host;
    private String port;
    private String uri;
    private Map<String, String> header;
    private String method;
    private String remoteUrl;
    private String protocol;
    private String charset;
    private String requestSeqID;
    private int proxyType;
    public HttpsClientUtil http;
    /**
     * Raw CFCA reply written by sendMsg and parsed by getResponse, so on the CFCA path getResponse
     * must follow sendMsg on the same instance.
     */
    private String response;
    private SSLContext ctx;
    /**
     * Largest number of bytes handed to a single OutputStream.write call in sendMsg.
     */
    public static final int PACKETSIZE = 65535;
    private SSLSocket sslSocket;
    private BankLoginProxyConfig proxyConfig;
    /**
     * Used as the socket read timeout after conversion to milliseconds, so 3 minutes becomes
     * 180000 ms.
     */
    private int timeout = 3; // minutes
    private static final String BANK_MESSAGE_LOG = "aqap_message.";

    /**
     * Gives the context a generated log business sequence id if it has none, then tags the log
     * entry with the given type ("request" or "response") before logging it.
     */
    private static void writeLog(String type, String message) {
        if (StringUtils.isEmpty(EBContext.getContext().getLogBizSeqID())) {
            EBContext.getContext().setLogBizSeqID(Sequence.gen18Sequence());
        }
        EBContext.getContext().setType(type);
        logger.info(message);
    }

    /**
     * The caller's httpHeaders map is changed in place: a Content-Type may be added and the
     * "Request Method" entry is removed. A timeout of zero or less falls back to 3 minutes, and
     * any protocol other than http, https or tcp throws a connection exception.
     */
    public SSLConnection(IConnection connection, String protocol, String ip, int port, int timeout, Map<String, String> protocolKey, Map<String, String> httpHeaders, String charset, EBContext context) {
        this.connection = connection;
        this.host = ip;
        this.port = String.valueOf(port);
        this.header = httpHeaders;
        this.protocol = protocol;
        this.charset = charset;
        this.proxyType = context.getProxyType();
        this.timeout = timeout > 0 ? timeout : 3;
        this.proxyConfig = context.getProxyConfig();
        // header未包含content-type时,默认使用application/xml
        if (!this.header.containsKey("Content-Type") && !this.header.containsKey("content-type")) {
            this.header.put("Content-Type", "application/xml");
        }

        // For HTTP, the method travels as a pseudo-header "Request Method". It is removed from the
        // map so it is not forwarded as a real header, and a blank value means POST.
        if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
            this.uri = protocolKey.get("uri");
            this.method = httpHeaders.get("Request Method");
            if (StrUtil.isBlank(this.method)) {
                this.method = "POST";
            } else {
                httpHeaders.remove("Request Method");
            }
        } else if ("tcp".equalsIgnoreCase(protocol)) {
            //do nothing
        } else {
            throw EBExceiptionUtil.connectionException(String.format(ResManager.loadKDString("不支持的协议类型 %s", "SSLConnection_18", "ebg-note-common"), protocol));
        }

        // The remote URL comes from the wrapped connection, so connection must be non-null here.
        this.remoteUrl = this.getUrl();
    }

    /**
     * Order matters. loadKeyStoreFromDB fills the key store fields that signInit and createSSLInit
     * decode, and signInit puts the signer into EBContext, where getRequest reads it.
     */
    public void init() throws IOException {
        //加载网络代理证书
        loadKeyStoreFromDB();
        //初始化签名密钥
        signInit();
        //创建sslSocket或cfcaHttpSSL
        createSSLInit();
    }

    /**
     * Both the private and the public proxy certificate are required for either proxy type. The
     * decrypted stores are kept as Base64 strings so that each later user can decode its own fresh
     * input stream. A non-numeric proxy port fails in Integer.parseInt.
     */
    private void loadKeyStoreFromDB() throws IOException {
        proxyHost = proxyConfig.getProxyHost();
        proxyPort = Integer.parseInt(proxyConfig.getProxyPort());

        if (proxyConfig.getPrivateKey() == null) {
            throw new IOException(ResManager.loadKDString("前置机代理私钥为空", "SSLConnection_1", "ebg-note-common"));
        }
        clientKeyStore = Base64.getEncoder().encodeToString(DesUtil.decryptProxyCert(proxyConfig.getPrivateKey(), RequestContext.get().getTenantId(),
                proxyConfig.getPrivateCertCipherVer(), proxyConfig.getPrivateCertID()));
        clientKeyStorePassword = DesUtil.decryptPwd(proxyConfig.getPrivateKeySecret(), RequestContext.get().getTenantId(), "aqap_proxy_config", proxyConfig.getProxyID(), "private_key_secret");
        clientKeyStoreAlias = proxyConfig.getPrivateKeyAlias();//私钥别名
        clientTrustKeyStoreAlias = proxyConfig.getPublicKeyAlias();//公钥别名
        rsaSignAlgo = proxyConfig.getRsaSignAlgo();
        if (StringUtils.isEmpty(rsaSignAlgo)) {
            rsaSignAlgo = "sha256";
        }

        if (proxyConfig.getPublicKey() == null) {
            throw new IOException(ResManager.loadKDString("前置机代理公钥为空", "SSLConnection_2", "ebg-note-common"));
        }

        clientTrustKeyStore = Base64.getEncoder().encodeToString(DesUtil.decryptProxyCert(proxyConfig.getPublicKey(), RequestContext.get().getTenantId(),
                proxyConfig.getPublicCertCipherVer(), proxyConfig.getPublicCertID()));
        clientTrustKeyStorePassword = DesUtil.decryptPwd(proxyConfig.getPublicKeySecret(), RequestContext.get().getTenantId(), "aqap_proxy_config", proxyConfig.getProxyID(), "public_key_secret");
    }

    private void signInit() {

        // The key store type is a static setting on CertReader, so it is set again before each
        // reader is built.
        byte[] clientKeyBytes = Base64.getDecoder().decode(clientKeyStore);
        InputStream inputStream = new ByteArrayInputStream(clientKeyBytes);
        CertReader.setKeyStoreType("JKS");
        CertReader reader = new CertReader(inputStream, clientKeyStorePassword, clientKeyStoreAlias);
        reader.setName("PRIVATEKEY");
        try {
            reader.initKeyStore();
            // The signer pairs the public and private key that the reader loaded from the
            // private-key alias.
            ProxySignature signature = new ProxySignature(reader.getPublicKey(), reader.getPrivateKey());
            // CFCA always signs with SHA256withRSA. For other types, a DSA key forces SHA1withDSA
            // whatever rsaSignAlgo says, "sha1" in any case selects SHA1withRSA, and anything
            // else falls back to SHA256withRSA.
            if (CFCA_PROXY == proxyType) {
                signature.init("SHA256withRSA");
            } else {
                if (reader.getPublicKey().getAlgorithm().contains("DSA")) {
                    signature.init("SHA1withDSA");
                } else if (rsaSignAlgo.equalsIgnoreCase("sha1")) {
                    signature.init("SHA1withRSA");
                } else {
                    signature.init("SHA256withRSA");
                }
            }
            EBContext.getContext().setSignature(signature);
        } catch (Exception ex) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银企云初始化签名密钥出现异常：%s", "SSLConnection_19", "ebg-note-common"), ex.getMessage()), ex);
        }
        // Only the SSL channel gets a verifier in the context; CFCA replies are checked by
        // P7SignVerifyUtil in verifySignedData.
        if (SSL_PROXY == proxyType) {
            byte[] clientTrustKeyBytes = Base64.getDecoder().decode(clientTrustKeyStore);
            inputStream = new ByteArrayInputStream(clientTrustKeyBytes);
            CertReader.setKeyStoreType("JKS");
            CertReader trustReader = new CertReader(inputStream, clientTrustKeyStorePassword, clientTrustKeyStoreAlias);
            trustReader.setName("PUBLICKEY");
            try {
                trustReader.initKeyStore();
                // The verifier uses the public key stored under the trust alias and picks its
                // algorithm by the same rules as the signer on the non-CFCA path.
                ProxySignature verifySignature = new ProxySignature(trustReader.getPublicKey(clientTrustKeyStoreAlias));

                if (trustReader.getPublicKey(clientTrustKeyStoreAlias).getAlgorithm().contains("DSA")) {
                    verifySignature.init("SHA1withDSA");
                } else if (rsaSignAlgo.equalsIgnoreCase("sha1")) {
                    verifySignature.init("SHA1withRSA");
                } else {
                    verifySignature.init("SHA256withRSA");
                }
                EBContext.getContext().setVerifySignature(verifySignature);
            } catch (Exception ex) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银企云初始化验证签名密钥出现异常：%s", "SSLConnection_20", "ebg-note-common"), ex.getMessage()), ex);
            }
        }
    }

    /**
     * For a proxy type that is neither 1 nor 2, neither http nor sslSocket is created.
     */
    private void createSSLInit() {
        if (CFCA_PROXY == proxyType) {
            cfcaInit();
        } else if (SSL_PROXY == proxyType) {
            sslSocketInit();
        }
    }

    // 银企云使用前置机代理初始化cfca通道
    private void cfcaInit() {
        // The HTTPS client is given the decrypted key store and trust store together with their
        // passwords.
        try {
            http = new HttpsClientUtil();
            byte[] clientKeyBytes = Base64.getDecoder().decode(clientKeyStore);
            InputStream clientKeyStream = new ByteArrayInputStream(clientKeyBytes);
            byte[] clientTrustKeyBytes = Base64.getDecoder().decode(clientTrustKeyStore);
            InputStream clientTrustKeyStream = new ByteArrayInputStream(clientTrustKeyBytes);
            http.init(clientKeyStream, clientKeyStorePassword, clientTrustKeyStream, clientTrustKeyStorePassword);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银企云与一体机通信中断，初始化安全通道出现异常：\n", "SSLConnection_5", "ebg-note-common"), e);
        }
    }

    // 银企云使用代理初始化SSL通道
    private void sslSocketInit() {
        try {
            // Builds a TLSv1.2 context from JKS stores. The key manager is unlocked with the key
            // store password, so private keys must share that password.
            ctx = SSLContext.getInstance("TLSv1.2");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
            KeyStore ks = KeyStore.getInstance("JKS");
            KeyStore tks = KeyStore.getInstance("JKS");

            byte[] clientKeyBytes = Base64.getDecoder().decode(clientKeyStore);
            InputStream is = new ByteArrayInputStream(clientKeyBytes);
            ks.load(is, clientKeyStorePassword.toCharArray());
            clientKeyBytes = Base64.getDecoder().decode(clientTrustKeyStore);
            is = new ByteArrayInputStream(clientKeyBytes);
            tks.load(is, clientTrustKeyStorePassword.toCharArray());
            kmf.init(ks, clientKeyStorePassword.toCharArray());
            tmf.init(tks);
            // A null SecureRandom makes the context use the default random source.
            ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            // Creating the socket also connects it to the proxy host and port. The read timeout
            // then applies to every later read from its input stream.
            sslSocket = (SSLSocket) ctx.getSocketFactory().createSocket(proxyHost, proxyPort);
            sslSocket.setSoTimeout(timeout * 60 * 1000);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银企云与网络代理通信中断，初始化ssl连接出现异常，", "SSLConnection_6", "ebg-note-common"), e);
        }
    }

    /**
     * 返回响应报文
     */
    public String getResponse(InputStream inputStream) {
        // On the CFCA path the inputStream argument is ignored, and the reply saved by sendMsg is
        // parsed instead. This path does not check the isException flag.
        if (CFCA_PROXY == proxyType) {
            OTResponse rsp = JSON.parseObject(this.response, OTResponse.class);
            if (verifySignedData(rsp.getSignature(), rsp.getData()))
                writeLog("response", String.format(ResManager.loadKDString("接收到的响应%s", "SSLConnection_21", "ebg-note-common"), rsp.getData()));
            else
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验证响应报文签名失败。", "SSLConnection_8", "ebg-note-common"));
            return rsp.getData();
        }

        // On the SSL path the whole stream is read as UTF-8 text. A valid signature with the
        // exception flag set throws using the reply data as the message together with its error
        // code; an invalid signature always throws.
        String rspStr = IOUtils.readFully(inputStream, "UTF-8");
        OTResponse response = JSON.parseObject(rspStr, OTResponse.class);
        if (verifySignedData(response.getSignature(), response.getData())) {
            if (response.isException()) {
                throw EBExceiptionUtil.serviceException(response.getData(), response.getErrorCode());
            } else {
                writeLog("response", String.format(ResManager.loadKDString("SSL接收到的响应%s", "SSLConnection_22", "ebg-note-common"), response.getData()));
            }
        } else {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("验证响应报文签名失败。", "SSLConnection_8", "ebg-note-common"));
        }
        return response.getData();
    }

    public void sendMsg(OutputStream outputStream, String message) {
        if (CFCA_PROXY == proxyType) {
            String url = "https://" + proxyHost + ":" + proxyPort;
            try {
                this.response = http.sendDataUseSSL(url, getRequest(message));

            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("一体机发送请求报文出错：", "SSLConnection_23", "ebg-note-common") + "\n", e);
            }
        } else {

            if (Strings.isNullOrEmpty(message)) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("要发送的内容为空", "SSLConnection_11", "ebg-note-common"));
            }
            try {

                // The length-prefixed envelope is written as UTF-8 bytes.
                byte[] buffer = getRequest(message).getBytes("UTF-8");
                int off = 0;
                int len = buffer.length;
                int writeLen = 0;
                int count = 0;
                // Writes in chunks of at most PACKETSIZE bytes. A 140000-byte buffer goes out as
                // 65535, 65535 and 8930 bytes, and the loop stops once count*PACKETSIZE reaches len.
                while (len > count * PACKETSIZE) {
                    writeLen = len - off;
                    if (writeLen > PACKETSIZE) {
                        writeLen = PACKETSIZE;
                    }
                    outputStream.write(buffer, off, writeLen);
                    count++;
                    off = count * PACKETSIZE;// 每次偏移一个PACKETSIZE字节
                }
            } catch (IOException e) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银企云发送数据到网络代理失败,%s", "SSLConnection_24", "ebg-note-common"), e.getMessage()), e);
            }
        }
    }

    // 生成对应网络代理的请求报文
    public String getRequest(String message) {
        // A message of the form "#proto#body" overrides the protocol. For "#ping#[..]", split
        // gives "", "ping" and "[..]", and the substring from index 6 keeps "[..]". The override
        // stays in this.protocol for later calls on the same instance.
        OTRequest request = new OTRequest();
        if (message.startsWith("#")) {// 若以#开头,则由报文自动指定协议类型
            String[] parts = message.split("#");
            this.protocol = parts[1];
            message = message.substring(this.protocol.length() + 2, message.length());
        }
        // http, tcp and https are written in lowercase, and any other protocol value, such as
        // "ping", is passed through unchanged.
        if ("http".equalsIgnoreCase(this.protocol)) {

            request.setProxyType("http");
        } else if ("tcp".equalsIgnoreCase(this.protocol)) {

            request.setProxyType("tcp");
        } else if ("https".equalsIgnoreCase(this.protocol)) {

            request.setProxyType("https");
        } else {
            request.setProxyType(this.protocol);
        }

        request.setRemoteURL(this.remoteUrl);
        request.setData(message);

        // A connection built for tcp never sets method, so it gets POST here.
        if (StrUtil.isBlank(this.method)) {
            this.method = "POST";
        }
        request.setHttpMethod(this.method);
        // signedData is blank while the plain text is built, and is replaced by the signature
        // afterwards.
        request.setSignedData("");
        request.setRemoteEncode(this.charset);
        request.setHttpHeaders(JSONObject.toJSONString(this.header));
        // What gets signed depends on the proxy type through OTRequest.getPlainText.
        String signPlainText = request.getPlainText(proxyType);
        request.setSignPlainText(signPlainText);
        logger.info("当前请求原始报文：" + request.getData());
        logger.info("当前请求签名原文：" + request.getSignPlainText());
        try {
            // The signer comes from EBContext, where signInit stored it, so init must have run for
            // the current context first.
            request.setSignedData(EBContext.getContext().getSignature().sign(signPlainText.getBytes("UTF-8")));
        } catch (Exception ex) {

        }
        String reqStr = JSON.toJSONString(request);
        writeLog("request", String.format(ResManager.loadKDString("SSL发送出的请求：%s", "SSLConnection_25", "ebg-note-common"), request.getData()));
        // The prefix counts UTF-8 bytes, not characters. For example, 10 ASCII characters plus 2
        // Chinese characters give 10 + 6 = 16, so the result is "16#" followed by the JSON.
        int len = 0;
        try {
            len = reqStr.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            logger.info(e.toString());
        }
        return len + "#" + reqStr;
    }

    /**
     * CFCA replies carry a Base64 PKCS#7 signature that is checked against the data bytes. SSL
     * replies use the verifier from EBContext. Any other proxy type, or an exception on the SSL
     * path, returns false.
     */
    public boolean verifySignedData(String signedData, String data) {
        String charset = "UTF-8";
        if (CFCA_PROXY == proxyType) {
            try {
                byte[] signData = Base64.getDecoder().decode(signedData.getBytes(charset));
                return P7SignVerifyUtil.p7Verify(data.getBytes(charset), signData);
            } catch (UnsupportedEncodingException e) {
                logger.info(e.toString());
            }
        } else if (SSL_PROXY == proxyType) {
            try {
                return EBContext.getContext().getVerifySignature().verify(signedData, data.getBytes(charset));
            } catch (Exception ex) {

            }
        }

        return false;
    }

    @Override
    public void openConnection() throws IOException {
        init();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // CFCA has no socket, so null is returned and callers must not read from it.
        if (CFCA_PROXY == proxyType) {// 一体机的响应在sendMsg中以字符串接收,无输入流
            return null;
        }
        //是SSL通道
        return sslSocket.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (CFCA_PROXY == proxyType) {
            return null;
        }
        //是SSL通道
        return sslSocket.getOutputStream();
    }

    /**
     * Always reports 200, whatever the proxy reply was.
     */
    @Override
    public int getResponseCode() throws IOException {
        //默认返回200
        return 200;
    }

    @Override
    public void closeConnection() {
        // Any exception from closing is only logged; this includes the CFCA case, where no socket
        // was created.
        try {
            sslSocket.close();
        } catch (Exception e) {
            logger.info(e.toString());
        }
    }

    @Override
    public String getUrl() {
        // Delegates to the wrapped connection, which the constructor also uses to fill remoteUrl.
        return this.connection.getUrl();
    }

    /**
     * Tests the socket passed in rather than the field. The ping payload embeds the front-end IP
     * as a JSON string and the port as a bare JSON value, then expects the reply to contain the
     * localized "通信正常" text.
     */
    public void connectionTest(SSLSocket sslSocket, String frontIP, String frontPort) throws IOException {

        boolean isConnected = sslSocket != null && sslSocket.isConnected();
        // A null or unconnected socket is closed if present, and the test fails with
        // EBSSLConnection.
        if (!isConnected) {
            try {
                if (sslSocket != null)
                    sslSocket.close();
            } catch (IOException e) {
                throw new EBSSLConnection(String.format(ResManager.loadKDString("测试连接前置机代理不通%s", "SSLConnection_26", "ebg-note-common"), e.getMessage()), e);
            }
            throw new EBSSLConnection(ResManager.loadKDString("测试连接网络代理不通，请检查网络代理运行情况", "SSLConnection_15", "ebg-note-common"));
        }
        String data = "#ping#[{\"bankLoginId\":\"test\",\"bankLoginName\":\"Test\",\"bankVersionId\":\"Test\",\"email\":\"test\",\"ip\":\"" + frontIP + "\",\"phoneNum\":\"test\",\"ping\":true,\"port\":" + frontPort + "}]";
        try {
            sendMsg(sslSocket.getOutputStream(), data);
            String rep = getResponse(sslSocket.getInputStream());
            if (!rep.contains(ResManager.loadKDString("通信正常", "SSLConnection_16", "ebg-note-common"))) {
                throw new EBLoginConnection(ResManager.loadKDString("银行前置机连接不通，请检查银行前置机运行情况", "SSLConnection_17", "ebg-note-common"));
            }
        } catch (IOException e) {
            // An I/O failure during the ping closes the socket and is reported as an unreachable
            // network proxy.
            if (sslSocket != null)
                sslSocket.close();
            throw new EBSSLConnection(ResManager.loadKDString("测试连接网络代理不通，请检查网络代理运行情况", "SSLConnection_15", "ebg-note-common"), e);
        }
    }
}

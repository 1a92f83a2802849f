/* Stand-in for the customer's signing front proxy that SSLConnection talks to (DESIGN.md, stand-in 3).

   Type 2, the SSL proxy: a TLS server socket (client certificate required) that reads one framed
   request per connection, "<UTF-8 byte length>#<OTRequest JSON>", answers one OTResponse JSON and
   closes. The answer's signature is the proxy's plain signature (Base64) of its data.
   Type 1, the all-in-one machine: an HTTPS server (client certificate required) that takes the same
   framed request as a POST body and answers the OTResponse as the body. The answer's signature is a
   detached PKCS#7 (CMS) SignedData of its data, Base64, carrying the proxy's certificate.

   For each request it checks signedData with the public key of the client's TLS certificate, over
   the text that OTRequest.getPlainText gives (type 1: data; type 2: proxyType|remoteURL|httpMethod|
   remoteEncode|httpHeaders|data, a null as ""), then forwards data to remoteURL: http/https with
   httpMethod and httpHeaders, tcp over a socket, data sent and the reply read in remoteEncode. A
   "ping" request (SSLConnection.connectionTest) lists front-ends {ip, port}; each is answered
   "通信正常" when it takes a TCP connection. A failure is answered with exception true, an
   errorCode and the reason as data. setForgeReplies(true) alters each answer's data after signing.

   Signing: SHA256withRSA, or the algorithm given (SHA1withDSA for a DSA key), with the first key
   entry of the key store, opened with the store password.
   Start: java -cp <stubs classes and their libraries> standin.proxy.FrontProxyStandIn
          TYPE PORT KEYSTORE.jks STOREPASS TRUSTSTORE.jks TRUSTPASS [SIGNATURE_ALGORITHM] */
package standin.proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Every request follows the same path through the class: start reads the key store, builds one TLS
 * context that requires client certificates, and opens an HTTPS server for type 1 or a socket
 * acceptor thread for type 2. Both listeners read the framed request and pass its JSON, together
 * with the client certificate's public key, to answer. answer verifies the request, forwards it
 * and signs the reply. All work runs on one cached pool of daemon threads. stop closes whichever
 * listener was opened, then shuts the pool down.
 */
public final class FrontProxyStandIn {

    private static final int TIMEOUT_MILLIS = 60_000;

    private final int type;
    private final PrivateKey privateKey;
    private final X509Certificate certificate;
    private final String algorithm;
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "front-proxy-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean forgeReplies;
    private SSLServerSocket serverSocket;
    private HttpsServer httpsServer;

    private FrontProxyStandIn(int type, PrivateKey privateKey, X509Certificate certificate, String algorithm) {
        this.type = type;
        this.privateKey = privateKey;
        this.certificate = certificate;
        this.algorithm = algorithm != null ? algorithm
                : "DSA".equals(privateKey.getAlgorithm()) ? "SHA1withDSA" : "SHA256withRSA";
    }

    public static void main(String[] args) throws Exception {
        FrontProxyStandIn proxy = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                load(args[2], args[3]), args[3].toCharArray(), load(args[4], args[5]), args.length > 6 ? args[6] : null);
        System.out.println("front proxy stand-in, type " + args[0] + ", on 127.0.0.1:" + proxy.getPort());
        Thread.currentThread().join(); // its own threads are daemons
    }

    private static KeyStore load(String file, String password) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(Paths.get(file))) {
            store.load(in, password.toCharArray());
        }
        return store;
    }

    /**
     * Starts a proxy of type 1 or 2 on 127.0.0.1:port (0: a free port). keys holds its key and
     * certificate, opened with password; trusted holds the client certificates it accepts.
     */
    public static FrontProxyStandIn start(int type, int port, KeyStore keys, char[] password, KeyStore trusted,
                                          String signatureAlgorithm) throws Exception {
        String alias = null;
        for (String name : Collections.list(keys.aliases())) {
            if (alias == null && keys.isKeyEntry(name)) {
                alias = name;
            }
        }
        FrontProxyStandIn proxy = new FrontProxyStandIn(type, (PrivateKey) keys.getKey(alias, password),
                (X509Certificate) keys.getCertificate(alias), signatureAlgorithm);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (type == 1) {
            proxy.startHttps(context, address);
        } else {
            proxy.startSocket(context, address);
        }
        return proxy;
    }

    public int getPort() {
        return type == 1 ? httpsServer.getAddress().getPort() : serverSocket.getLocalPort();
    }

    public void setForgeReplies(boolean forgeReplies) {
        this.forgeReplies = forgeReplies;
    }

    public void stop() throws IOException {
        if (httpsServer != null) {
            httpsServer.stop(0);
        } else {
            serverSocket.close();
        }
        workers.shutdownNow();
    }

    private void startHttps(SSLContext context, InetSocketAddress address) throws IOException {
        httpsServer = HttpsServer.create(address, 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(context) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters parameters = context.getDefaultSSLParameters();
                parameters.setNeedClientAuth(true);
                params.setSSLParameters(parameters);
            }
        });
        httpsServer.createContext("/", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            PublicKey client = ((HttpsExchange) exchange).getSSLSession().getPeerCertificates()[0].getPublicKey();
            byte[] reply = answer(body.substring(body.indexOf('#') + 1), client).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        httpsServer.setExecutor(workers);
        httpsServer.start();
    }

    private void startSocket(SSLContext context, InetSocketAddress address) throws IOException {
        serverSocket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket();
        serverSocket.setNeedClientAuth(true);
        serverSocket.bind(address);
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    workers.execute(() -> serve((SSLSocket) socket));
                } catch (IOException e) {
                    // closed by stop(), or one failed accept
                }
            }
        }, "front-proxy-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private void serve(SSLSocket socket) {
        try (SSLSocket s = socket) {
            s.setSoTimeout(TIMEOUT_MILLIS);
            PublicKey client = s.getSession().getPeerCertificates()[0].getPublicKey();
            InputStream in = s.getInputStream();
            int length = 0;
            int b;
            while ((b = in.read()) != '#') {
                if (b < '0' || b > '9') {
                    return;
                }
                length = length * 10 + (b - '0');
            }
            byte[] request = new byte[length];
            for (int off = 0, n; off < length; off += n) {
                if ((n = in.read(request, off, length - off)) < 0) {
                    return;
                }
            }
            OutputStream out = s.getOutputStream();
            out.write(answer(new String(request, StandardCharsets.UTF_8), client).getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            // the client went away or never completed the handshake
        }
    }

    /** The OTResponse JSON for one OTRequest JSON. */
    String answer(String requestJson, PublicKey client) {
        String data;
        String errorCode = "";
        try {
            JSONObject request = JSON.parseObject(requestJson);
            if (!verify(request, client)) {
                data = "代理验证请求签名失败";
                errorCode = "SIGNATURE";
            } else {
                data = forward(request);
            }
        } catch (Exception e) {
            data = "代理转发失败：" + e;
            errorCode = "FORWARD";
        }
        JSONObject response = new JSONObject(true);
        try {
            response.put("signature", sign(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        response.put("data", forgeReplies ? data + " (forged)" : data);
        response.put("exception", !errorCode.isEmpty());
        response.put("errorCode", errorCode);
        return response.toJSONString();
    }

    private boolean verify(JSONObject request, PublicKey client) throws Exception {
        String plain = type == 1 ? text(request, "data") : String.join("|", text(request, "proxyType"),
                text(request, "remoteURL"), text(request, "httpMethod"), text(request, "remoteEncode"),
                text(request, "httpHeaders"), text(request, "data"));
        String signed = request.getString("signedData");
        if (signed == null || signed.isEmpty()) {
            return false;
        }
        Signature signature = Signature.getInstance(type == 1 ? "SHA256withRSA" : algorithm);
        signature.initVerify(client);
        signature.update(plain.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getDecoder().decode(signed));
    }

    private static String text(JSONObject request, String key) {
        String value = request.getString(key);
        return value == null ? "" : value;
    }

    private String sign(String data) throws Exception {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        if (type == 1) {
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                    .build(new JcaContentSignerBuilder(algorithm).build(privateKey), certificate));
            generator.addCertificates(new JcaCertStore(Collections.<Certificate>singletonList(certificate)));
            return Base64.getEncoder().encodeToString(generator.generate(new CMSProcessableByteArray(bytes), false).getEncoded());
        }
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(privateKey);
        signature.update(bytes);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static String forward(JSONObject request) throws IOException {
        String kind = text(request, "proxyType").toLowerCase();
        String data = text(request, "data");
        if ("ping".equals(kind)) {
            return ping(data);
        }
        String encode = text(request, "remoteEncode");
        Charset charset = encode.isEmpty() ? StandardCharsets.UTF_8 : Charset.forName(encode);
        URI remote = URI.create(text(request, "remoteURL"));
        if ("tcp".equals(kind)) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(remote.getHost(), remote.getPort()), TIMEOUT_MILLIS);
                socket.setSoTimeout(TIMEOUT_MILLIS);
                socket.getOutputStream().write(data.getBytes(charset));
                socket.shutdownOutput();
                return new String(readAll(socket.getInputStream()), charset);
            }
        }
        if (!"http".equals(kind) && !"https".equals(kind)) {
            throw new IOException("unsupported protocol " + kind);
        }
        HttpURLConnection http = (HttpURLConnection) remote.toURL().openConnection();
        try {
            String method = text(request, "httpMethod").isEmpty() ? "POST" : text(request, "httpMethod");
            http.setRequestMethod(method);
            http.setConnectTimeout(TIMEOUT_MILLIS);
            http.setReadTimeout(TIMEOUT_MILLIS);
            JSONObject headers = JSON.parseObject(text(request, "httpHeaders").isEmpty() ? "{}" : text(request, "httpHeaders"));
            for (Map.Entry<String, Object> header : headers.entrySet()) {
                http.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
            }
            if (!"GET".equalsIgnoreCase(method)) {
                http.setDoOutput(true);
                try (OutputStream out = http.getOutputStream()) {
                    out.write(data.getBytes(charset));
                }
            }
            InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
            String reply = in == null ? "" : new String(readAll(in), charset);
            if (http.getResponseCode() >= 400) {
                throw new IOException("HTTP " + http.getResponseCode() + " " + reply);
            }
            return reply;
        } finally {
            http.disconnect();
        }
    }

    private static String ping(String data) {
        JSONArray results = new JSONArray();
        for (Object item : JSON.parseArray(data)) {
            JSONObject target = (JSONObject) item;
            JSONObject result = new JSONObject(true);
            result.put("bankLoginId", target.getString("bankLoginId"));
            result.put("ip", target.getString("ip"));
            result.put("port", target.getIntValue("port"));
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(target.getString("ip"), target.getIntValue("port")), 5000);
                result.put("result", "通信正常");
            } catch (IOException e) {
                result.put("result", "通信失败：" + e.getMessage());
            }
            results.add(result);
        }
        return results.toJSONString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}

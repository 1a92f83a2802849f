/*
 * Tests bank exchanges through TestBank over HTTP, HTTPS and plain TCP against loopback servers
 * that are started once for the class. Each test binds an EBContext through TestPki.context,
 * naming a protocol and port; TestBank.exchange then sends the text, and unbind destroys the
 * context after every test. The HTTPS server uses a TestPki bank key store, and the JVM-wide
 * default socket factory is switched to trust it, then restored in stopServers. The TCP server is
 * a daemon thread that answers one line per connection.
 */
package kd.ebg.note.common.framework.communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeout;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.common.exception.EBConnection;
import kd.ebg.note.common.framework.context.EBContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.bank.BankFrontStandIn;

class ExchangeConnectionTest {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    @TempDir
    static Path dataDir;

    private static HttpServer http;
    private static HttpsServer https;
    private static ServerSocket tcp;
    private static SSLSocketFactory jvmDefault;

    @BeforeAll
    static void startServers() throws Exception {
        // Points MemoryStore at the per-class temporary folder and resets it before any server
        // starts.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
        // Port 0 lets the system pick a free port; tests read the real one from each server's
        // address.
        http = BankFrontStandIn.start(0);
        TestPki bank = TestPki.create("bank");
        https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(TestPki.tls(bank.keyStore(), null)));
        BankFrontStandIn.serve(https);
        https.start();
        // The JVM trusts the bank's certificate, as a javax.net.ssl.trustStore setting would make it.
        jvmDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        // The previous default is saved just above so stopServers can put it back.
        HttpsURLConnection.setDefaultSSLSocketFactory(TestPki.tls(null, bank.trustStore()).getSocketFactory());
        // Backlog of 5, bound to loopback only.
        tcp = new ServerSocket(0, 5, LOOPBACK);
        Thread server = new Thread(ExchangeConnectionTest::answerLines);
        server.setDaemon(true);
        server.start();
    }

    /** A TCP front-end: one GBK line in, "<reply>line</reply>" out, then it closes. */
    private static void answerLines() {
        Charset gbk = Charset.forName("GBK");
        // Loops until stopServers closes the socket; accept then throws, the catch swallows it,
        // and the loop ends at the next check.
        while (!tcp.isClosed()) {
            try (Socket socket = tcp.accept()) {
                // Reads only up to the first line break, which is why the TCP test ends its text
                // with a newline.
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), gbk)).readLine();
                // The reply has no line end; closing the socket marks where it ends.
                socket.getOutputStream().write(("<reply>" + line + "</reply>").getBytes(gbk));
            } catch (Exception e) {
                // closed at the end
            }
        }
    }

    @AfterAll
    static void stopServers() throws Exception {
        // Restoring the saved factory keeps the bank trust from reaching other test classes in the
        // same JVM.
        HttpsURLConnection.setDefaultSSLSocketFactory(jvmDefault);
        http.stop(0);
        https.stop(0);
        tcp.close();
    }

    @AfterEach
    void unbind() {
        EBContext.destroy();
    }

    @Test
    void httpExchangeInTheContextCharsetIsLogged() throws Exception {
        EBContext context = TestPki.context("X1", "L1", "http", http.getAddress().getPort());
        // The context carries GBK, which matches the request's XML declaration.
        assertEquals("GBK", context.getCharsetName());
        String request = "<?xml version=\"1.0\" encoding=\"GBK\"?><req><memo>银行承兑汇票</memo></req>";
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        String reply;
        try {
            // System.err is captured in UTF-8 so the Chinese text can be searched; the finally
            // restores it even if exchange throws.
            System.setErr(new PrintStream(log, true, "UTF-8"));
            reply = new TestBank().exchange(request);
        } finally {
            System.setErr(err);
        }
        // The front echoes the URI it was called on and the request body, so this checks both the
        // path TestBank uses and that the GBK text arrived intact.
        assertEquals("<?xml version=\"1.0\" encoding=\"GBK\"?><echo uri=\"/ent/b2e003068.do?cifNo=1&amp;Sigdata=1\">"
                + "<retCode>0</retCode><retMsg>交易成功</retMsg><request><req><memo>银行承兑汇票</memo></req></request></echo>", reply);
        String logged = log.toString("UTF-8");
        assertTrue(logged.contains(request) && logged.contains(reply), logged);
    }

    @Test
    void httpsAndTcpExchanges() throws Exception {
        // Setting the charset on the bound context makes this exchange go out as UTF-8.
        TestPki.context("X1", "L1", "https", https.getAddress().getPort()).setCharsetName("UTF-8");
        assertTrue(new TestBank().exchange("<req>贴现</req>").contains("<retMsg>交易成功</retMsg><request><req>贴现</req></request>"));

        TestPki.context("X1", "L1", "tcp", tcp.getLocalPort());
        // The trailing newline ends the line that the TCP server reads.
        assertEquals("<reply>背书</reply>", new TestBank().exchange("背书\n"));
    }

    @Test
    void unsupportedProtocolAndRefusedPort() throws Exception {
        // ftp has no handler, so the call fails on the protocol before any connection is tried.
        TestPki.context("X1", "L1", "ftp", 21);
        EBConnection unsupported = assertThrows(EBConnection.class, () -> new TestBank().exchange("x"));
        assertEquals("不支持的协议类型 ftp", unsupported.getMessage());

        int closedPort;
        // Opening and then closing a socket gives a local port that most likely has no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, LOOPBACK)) {
            closedPort = socket.getLocalPort();
        }
        TestPki.context("X1", "L1", "http", closedPort);
        // The ten-second bound checks that a refused connection fails quickly; the message must
        // start with the http address and port that were tried.
        EBConnection refused = assertTimeout(Duration.ofSeconds(10), () -> assertThrows(EBConnection.class, () -> new TestBank().exchange("x")));
        assertTrue(refused.getMessage().startsWith("连接银行前置机http://127.0.0.1:" + closedPort), refused.getMessage());
    }
}

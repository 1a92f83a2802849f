/*
 * Runs a signed message exchange through two proxy servers of different types to a local bank HTTP
 * server, and checks that forged replies are refused and that the SSL channel's connection test
 * detects a closed socket. The class setup creates client and proxy key pairs and starts the three
 * servers. It then writes the aqap_proxy_config and ebg_proxy_bank_login JSON rows into a
 * temporary directory that MemoryStore reads after its reset. Each test binds an EBContext through
 * TestPki.context, and the per-test teardown unbinds it and switches forging off on the servers
 * all tests share.
 */
package kd.ebg.note.common.framework.communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.sun.net.httpserver.HttpServer;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.common.exception.EBSSLConnection;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.context.EBContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.bank.BankFrontStandIn;
import standin.proxy.FrontProxyStandIn;

class FrontProxyTest {

    /**
     * The body declares GBK and carries Chinese text, so the echoed reply checked below also shows
     * that non-ASCII content survives the round trip in that charset.
     */
    private static final String REQUEST = "<?xml version=\"1.0\" encoding=\"GBK\"?><req><memo>银行承兑汇票</memo></req>";

    @TempDir
    static Path dataDir;

    private static HttpServer bank;
    private static FrontProxyStandIn allInOne;
    private static FrontProxyStandIn sslProxy;
    private static SSLSocketFactory clientTls;

    @BeforeAll
    static void start() throws Exception {
        bank = BankFrontStandIn.start(0);
        TestPki client = TestPki.create("client");
        TestPki proxy = TestPki.create("proxy");
        // Both proxies present the proxy key and trust only the client certificate; the two
        // servers differ only in their first argument. Port 0 is passed and the real port is read
        // back with getPort().
        allInOne = FrontProxyStandIn.start(1, 0, proxy.keyStore(), TestPki.PASSWORD, client.trustStore(), null);
        sslProxy = FrontProxyStandIn.start(2, 0, proxy.keyStore(), TestPki.PASSWORD, client.trustStore(), null);
        // Presents the client key and trusts only the proxy certificate; only the SSL connection
        // test uses it, to open sockets to the proxy directly.
        clientTls = TestPki.tls(client.keyStore(), proxy.trustStore()).getSocketFactory();

        // Customer C1 uses the all-in-one machine for login L1, customer C2 the SSL proxy for L2.
        String rows = "[" + TestPki.proxyRow(1, "C1", "AllInOne", allInOne.getPort(), client, proxy) + ","
                + TestPki.proxyRow(2, "C2", "SSLProxy", sslProxy.getPort(), client, proxy) + "]";
        // The files and the data-dir property must all be in place before MemoryStore.reset(), so
        // the store loads these rows rather than anything cached earlier.
        Files.write(dataDir.resolve("aqap_proxy_config.json"), rows.getBytes(StandardCharsets.UTF_8));
        Files.write(dataDir.resolve("ebg_proxy_bank_login.json"), ("[{\"id\":1,\"custom_id\":\"C1\",\"bank_login_id\":\"L1\"},"
                + "{\"id\":2,\"custom_id\":\"C2\",\"bank_login_id\":\"L2\"}]").getBytes(StandardCharsets.UTF_8));
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
    }

    @AfterAll
    static void stop() throws Exception {
        bank.stop(0);
        allInOne.stop();
        sslProxy.stop();
    }

    @AfterEach
    void unbind() {
        // The forge flags are reset because forgedReplyIsRefused turns them on for the static
        // servers that the other tests also use.
        EBContext.destroy();
        allInOne.setForgeReplies(false);
        sslProxy.setForgeReplies(false);
    }

    @Test
    void signedExchangeThroughBothProxyTypes() throws Exception {
        // type 1 binds C1/L1, which the rows route to the AllInOne proxy; type 2 binds C2/L2,
        // routed to the SSLProxy. The assertion ties each to proxy type 1 or 2.
        for (int type = 1; type <= 2; type++) {
            EBContext context = TestPki.context("C" + type, "L" + type, "http", bank.getAddress().getPort());
            assertEquals(type, context.getProxyType());
            String reply = new TestBank().exchange(REQUEST);
            // The reply must echo TestBank's URI with & escaped as &amp;, a success code and the
            // original request body, so both the URI and the payload reached the bank intact.
            assertTrue(reply.startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?><echo uri=\"/ent/b2e003068.do?cifNo=1&amp;Sigdata=1\">"
                    + "<retCode>0</retCode><retMsg>交易成功</retMsg><request><req><memo>银行承兑汇票</memo>"), reply);
        }
    }

    @Test
    void forgedReplyIsRefused() {
        allInOne.setForgeReplies(true);
        sslProxy.setForgeReplies(true);
        for (int type = 1; type <= 2; type++) {
            TestPki.context("C" + type, "L" + type, "http", bank.getAddress().getPort());
            EBServiceException refused = assertThrows(EBServiceException.class, () -> new TestBank().exchange(REQUEST));
            // The exact message is compared, so any change to the refusal text breaks this test.
            assertEquals("验证响应报文签名失败。", refused.getMessage());
        }
    }

    @Test
    void connectionTestOfTheSslChannel() throws Exception {
        int bankPort = bank.getAddress().getPort();
        TestPki.context("C2", "L2", "http", bankPort);
        // C2/L2 is bound, so the factory must produce an SSLConnection; with any other connection
        // type this cast fails.
        SSLConnection connection = (SSLConnection) ConnectionFactory.getInstanceAutoInit().createExchangeConnection();
        connection.openConnection();
        // On an open socket to the proxy, connectionTest must return without throwing.
        try (SSLSocket socket = (SSLSocket) clientTls.createSocket("127.0.0.1", sslProxy.getPort())) {
            connection.connectionTest(socket, "127.0.0.1", String.valueOf(bankPort));
        }
        // The socket is closed before use, so connectionTest must throw EBSSLConnection with a
        // message containing "网络代理不通".
        SSLSocket closed = (SSLSocket) clientTls.createSocket("127.0.0.1", sslProxy.getPort());
        closed.close();
        EBSSLConnection down = assertThrows(EBSSLConnection.class, () -> connection.connectionTest(closed, "127.0.0.1", String.valueOf(bankPort)));
        assertTrue(down.getMessage().contains("网络代理不通"), down.getMessage());
        connection.closeConnection();
    }
}

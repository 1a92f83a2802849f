/* Stand-in for the banks' front-end machines (CEB's front-end proxy, the CCB, BOCOM and ICBC front
   machines): one HTTP server on 127.0.0.1, on the port its command line gives (0 takes a free one).

   Each bank's part (a BankPart listed in PARTS) keeps its own book and answers the requests that
   are its. A request that no part takes is answered, whatever its path, with one fixed shape:
     <?xml version="1.0" encoding="CS"?><echo uri="PATH?QUERY"><retCode>0</retCode><retMsg>交易成功</retMsg><request>BODY</request></echo>
   CS is the encoding that the request's XML declaration names (UTF-8 when it names none), BODY is
   the request decoded in CS less its XML declaration, and the answer is encoded in CS.

   Start: java -cp stubs/target/classes standin.bank.BankFrontStandIn PORT */
package standin.bank;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BankFrontStandIn {

    private static final Pattern DECLARATION =
            Pattern.compile("^\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([A-Za-z0-9._-]+)[\"'][^>]*\\?>");

    /** One part per bank, each with its own book; the first that takes a request answers it. */
    private static final List<BankPart> PARTS = Arrays.asList(new CebPart(), new BocomPart(), new IcbcPart(), new CcbPart());

    private BankFrontStandIn() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("bank front-end stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** An HTTP server on 127.0.0.1:port (0: a free port), started. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server);
        server.start();
        return server;
    }

    /** Puts the answering handler on a server that the caller made, an HttpsServer for instance. */
    public static void serve(HttpServer server) {
        server.createContext("/", BankFrontStandIn::answer);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String head = new String(body, StandardCharsets.ISO_8859_1);
        Matcher declaration = DECLARATION.matcher(head);
        Charset charset = StandardCharsets.UTF_8;
        if (declaration.find() && Charset.isSupported(declaration.group(1))) {
            charset = Charset.forName(declaration.group(1));
        }
        String request = DECLARATION.matcher(new String(body, charset)).replaceFirst("");
        String uri = exchange.getRequestURI().toString();
        for (BankPart part : PARTS) {
            String answer = part.answer(uri, request);
            if (answer != null) {
                reply(exchange, answer, charset);
                return;
            }
        }
        String reply = "<?xml version=\"1.0\" encoding=\"" + charset.name() + "\"?><echo uri=\"" + escape(uri)
                + "\"><retCode>0</retCode><retMsg>交易成功</retMsg><request>" + request + "</request></echo>";
        reply(exchange, reply, charset);
    }

    private static void reply(HttpExchange exchange, String reply, Charset charset) throws IOException {
        byte[] bytes = reply.getBytes(charset);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charset.name());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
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

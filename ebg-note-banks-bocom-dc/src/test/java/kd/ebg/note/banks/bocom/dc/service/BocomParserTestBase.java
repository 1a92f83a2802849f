/*
 * Starts a local bank front-end HTTP server through BankFrontStandIn once per test class and,
 * before each test, binds a request context whose bank parameters point at it, so that any bank
 * call a parser makes reaches that server. After each test the context is destroyed, and after the
 * class the server stops. The helpers build BOCOM XML answers, make fresh notes, and flatten a
 * note's fields into one slash-joined string so that a single assertEquals checks them all.
 * assertHeaderFailure applies one failed-header answer to every parser it is given.
 */
package kd.ebg.note.banks.bocom.dc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import com.sun.net.httpserver.HttpServer;

import kd.ebg.note.common.framework.conf.ParameterImpl;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.bank.BankFrontStandIn;

/**
 * The bank front-end stand-in on a free loopback port and, for each test, a GBK request context
 * whose bank parameters point at it; BOCOM answers and notes for the parser tests.
 */
public abstract class BocomParserTestBase {

    /**
     * Shared by every test of a subclass; it is started in start and its port is read in bind.
     */
    private static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port, which bind reads back from getAddress.
        server = BankFrontStandIn.start(0);
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @BeforeEach
    void bind() {
        EBContext context = EBContext.builder().customID("C1").bankVersionID("BOCOM_DC").bankLoginID("L1").build();
        ParameterImpl parameter = new ParameterImpl();
        parameter.setBankParameter("ip", "127.0.0.1");
        // The port has to be read from the running server, because it is only known after start.
        parameter.setBankParameter("exchangePort", String.valueOf(server.getAddress().getPort()));
        // GBK is set both as a bank parameter and as the context charset, matching the encoding
        // that answer declares.
        parameter.setBankParameter("charset", "GBK");
        context.setParameter(parameter);
        context.setCharsetName("GBK");
        EBContext.setContext(context);
    }

    @AfterEach
    void unbind() {
        // Destroying the context keeps one test's bound context from leaking into the next.
        EBContext.destroy();
    }

    /** An answer with the head code and message and the body's elements as name/value pairs. */
    protected static String answer(String code, String message, String... body) {
        // For example, answer("0000", "交易成功", "IdNb", "P1") gives
        // <ap><head><RspCode>0000</RspCode><RspMsg>交易成功</RspMsg></head><body><IdNb>P1</IdNb></body></ap>
        // after the XML declaration.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><ap><head><RspCode>").append(code)
                .append("</RspCode><RspMsg>").append(message).append("</RspMsg></head><body>");
        // Pairs are read two at a time, and i + 1 < length drops an unpaired trailing name, so
        // three arguments write only the first element.
        for (int i = 0; i + 1 < body.length; i += 2) {
            xml.append('<').append(body[i]).append('>').append(body[i + 1]).append("</").append(body[i]).append('>');
        }
        return xml.append("</body></ap>").toString();
    }

    /** A successful answer ("0000") with the body's elements as name/value pairs. */
    protected static String ok(String... body) {
        return answer("0000", "交易成功", body);
    }

    protected static List<NotePayableInfo> payables() {
        return Arrays.asList(new NotePayableInfo(), new NotePayableInfo());
    }

    /**
     * Null fields print as "null", as in "4/null/null/null/银行处理中" for a payable whose only field
     * set is its status and bank message.
     */
    protected static String state(NotePayableInfo p) {
        return p.getStatus() + "/" + p.getNoteStatus() + "/" + p.getCirStatus() + "/" + p.getBillNo() + "/" + p.getBankMsg();
    }

    /**
     * Same shape as the payable string, but with the bank status in the fourth place instead of
     * the bill number.
     */
    protected static String state(NoteReceivableInfo r) {
        return r.getStatus() + "/" + r.getNoteStatus() + "/" + r.getCirStatus() + "/" + r.getBankStatus() + "/" + r.getBankMsg();
    }

    /** Each parser leaves two notes UNKNOWN with the code and message of a failed header. */
    protected static void assertHeaderFailure(Supplier<List<NoteReceivableInfo>> receivables,
            List<BiConsumer<List<NotePayableInfo>, String>> payableParsers, List<BiConsumer<List<NoteReceivableInfo>, String>> receivableParsers) {
        // A failing code with an empty body, reused for every parser.
        String failure = answer("EB01", "签名验证失败");
        for (BiConsumer<List<NotePayableInfo>, String> parser : payableParsers) {
            // Each parser gets new notes, so no result carries over from the previous parser.
            List<NotePayableInfo> notes = payables();
            parser.accept(notes, failure);
            // Status 3, with the header code as the bank status and the header message as the bank
            // message.
            notes.forEach(p -> assertEquals("3/EB01/签名验证失败", p.getStatus() + "/" + p.getBankStatus() + "/" + p.getBankMsg()));
        }
        for (BiConsumer<List<NoteReceivableInfo>, String> parser : receivableParsers) {
            // The supplier yields a fresh receivable list for each parser.
            List<NoteReceivableInfo> notes = receivables.get();
            parser.accept(notes, failure);
            notes.forEach(r -> assertEquals("3/EB01/签名验证失败", r.getStatus() + "/" + r.getBankStatus() + "/" + r.getBankMsg()));
        }
    }
}

/*
 * These tests send GBK XML requests to BankFrontStandIn over HTTP. The first test opens a batch,
 * adds a bill and polls its status four times, committing after the first poll, and expects the
 * status text to advance on each poll. The second test calls CebPart.answer directly and checks
 * the failure codes it returns, and that it gives null for a path or body it does not handle.
 */
package standin.bank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** CEB requests shaped as ebg-note-banks-ceb-dc's packers build them, through the bank front-end stand-in. */
class CebPartTest {

    private static final Charset GBK = Charset.forName("GBK");

    private static String request(String code, String... fields) {
        StringBuilder data = new StringBuilder("<ClientPatchID>U1202405010010000</ClientPatchID>");
        for (int i = 0; i < fields.length; i += 2) {
            data.append('<').append(fields[i]).append('>').append(fields[i + 1]).append("</").append(fields[i]).append('>');
        }
        return "<?xml version=\"1.0\" encoding=\"GBK\"?><Transaction><SystemHead><CifNo>C1</CifNo><UserID>op</UserID>"
                + "</SystemHead><TransHead><TransCode>" + code + "</TransCode><BatchID>U120240501001</BatchID>"
                + "</TransHead><TransContent><ReqData>" + data + "</ReqData></TransContent></Transaction>";
    }

    private static String post(int port, String pathCode, String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + port + "/ent/" + pathCode + ".do?cifNo=C1&userPassword=p&Sigdata=1");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(GBK));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return new String(bytes.toByteArray(), GBK);
    }

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    @Test
    void issuesAPayableNoteUntilAcceptanceIsComplete() throws Exception {
        HttpServer server = BankFrontStandIn.start(0);
        try {
            int port = server.getAddress().getPort();
            String batch = field(post(port, "b2e003003", request("b2e003003", "AcNo", "6101", "AcName2", "承兑人",
                    "AcNo2", "6102", "BillType", "AC02", "Isendo", "EM00")), "BatchNo");
            String billId = field(post(port, "b2e003008", request("b2e003008", "BatchNo", batch, "AcNo", "6101",
                    "Amount", "1000", "DueDate", "20991231", "AcNo2", "6103")), "BillId");
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                String status = post(port, "b2e003002", request("b2e003002", "BatchNo", batch, "BillType", "AC02",
                        "AcNo", "6101", "StartNum", "1", "QueryNum", "50"));
                assertEquals(billId, field(status, "BillId"));
                texts.add(field(status, "BillStatus"));
                if (i == 0) {
                    String commit = post(port, "b2e003006", request("b2e003006", "BatchNo", batch, "AcNo", "6101"));
                    assertEquals("0000", field(commit, "ReturnCode"));
                }
            }
            assertEquals("[未提交承兑, 已提交承兑, 承兑受理, 承兑完成]", texts.toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void answersAnUnknownBillOrAMismatchedPathWithAFailure() {
        CebPart part = new CebPart();
        String uri = "/ent/b2e003010.do?cifNo=C1&userPassword=p&Sigdata=1";
        String unknown = part.answer(uri, request("b2e003010", "BillId", "NO-SUCH-BILL", "AcNo", "6101"));
        assertEquals("bill.notfound", field(unknown, "ReturnCode"));
        String mismatch = part.answer("/ent/b2e003006.do?cifNo=C1", request("b2e003036", "BatchNo", "x"));
        assertEquals("trans.code", field(mismatch, "ReturnCode"));
        assertNull(part.answer("/other", "<x/>"));
        assertNull(part.answer(uri, "<req>not CEB</req>"));
    }
}

/* Stand-in for ICBC's front-end machine: the part of the bank front-end stand-in that answers the
   note detail query that the ICBC note parser sends, from its own in-memory book of notes.

   A request is this part's when its root is CMP and eb/pub/TransCode is QueryBillDetail. The note
   eb/in/BillNo is answered with eb/pub (TransCode, fSeqno, SerialNo, RetCode "0", RetMsg) and eb/out
   (BillNo, BillState as the book has it); a note not in the book with RetCode B0101 and no out.
   The answer is "reqData=" and the Base64 of the answer XML; that XML names US-ASCII and writes
   every other character as a character reference, so it reads the same in any charset that the
   gateway decodes it with. The book is filled through hold (tests) and only read by the query. */
package standin.bank;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Element;

public final class IcbcPart implements BankPart {

    /** BillState by BillNo. */
    private static final Map<String, String> BOOK = new ConcurrentHashMap<>();

    private static final AtomicLong SERIAL = new AtomicLong();

    /** Puts a note in the book with its six-digit state, replacing what the book had for it. */
    public static void hold(String billNo, String billState) {
        BOOK.put(billNo, billState);
    }

    @Override
    public String answer(String uri, String request) {
        Element root = Xml.parse(request);
        if (root == null || !"CMP".equals(root.getTagName()) || !"QueryBillDetail".equals(Xml.text(root, "eb", "pub", "TransCode"))) {
            return null;
        }
        String billNo = Xml.text(root, "eb", "in", "BillNo");
        String state = billNo == null ? null : BOOK.get(billNo);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"US-ASCII\"?><CMP><eb><pub><TransCode>QueryBillDetail</TransCode><fSeqno>")
                .append(Xml.escape(Xml.text(root, "eb", "pub", "fSeqno"))).append("</fSeqno><SerialNo>S").append(SERIAL.incrementAndGet()).append("</SerialNo>");
        if (state == null) {
            xml.append("<RetCode>B0101</RetCode><RetMsg>票据不存在</RetMsg></pub>");
        } else {
            xml.append("<RetCode>0</RetCode><RetMsg>交易成功</RetMsg></pub><out><BillNo>").append(Xml.escape(billNo))
                    .append("</BillNo><BillState>").append(Xml.escape(state)).append("</BillState></out>");
        }
        xml.append("</eb></CMP>");
        StringBuilder ascii = new StringBuilder();
        xml.codePoints().forEach(c -> ascii.append(c < 128 ? String.valueOf((char) c) : "&#" + c + ";"));
        return "reqData=" + Base64.getEncoder().encodeToString(ascii.toString().getBytes(StandardCharsets.US_ASCII));
    }
}

/* Stand-in for BOCOM's front-end machine: the part of the bank front-end stand-in that answers the
   two queries that the BOCOM note helpers send, from its own in-memory book of notes.

   A request is this part's when its root is ap and ap/head/TrCode is one of:
     420102  one note's status: the note with body/IdNb (and, when given, NoteStart and NoteEnd),
             answered with body IdNb, NoteStart, NoteEnd, Sts and FlowFlag as the book has them;
             a note not in the book is answered with RspCode 1001.
     420103  an account's holdings: the notes whose holder is body/AccNo, of body/DraftType and due on
             body/DueDate when these are given, answered with body TotNum and one Note (IdNb,
             NoteStart, NoteEnd, DraftType, DueDate) each.
   Every answer is <ap><head>TrCode, ReqNo, RspCode ("0000" success), RspMsg</head><body>…</body></ap>.
   The book is filled through hold (tests) and only read by the queries. */
package standin.bank;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;

public final class BocomPart implements BankPart {

    private static final String[] NOTE_FIELDS = {"IdNb", "NoteStart", "NoteEnd", "DraftType", "DueDate"};

    /** Notes by IdNb/NoteStart/NoteEnd; each a map of message field names (AccNo is the holder). */
    private static final Map<String, Map<String, String>> BOOK = new LinkedHashMap<>();

    /** Puts a note in the book, replacing one of the same IdNb, NoteStart and NoteEnd: name/value pairs. */
    public static synchronized void hold(String... fields) {
        Map<String, String> note = new LinkedHashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            note.put(fields[i], fields[i + 1]);
        }
        BOOK.put(key(note.get("IdNb"), note.get("NoteStart"), note.get("NoteEnd")), note);
    }

    private static String key(String billNo, String start, String end) {
        return billNo + "/" + (start == null ? "" : start) + "/" + (end == null ? "" : end);
    }

    @Override
    public String answer(String uri, String request) {
        Element ap = Xml.parse(request);
        if (ap == null || !"ap".equals(ap.getTagName())) {
            return null;
        }
        String trCode = Xml.text(ap, "head", "TrCode");
        StringBuilder body = new StringBuilder();
        String code = "0000";
        String message = "交易成功";
        synchronized (BocomPart.class) {
            if ("420102".equals(trCode)) {
                Map<String, String> note = BOOK.get(key(Xml.text(ap, "body", "IdNb"), Xml.blank(Xml.text(ap, "body", "NoteStart")), Xml.blank(Xml.text(ap, "body", "NoteEnd"))));
                if (note == null) {
                    code = "1001";
                    message = "票据不存在";
                } else {
                    fields(body, note, "IdNb", "NoteStart", "NoteEnd", "Sts", "FlowFlag");
                }
            } else if ("420103".equals(trCode)) {
                int count = 0;
                StringBuilder notes = new StringBuilder();
                for (Map<String, String> note : BOOK.values()) {
                    if (matches(note, ap, "AccNo") && matches(note, ap, "DraftType") && matches(note, ap, "DueDate")) {
                        count++;
                        fields(notes.append("<Note>"), note, NOTE_FIELDS).append("</Note>");
                    }
                }
                body.append("<TotNum>").append(count).append("</TotNum>").append(notes);
            } else {
                return null;
            }
        }
        return "<ap><head><TrCode>" + Xml.escape(trCode) + "</TrCode><ReqNo>" + Xml.escape(Xml.text(ap, "head", "ReqNo"))
                + "</ReqNo><RspCode>" + code + "</RspCode><RspMsg>" + message + "</RspMsg></head><body>" + body + "</body></ap>";
    }

    /** Whether the request leaves the field out or names the note's value. */
    private static boolean matches(Map<String, String> note, Element ap, String field) {
        String wanted = Xml.blank(Xml.text(ap, "body", field));
        return wanted == null || wanted.equals(note.get(field));
    }

    private static StringBuilder fields(StringBuilder out, Map<String, String> note, String... names) {
        for (String name : names) {
            if (note.get(name) != null) {
                out.append('<').append(name).append('>').append(Xml.escape(note.get(name))).append("</").append(name).append('>');
            }
        }
        return out;
    }
}

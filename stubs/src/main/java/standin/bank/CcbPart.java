/* Stand-in for CCB's front-end machine: the part of the bank front-end stand-in that answers the
   CCB direct-connect note services (ebg-note-banks-ccb-dc, kd.ebg.note.banks.ccb.dc) from its own in-memory
   book of notes, applications and requests.

   A request is this part's when its root is TX (any path). Its header: REQ_SN (the request serial),
   CUST_NO, OPER_ID, OPER_PWD, TRAN_CODE; then TX_INFO. The answer is
     <TX><REQ_SN/><TRAN_CODE/><RETURN_CODE/><RETURN_MSG/><TX_INFO>…</TX_INFO></TX>
   with RETURN_CODE "000000" for success (a failure has an empty TX_INFO). Failures:
     E00001  an unknown TRAN_CODE
     E00002  a required field missing or malformed (a header field, a count that differs from the
             groups sent, a date that is not yyyyMMdd or a due date not after the issue date, a note
             number already in the book, PAGE or PAGE_SIZE not a positive number)
     E00003  6WH033: a note the book does not hold for the login's customer
     E00004  6WH225: no request of the login's customer with that serial
     E00005  a submit whose REQ_SN was used before
   Lists answer one TX_INFO/LIST per note: BkListNo1, BkFlag2 ("00" done, "01" pending, "22" refused
   or failed) and BkSumry (the reason).

   Codes:
     6WH200  registers the AC01 notes of Bkqryccpsq_GRP (Bl_Acpt_Agrm_Bl_No, IssuOfPpr_Dt,
             Bill_ExDat) under the agreement Bl_Acpt_Agrm_ID_Inf; Txn_Tdnum must count the groups.
             All or none: one bad group refuses the request (E00002) and fails every note.
     6WH201  registers one note from the drawer, acceptor and payee fields (Rmtr_AcNoInf,
             Acptr_AcNoInf and RcvPymtPs_AccNo required) and gives it a new 30-digit note number.
     6WH203  applies, for each G_GROUP (Bill_No, Bl_Aply_Amt, Aply_Psn_AccNo), that the payee receive
             the note; Txn_Tdnum must count the groups. Per note: "22" for a note not in the book,
             of another customer, whose drawer account differs or that is not registered and free of
             applications; else "00" and the application is pending.
     6WH225  the result of an earlier submit, by TX_INFO/ORIG_REQ_SN, its notes in the order sent:
             a register's result; for a receive, the application's state, where the stand-in's payee
             signs a pending application when the client first sees it here ("00"), and a withdrawn
             one is "22".
     6WH241  the cancellation of each LIST/BkListNo1's pending application: "00" withdrawn, "01"
             still pending, "22" signed, none, not in the book or of another customer.
     6WH032  the notes the login's customer holds (of TX_INFO/ACC_NO when given, BkType1 when
             given, due between Bk8Date1 and Bk8Date2 when given), in the book's order, paged by PAGE
             (default 1) and PAGE_SIZE (default and at most 200): BkTotNum and
             DETAILLIST/DETAILINFO (BkListNo1, Bk60Name1/BkAcctNo1 holder, BkType1, Bk60Name3/
             BkBrchNo2/BkAcctNo2 acceptor, BkAmt1, Bk8Date1 issue, Bk8Date2 due, BkFlag1 state).
             The request's BkFlag1 is taken but not applied.
     6WH033  one held note's endorsement chain (TX_INFO/BkListNo1), paged the same way: BkTotNum and
             DETAILLIST/DETAILINFO (BkCode1 "10", Bk60Name1/BkAcctNo1 endorser, Bk60Name2/BkAcctNo2
             endorsee, Bk8Date1, BkFlag1 transfer flag).
   The operator's password is required but not checked; amounts are taken where the book has none.

   Tests fill the book with seedHeld (notes a customer's account holds, each with its endorsement
   chain) and withdraw (the client withdrawing its pending application through the bank's own
   channels); the system property standin.ccb.seed=CUSTNO:ACCOUNT:COUNT[:ENDORSEMENTS],… seeds
   held notes when the class loads. */
package standin.bank;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CcbPart implements BankPart {

    private static final String OK = "000000";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final int MAX_PAGE = 200;
    private static final List<String> CODES = Arrays.asList("6WH200", "6WH201", "6WH203", "6WH225", "6WH241", "6WH032", "6WH033");

    private static final class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Application {
        final String custNo;
        final String serial;
        String state = "pending";

        Application(String custNo, String serial) {
            this.custNo = custNo;
            this.serial = serial;
        }
    }

    private static final class Note {
        String billNo;
        String draftType;
        String drawerCust;
        String drawerAcc;
        String holderCust;
        String holderAcc;
        String holderName;
        String acceptorName;
        String acceptorAcc;
        String acceptorBankNo;
        String payeeAcc;
        String payeeName;
        String amount;
        String issueDate;
        String dueDate;
        String state;
        Application application;
        final List<String[]> chain = new ArrayList<>();
    }

    /** A submit as the bank keeps it: its code, customer, notes in the order sent and their results. */
    private static final class Request {
        final String code;
        final String custNo;
        final List<String[]> results = new ArrayList<>();

        Request(String code, String custNo) {
            this.code = code;
            this.custNo = custNo;
        }
    }

    private static final Map<String, Note> NOTES = new LinkedHashMap<>();
    private static final Map<String, Request> REQUESTS = new LinkedHashMap<>();
    private static final AtomicLong NUMBERS = new AtomicLong();

    static {
        String seed = System.getProperty("standin.ccb.seed", "");
        for (String item : seed.split(",")) {
            String[] parts = item.trim().split(":");
            if (parts.length >= 3) {
                seedHeld(parts[0], parts[1], "AC01", Integer.parseInt(parts[2]), parts.length > 3 ? Integer.parseInt(parts[3]) : 1);
            }
        }
    }

    /**
     * Puts count AC01 notes in the book, held by the customer's account, each endorsed endorsements
     * times (the last endorsee is the account); returns their numbers.
     */
    public static synchronized List<String> seedHeld(String custNo, String account, String draftType, int count, int endorsements) {
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Note note = new Note();
            note.billNo = newNumber("1");
            note.draftType = draftType;
            note.holderCust = custNo;
            note.holderAcc = account;
            note.holderName = "持票人" + account;
            note.acceptorName = "承兑银行";
            note.acceptorAcc = "0";
            note.acceptorBankNo = "105100000017";
            note.amount = (10000 + i) + ".00";
            note.issueDate = "20240501";
            note.dueDate = "20241101";
            note.state = endorsements > 0 ? "100006" : "030006";
            for (int j = 1; j <= endorsements; j++) {
                String to = j == endorsements ? account : "62270000" + j;
                note.chain.add(new String[]{"10", "背书人" + (j - 1), "62270000" + (j - 1), j == endorsements ? note.holderName : "背书人" + j,
                        to, LocalDate.of(2024, 5, 1).plusDays(j).format(DAY), "EM00"});
            }
            NOTES.put(note.billNo, note);
            numbers.add(note.billNo);
        }
        return numbers;
    }

    /** The client withdraws the note's pending application through the bank's own channels. */
    public static synchronized boolean withdraw(String billNo) {
        Note note = NOTES.get(billNo);
        if (note == null || note.application == null || !"pending".equals(note.application.state)) {
            return false;
        }
        note.application.state = "withdrawn";
        note.state = "010004";
        return true;
    }

    @Override
    public String answer(String uri, String request) {
        Element tx = Xml.parse(request);
        if (tx == null || !"TX".equals(tx.getTagName())) {
            return null;
        }
        String code = Xml.text(tx, "TRAN_CODE");
        StringBuilder info = new StringBuilder();
        String returnCode = OK;
        String message = "交易成功";
        synchronized (CcbPart.class) {
            try {
                if (!CODES.contains(code)) {
                    throw new Refusal("E00001", "交易码不存在");
                }
                String custNo = required(tx, "CUST_NO");
                required(tx, "OPER_ID");
                required(tx, "OPER_PWD");
                String serial = required(tx, "REQ_SN");
                Element body = Xml.child(tx, "TX_INFO");
                if (body == null) {
                    throw new Refusal("E00002", "TX_INFO必输");
                }
                if (code.startsWith("6WH20") && REQUESTS.containsKey(serial)) {
                    throw new Refusal("E00005", "请求流水号重复：" + serial);
                }
                switch (code) {
                    case "6WH200":
                    case "6WH201":
                        register(code, custNo, serial, body);
                        break;
                    case "6WH203":
                        receive(custNo, serial, body, info);
                        break;
                    case "6WH225":
                        result(custNo, body, info);
                        break;
                    case "6WH241":
                        cancellation(custNo, body, info);
                        break;
                    case "6WH032":
                        holdings(custNo, body, info);
                        break;
                    default:
                        chain(custNo, body, info);
                }
            } catch (Refusal refusal) {
                returnCode = refusal.code;
                message = refusal.getMessage();
                info.setLength(0);
            }
        }
        return "<TX><REQ_SN>" + Xml.escape(Xml.text(tx, "REQ_SN")) + "</REQ_SN><TRAN_CODE>" + Xml.escape(code) + "</TRAN_CODE><RETURN_CODE>"
                + returnCode + "</RETURN_CODE><RETURN_MSG>" + Xml.escape(message) + "</RETURN_MSG><TX_INFO>" + info + "</TX_INFO></TX>";
    }

    // ---- submits --------------------------------------------------------------------------------

    private static void register(String code, String custNo, String serial, Element body) {
        Request request = new Request(code, custNo);
        REQUESTS.put(serial, request);
        List<Note> notes = new ArrayList<>();
        try {
            if ("6WH200".equals(code)) {
                required(body, "Bl_Acpt_Agrm_ID_Inf");
                List<Element> groups = children(body, "Bkqryccpsq_GRP");
                for (Element group : groups) {
                    request.results.add(new String[]{Xml.text(group, "Bl_Acpt_Agrm_Bl_No"), "22", ""});
                }
                count(body, groups.size());
                for (Element group : groups) {
                    Note note = new Note();
                    note.billNo = required(group, "Bl_Acpt_Agrm_Bl_No");
                    if (NOTES.containsKey(note.billNo) || notes.stream().anyMatch(n -> n.billNo.equals(note.billNo))) {
                        throw new Refusal("E00002", "票号已存在：" + note.billNo);
                    }
                    note.draftType = "AC01";
                    dates(note, group);
                    notes.add(note);
                }
            } else {
                request.results.add(new String[]{"", "22", ""});
                Note note = new Note();
                dates(note, body);
                note.drawerAcc = required(body, "Rmtr_AcNoInf");
                note.acceptorAcc = required(body, "Acptr_AcNoInf");
                note.acceptorName = Xml.text(body, "Bl_Acptr_AccNm");
                note.acceptorBankNo = Xml.text(body, "Acptr_DepBnk_BrNo");
                note.payeeAcc = required(body, "RcvPymtPs_AccNo");
                note.payeeName = Xml.text(body, "Bl_RcvPymtPs_AccNm");
                String bank = Xml.blank(Xml.text(body, "Rmtr_DepBnk_BrNo")) == null ? "000000000000" : Xml.text(body, "Rmtr_DepBnk_BrNo");
                note.billNo = newNumber("2" + (bank + "000000000000").substring(0, 12) + note.issueDate);
                notes.add(note);
            }
        } catch (Refusal refusal) {
            for (String[] result : request.results) {
                result[2] = refusal.getMessage();
            }
            throw refusal;
        }
        request.results.clear();
        for (Note note : notes) {
            note.drawerCust = custNo;
            note.state = "010004";
            NOTES.put(note.billNo, note);
            request.results.add(new String[]{note.billNo, "00", "出票已登记"});
        }
    }

    private static void receive(String custNo, String serial, Element body, StringBuilder info) {
        required(body, "CHNL_CUST_NO");
        List<Element> groups = children(body, "G_GROUP");
        count(body, groups.size());
        Request request = new Request("6WH203", custNo);
        for (Element group : groups) {
            String billNo = Xml.text(group, "Bill_No");
            Note note = NOTES.get(billNo == null ? "" : billNo);
            String flag = "22";
            String reason;
            if (note == null) {
                reason = "票据不存在";
            } else if (!custNo.equals(note.drawerCust)) {
                reason = "非本客户票据";
            } else if (note.drawerAcc != null && !note.drawerAcc.equals(Xml.text(group, "Aply_Psn_AccNo"))) {
                reason = "申请人账号与票据不符";
            } else if (!"010004".equals(note.state)) {
                reason = "票据状态不允许提示收票";
            } else {
                flag = "00";
                reason = "提示收票已受理";
                note.state = "030001";
                note.application = new Application(custNo, serial);
                if (note.amount == null) {
                    note.amount = Xml.blank(Xml.text(group, "Bl_Aply_Amt"));
                }
            }
            request.results.add(new String[]{billNo, flag, reason});
        }
        REQUESTS.put(serial, request);
        list(info, request.results);
    }

    // ---- queries --------------------------------------------------------------------------------

    private static void result(String custNo, Element body, StringBuilder info) {
        Request request = REQUESTS.get(required(body, "ORIG_REQ_SN"));
        if (request == null || !custNo.equals(request.custNo)) {
            throw new Refusal("E00004", "原交易不存在");
        }
        List<String[]> rows = new ArrayList<>();
        for (String[] result : request.results) {
            Note note = NOTES.get(result[0]);
            if (!"6WH203".equals(request.code) || !"00".equals(result[1]) || note == null || note.application == null) {
                rows.add(result);
            } else if ("withdrawn".equals(note.application.state)) {
                rows.add(new String[]{result[0], "22", "提示收票已撤销"});
            } else {
                if ("pending".equals(note.application.state)) {
                    note.application.state = "signed";
                    note.state = "030006";
                    note.holderCust = null;
                    note.holderAcc = note.payeeAcc;
                    note.holderName = note.payeeName;
                }
                rows.add(new String[]{result[0], "00", "提示收票已签收"});
            }
        }
        list(info, rows);
    }

    private static void cancellation(String custNo, Element body, StringBuilder info) {
        List<Element> items = children(body, "LIST");
        if (items.isEmpty()) {
            throw new Refusal("E00002", "LIST必输");
        }
        List<String[]> rows = new ArrayList<>();
        for (Element item : items) {
            String billNo = Xml.text(item, "BkListNo1");
            Note note = NOTES.get(billNo == null ? "" : billNo);
            Application application = note == null ? null : note.application;
            if (note == null) {
                rows.add(new String[]{billNo, "22", "票据不存在"});
            } else if (application == null || !custNo.equals(application.custNo)) {
                rows.add(new String[]{billNo, "22", "无本客户可撤销的申请"});
            } else if ("withdrawn".equals(application.state)) {
                rows.add(new String[]{billNo, "00", "申请已撤销"});
            } else if ("pending".equals(application.state)) {
                rows.add(new String[]{billNo, "01", "申请待签收，未撤销"});
            } else {
                rows.add(new String[]{billNo, "22", "申请已签收，不能撤销"});
            }
        }
        list(info, rows);
    }

    private static void holdings(String custNo, Element body, StringBuilder info) {
        String account = Xml.blank(Xml.text(body, "ACC_NO"));
        String type = Xml.blank(Xml.text(body, "BkType1"));
        String from = Xml.blank(Xml.text(body, "Bk8Date1"));
        String to = Xml.blank(Xml.text(body, "Bk8Date2"));
        List<String> rows = new ArrayList<>();
        for (Note note : NOTES.values()) {
            if (custNo.equals(note.holderCust) && (account == null || account.equals(note.holderAcc))
                    && (type == null || type.equals(note.draftType))
                    && (from == null || note.dueDate.compareTo(from) >= 0) && (to == null || note.dueDate.compareTo(to) <= 0)) {
                rows.add(fields("BkListNo1", note.billNo, "Bk60Name1", note.holderName, "BkAcctNo1", note.holderAcc,
                        "BkType1", note.draftType, "Bk60Name3", note.acceptorName, "BkBrchNo2", note.acceptorBankNo,
                        "BkAcctNo2", note.acceptorAcc, "BkAmt1", note.amount, "Bk8Date1", note.issueDate, "Bk8Date2", note.dueDate,
                        "BkFlag1", note.state));
            }
        }
        page(body, rows, info);
    }

    private static void chain(String custNo, Element body, StringBuilder info) {
        Note note = NOTES.get(required(body, "BkListNo1"));
        if (note == null || !custNo.equals(note.holderCust)) {
            throw new Refusal("E00003", "本客户未持有该票据");
        }
        List<String> rows = new ArrayList<>();
        for (String[] side : note.chain) {
            rows.add(fields("BkCode1", side[0], "Bk60Name1", side[1], "BkAcctNo1", side[2], "Bk60Name2", side[3],
                    "BkAcctNo2", side[4], "Bk8Date1", side[5], "BkFlag1", side[6]));
        }
        page(body, rows, info);
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static void page(Element body, List<String> rows, StringBuilder info) {
        int page = positive(body, "PAGE", 1);
        int size = Math.min(positive(body, "PAGE_SIZE", MAX_PAGE), MAX_PAGE);
        info.append("<BkTotNum>").append(rows.size()).append("</BkTotNum><DETAILLIST>");
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            info.append("<DETAILINFO>").append(rows.get(i)).append("</DETAILINFO>");
        }
        info.append("</DETAILLIST>");
    }

    private static int positive(Element body, String name, int fallback) {
        String value = Xml.blank(Xml.text(body, name));
        if (value == null) {
            return fallback;
        }
        try {
            int number = Integer.parseInt(value);
            if (number > 0) {
                return number;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal("E00002", name + "格式错误：" + value);
    }

    private static void list(StringBuilder info, List<String[]> rows) {
        for (String[] row : rows) {
            info.append("<LIST>").append(fields("BkListNo1", row[0], "BkFlag2", row[1], "BkSumry", row[2])).append("</LIST>");
        }
    }

    private static void count(Element body, int groups) {
        if (!String.valueOf(groups).equals(Xml.text(body, "Txn_Tdnum"))) {
            throw new Refusal("E00002", "Txn_Tdnum与明细笔数" + groups + "不符");
        }
    }

    private static void dates(Note note, Element fields) {
        note.issueDate = day(fields, "IssuOfPpr_Dt");
        note.dueDate = day(fields, "Bill_ExDat");
        if (note.dueDate.compareTo(note.issueDate) <= 0) {
            throw new Refusal("E00002", "到期日须晚于出票日：" + note.dueDate);
        }
    }

    private static String day(Element fields, String name) {
        String value = required(fields, name);
        try {
            LocalDate.parse(value, DAY);
            return value;
        } catch (DateTimeParseException e) {
            throw new Refusal("E00002", name + "格式错误：" + value);
        }
    }

    private static String newNumber(String prefix) {
        String serial = String.valueOf(NUMBERS.incrementAndGet());
        StringBuilder number = new StringBuilder(prefix);
        while (number.length() + serial.length() < 30) {
            number.append('0');
        }
        return number.append(serial).toString();
    }

    private static String required(Element element, String name) {
        String value = Xml.blank(Xml.text(element, name));
        if (value == null) {
            throw new Refusal("E00002", name + "必输");
        }
        return value;
    }

    private static String fields(String... pairs) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            out.append('<').append(pairs[i]).append('>').append(Xml.escape(pairs[i + 1])).append("</").append(pairs[i]).append('>');
        }
        return out.toString();
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                result.add((Element) node);
            }
        }
        return result;
    }
}

/* Stand-in for CEB's front-end proxy: the machine that the CEB direct-connect note services (ebg-note-banks-ceb-dc,
   kd.ebg.note.banks.ceb.dc) post their XML to, at /ent/<code>.do?cifNo=…&userPassword=…&Sigdata=1.

   It takes only requests whose path is /ent/<code>.do and whose body is a Transaction (BankFrontStandIn
   hands it every request; it returns null for the others). The request has SystemHead, TransHead
   (TransCode, BatchID) and TransContent/ReqData; the answer is
     <Transaction><TransHead>…</TransHead><TransContent><ReturnCode>…</ReturnCode><ReturnMsg>…</ReturnMsg>
       <RespData>…</RespData> | <BatchRespList><RespData>…</RespData>…</BatchRespList></TransContent></Transaction>
   without namespace (as the packers send) and without XML declaration (the HTTP header names the
   charset). "0000" is success. Failures, all without RespData:
     trans.code      the path's code is unknown or differs from the body's TransCode
     system.args     a required field is missing or malformed, an unknown ProdNo, or a cifNo that
                     differs from SystemHead/CifNo
     bill.notfound   no bill with that BillId / BillNo in the book
     batch.notfound  no batch with that BatchNo in the book
     acct.mismatch   the account is not the party that the operation or query needs
     bill.status     the bill's state does not allow the operation

   The book (one per JVM, shared by all instances) holds bills, batches and applications. A bill has
   a state code of CEBHelper.CEBBILLSTATUS (A_01 registered, B_08/B_02 acceptance, C_08/C_02 receipt,
   E_ endorsement, O_ pledge, P_ pledge release, R_ payment, F_ discount, D_07 void) and at most one
   pending application. An application (record) has an applicant account, a counterparty account and
   its own state code: pending, then signed (…_02, R_16) or refused (R_22 for payment; the invented
   codes B_REFUSED, C_REFUSED, E_REFUSED, O_REFUSED, P_REFUSED, F_REFUSED elsewhere), or the state it
   went back to when the applicant cancelled it (b2e003070), or D_07 when the bill was voided.
   Where the client applies, the stand-in plays the counterparty: each query answer that shows the
   applicant its pending application counts as one look, and after the kind's looks (2 for the
   acceptance of a committed register batch, 1 otherwise) the counterparty signs, or refuses when its
   account was named with refuseAs. Where the book was seeded with notes awaiting the client's sign-in,
   the stand-in played the applicant and the client signs or refuses with b2e003069.

   Lists keep the book's order (oldest first) and page by StartNum (1-based, default 1) and QueryNum
   (default 50, at most 50); a page past the end is an empty BatchRespList with "0000". Dates are read
   as yyyyMMdd or yyyy-MM-dd and written as yyyyMMdd. Taken but not applied, for want of a meaning
   in the callers: CDStatus, BillPayStatus, QueryStatus, Remi/Payee/Endo, IsSafety, Liquidation, the
   discount's rates and types, and the add-discount-bill's AcNo2 and Flag; no due date is checked.

   Seeding: seedAwaitingSignIn, seedHeld and refuseAs, or the system property
   standin.ceb.seed=ACCOUNT:KIND[:COUNT[:BILLTYPE]],… with KIND one of D02 D03 D04 D06 D07 (awaiting
   sign-in), held, refuse. */
package standin.bank;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class CebPart implements BankPart {

    private static final Pattern PATH = Pattern.compile("/ent/([^/]+)\\.do");
    private static final String OK = "0000";
    private static final String TRANS = "trans.code";
    private static final String ARGS = "system.args";
    private static final String NO_BILL = "bill.notfound";
    private static final String NO_BATCH = "batch.notfound";
    private static final String ACCT = "acct.mismatch";
    private static final String STATUS = "bill.status";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final int MAX_PAGE = 50;

    /** A transaction code's handler: the answer's RespData or rows, or a Refusal. */
    private interface Handler {
        Reply handle(Req q);
    }

    /** Code to handler; the code is both the path's <code> and the body's TransCode. */
    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();

    static {
        HANDLERS.put("b2e003003", CebPart::addRegisterBatch);   // payable register: add batch
        HANDLERS.put("b2e003008", CebPart::addRegisterBill);    // payable register: add bill
        HANDLERS.put("b2e003002", CebPart::registerStatus);     // payable register: batch status
        HANDLERS.put("b2e003006", CebPart::commitRegister);     // payable register: commit batch
        HANDLERS.put("b2e003039", CebPart::promptAccept);       // prompt acceptance
        HANDLERS.put("b2e003040", CebPart::acceptList);         // its query
        HANDLERS.put("b2e003010", CebPart::promptReceive);      // prompt receive
        HANDLERS.put("b2e003071", CebPart::receiveList);        // its query
        HANDLERS.put("b2e003015", CebPart::revoke);             // revocation
        HANDLERS.put("b2e003026", CebPart::drawnList);          // its paged query
        HANDLERS.put("b2e003070", CebPart::cancel);             // cancel a pending application
        HANDLERS.put("b2e003073", CebPart::billState);          // state of one bill (cancel, sign-in)
        HANDLERS.put("b2e003069", CebPart::signIn);             // receivable sign-in
        HANDLERS.put("b2e003019", CebPart::endorse);            // endorse
        HANDLERS.put("b2e003025", CebPart::endorseList);        // its query
        HANDLERS.put("b2e003022", CebPart::promptPayment);      // present payment
        HANDLERS.put("b2e003027", CebPart::heldByStatus);       // its query
        HANDLERS.put("b2e003045", CebPart::pledge);             // pledge
        HANDLERS.put("b2e003054", CebPart::pledgeList);         // its query
        HANDLERS.put("b2e003050", CebPart::releasePledge);      // remove pledge
        HANDLERS.put("b2e003055", CebPart::releaseList);        // its query
        HANDLERS.put("b2e003033", CebPart::addDiscountBatch);   // discount: add batch
        HANDLERS.put("b2e003037", CebPart::addDiscountBill);    // discount: add bill
        HANDLERS.put("b2e003031", CebPart::discountStatus);     // discount: batch status
        HANDLERS.put("b2e003036", CebPart::commitDiscount);     // discount: commit batch
        HANDLERS.put("b2e003068", CebPart::awaitingSignIn);     // detail: notes awaiting sign-in
        HANDLERS.put("b2e003042", CebPart::sides);              // detail: one note's sides
        HANDLERS.put("b2e003024", CebPart::holdings);           // detail: notes held
    }

    /** State code to {text the list queries answer (CEBHelper.BILLSTATUS key), text of CEBBILLSTATUS}. */
    private static final Map<String, String[]> TEXTS = new HashMap<>();

    static {
        text("A_01", "出票已登记", "出票已登记");
        text("B_08", "承兑待签收", "提示承兑待签收");
        text("B_02", "承兑已签收", "提示承兑已签收");
        text("B_REFUSED", "提示承兑已拒绝", "提示承兑已拒绝");
        text("C_08", "交付待签收", "提示收票待签收");
        text("C_02", "交付已签收", "提示收票已签收");
        text("C_REFUSED", "提示收票已拒绝", "提示收票已拒绝");
        text("D_07", "票据已作废", "结束已作废");
        text("E_08", "背书待签收", "背书待签收");
        text("E_02", "背书已签收", "背书已签收");
        text("E_REFUSED", "背书已拒绝", "背书已拒绝");
        text("F_08", "贴现待签收", "买断式贴现待签收");
        text("F_02", "贴现已签收", "买断式贴现已签收");
        text("F_REFUSED", "贴现已拒绝", "贴现已拒绝");
        text("O_08", "质押待签收", "质押待签收");
        text("O_02", "质押已签收", "质押已签收");
        text("O_REFUSED", "质押已拒绝", "质押已拒绝");
        text("P_08", "质押解除待签收", "质押解除待签收");
        text("P_02", "质押解除已签收", "质押解除已签收");
        text("P_REFUSED", "质押解除已拒绝", "质押解除已拒绝");
        text("R_08", "提示付款待签收", "提示付款待签收");
        text("R_16", "提示付款已签收", "提示付款已签收");
        text("R_22", "提示付款已拒付", "提示付款已拒付");
    }

    /** States in which the holder may endorse, present, pledge or discount a bill. */
    private static final Set<String> USABLE = new HashSet<>(Arrays.asList("C_02", "E_02", "P_02"));

    /** The kinds of application: sign-in product number, pending, signed and refused state. */
    private enum Kind {
        ACCEPT("D02", "B_08", "B_02", "B_REFUSED", "承兑", false),
        RECEIVE("D03", "C_08", "C_02", "C_REFUSED", "收票", true),
        ENDORSE("D04", "E_08", "E_02", "E_REFUSED", "背书", true),
        RELEASE("D06", "P_08", "P_02", "P_REFUSED", "解除质押", false),
        PAYMENT("D07", "R_08", "R_16", "R_22", "提示付款", false),
        PLEDGE("", "O_08", "O_02", "O_REFUSED", "质押", false),
        DISCOUNT("", "F_08", "F_02", "F_REFUSED", "贴现", true),
        REVOKE("", "D_07", "D_07", "D_07", "撤票", false);

        final String prodNo;
        final String pending;
        final String signed;
        final String refused;
        final String name;
        /** Whether the counterparty holds the bill once it signed. */
        final boolean transfers;

        Kind(String prodNo, String pending, String signed, String refused, String name, boolean transfers) {
            this.prodNo = prodNo;
            this.pending = pending;
            this.signed = signed;
            this.refused = refused;
            this.name = name;
            this.transfers = transfers;
        }
    }

    // ---- the book -------------------------------------------------------------------------------

    private static final class Party {
        final String acct;
        final String name;
        final String bank;
        final String bankNo;

        Party(String acct, String name, String bank, String bankNo) {
            this.acct = acct;
            this.name = name;
            this.bank = bank;
            this.bankNo = bankNo;
        }
    }

    private static final class Bill {
        String id;
        String no;
        String type;
        BigDecimal amount;
        LocalDate issued;
        LocalDate due;
        String isendo;
        Party drawer;
        Party payee;
        Party acceptor;
        String holder;
        String state;
        Rec pending;
        /** The acceptance that the commit of its register batch applied for. */
        Rec registerAccept;
        /** The pledge that holds it, for the release. */
        Rec pledge;
        /** Its discount batch while one holds it, and the discount that the batch's commit applied for. */
        Batch discountBatch;
        Rec discount;
        final List<Rec> recs = new ArrayList<>();
        final List<String[]> sides = new ArrayList<>();
    }

    private static final class Rec {
        Kind kind;
        Bill bill;
        String from;
        String to;
        LocalDate date;
        String state;
        String before;
        boolean standInSigns;
        int looks;
        int steps;
        boolean cancelled;
        String pawneeName = "";
    }

    private static final class Batch {
        String no;
        boolean discount;
        String acNo;
        String type;
        LocalDate date;
        String isendo = "";
        Party acceptor;
        String bankId = "";
        boolean committed;
        final List<Bill> bills = new ArrayList<>();
    }

    private static final Map<String, Bill> BILLS = new LinkedHashMap<>();
    private static final Map<String, Bill> BILLS_BY_NO = new HashMap<>();
    private static final Map<String, Batch> BATCHES = new HashMap<>();
    private static final List<Rec> RECS = new ArrayList<>();
    private static final Map<String, String> NAMES = new HashMap<>();
    private static final Set<String> REFUSING = new HashSet<>();
    private static long seq;

    static {
        seedFrom(System.getProperty("standin.ceb.seed", ""));
    }

    // ---- requests and answers -------------------------------------------------------------------

    private static final class Req {
        String code = "";
        String batchId = "";
        String patchId = "";
        final Map<String, String> data = new LinkedHashMap<>();

        String opt(String name) {
            String v = data.get(name);
            return v == null ? "" : v.trim();
        }

        String need(String name) {
            String v = opt(name);
            if (v.isEmpty()) {
                throw new Refusal(ARGS, "缺少必输项" + name);
            }
            return v;
        }
    }

    private static final class Reply {
        final Map<String, String> data = new LinkedHashMap<>();
        List<Map<String, String>> rows;

        Reply row(String... pairs) {
            rows.add(pairs(pairs));
            return this;
        }
    }

    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    @Override
    public String answer(String uri, String request) {
        int question = uri.indexOf('?');
        String path = question < 0 ? uri : uri.substring(0, question);
        Matcher m = PATH.matcher(path);
        if (!m.matches()) {
            return null;
        }
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            root = f.newDocumentBuilder().parse(new InputSource(new StringReader(request))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
        if (!"Transaction".equals(root.getLocalName())) {
            return null;
        }
        String query = question < 0 ? "" : uri.substring(question + 1);
        return handle(m.group(1), param(query, "cifNo"), root);
    }

    private static synchronized String handle(String pathCode, String cifNo, Element root) {
        Req q = new Req();
        try {
            read(root, q, cifNo);
            if (!HANDLERS.containsKey(pathCode)) {
                throw new Refusal(TRANS, "不支持的交易码" + pathCode);
            }
            if (!pathCode.equals(q.code)) {
                throw new Refusal(TRANS, "交易码" + q.code + "与请求地址" + pathCode + "不符");
            }
            return render(q, OK, "交易成功", HANDLERS.get(pathCode).handle(q));
        } catch (Refusal r) {
            return render(q, r.code, r.getMessage(), null);
        }
    }

    private static void read(Element root, Req q, String cifNo) {
        Element head = child(root, "TransHead");
        q.code = text(child(head, "TransCode"));
        q.batchId = text(child(head, "BatchID"));
        String bodyCif = text(child(child(root, "SystemHead"), "CifNo"));
        if (!cifNo.isEmpty() && !bodyCif.isEmpty() && !cifNo.equals(bodyCif)) {
            throw new Refusal(ARGS, "客户号与报文不符");
        }
        Element reqData = child(child(root, "TransContent"), "ReqData");
        if (reqData != null) {
            for (Node n = reqData.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && !q.data.containsKey(n.getLocalName())) {
                    q.data.put(n.getLocalName(), n.getTextContent());
                }
            }
        }
        q.patchId = q.opt("ClientPatchID");
    }

    private static String render(Req q, String code, String message, Reply reply) {
        StringBuilder sb = new StringBuilder("<Transaction><TransHead>");
        tag(sb, "TransCode", q.code);
        tag(sb, "BatchID", q.batchId);
        tag(sb, "JnlDate", LocalDate.now().format(DAY));
        tag(sb, "JnlTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
        sb.append("</TransHead><TransContent>");
        tag(sb, "ReturnCode", code);
        tag(sb, "ReturnMsg", message);
        if (reply != null && reply.rows != null) {
            sb.append("<BatchRespList>");
            for (Map<String, String> row : reply.rows) {
                fields(sb.append("<RespData>"), row).append("</RespData>");
            }
            sb.append("</BatchRespList>");
        } else if (reply != null && !reply.data.isEmpty()) {
            fields(sb.append("<RespData>"), reply.data).append("</RespData>");
        }
        return sb.append("</TransContent></Transaction>").toString();
    }

    // ---- payable: register (add batch, add bill, status, commit) --------------------------------

    private static Reply addRegisterBatch(Req q) {
        Batch b = newBatch(false, q.need("AcNo"), q.need("BillType"));
        b.isendo = q.opt("Isendo");
        if ("AC02".equals(b.type)) {
            b.acceptor = new Party(q.need("AcNo2"), q.opt("AcName2"), q.opt("AcptBankName"), q.opt("AcptBankNo"));
        } else {
            String bank = first(q.opt("AcptBankName"), q.opt("AcptBranch"));
            b.acceptor = new Party("", bank, bank, q.opt("AcptBankNo"));
        }
        learn(b.acceptor);
        return single(q, "BatchNo", b.no);
    }

    private static Reply addRegisterBill(Req q) {
        Batch b = batch(q.need("BatchNo"), false);
        same(b.acNo, q.need("AcNo"));
        if (b.committed) {
            throw new Refusal(STATUS, "批次已提交，不能新增票据");
        }
        BigDecimal amount = amount(q.need("Amount"));
        LocalDate due = date(q.need("DueDate"));
        LocalDate issued = q.opt("AcptDate").isEmpty() ? LocalDate.now() : date(q.opt("AcptDate"));
        if (due.isBefore(issued)) {
            throw new Refusal(ARGS, "到期日早于出票日");
        }
        Party payee = new Party(q.need("AcNo2"), q.opt("AcName2"), q.opt("PayeeBankName"), q.opt("PayeeBankNo"));
        learn(payee);
        Bill bill = newBill(b.type, amount, issued, due, b.isendo, new Party(b.acNo, nameOf(b.acNo), "", ""), payee,
                b.acceptor);
        bill.state = "A_01";
        bill.holder = b.acNo;
        b.bills.add(bill);
        return single(q, "BillId", bill.id);
    }

    private static Reply registerStatus(Req q) {
        Batch b = batch(q.need("BatchNo"), false);
        same(b.acNo, q.need("AcNo"));
        LocalDate[] range = range(q, "StartDate", "EndDate");
        String type = q.opt("BillType");
        List<Bill> hits = new ArrayList<>();
        for (Bill bill : b.bills) {
            if (within(b.date, range) && (type.isEmpty() || type.equals(bill.type))) {
                hits.add(bill);
            }
        }
        Reply r = list();
        List<Bill> page = page(q, hits);
        for (Bill bill : page) {
            r.row("BillId", bill.id, "BillNo", bill.no, "BillType", bill.type, "BillMoney", money(bill.amount),
                    "BillStatus", registerText(b, bill));
        }
        for (Bill bill : page) {
            seen(bill.registerAccept);
        }
        return r;
    }

    /** A register batch's bill status: the texts of CEBHelper.BATCHCODEMAP, from its acceptance. */
    private static String registerText(Batch b, Bill bill) {
        Rec a = bill.registerAccept;
        if (a == null) {
            return "D_07".equals(bill.state) ? "票据已作废" : "未提交承兑";
        }
        if (bill.pending == a) {
            return a.looks == 0 ? "已提交承兑" : "承兑受理";
        }
        if (a.cancelled) {
            return "承兑撤销";
        }
        if ("B_02".equals(a.state)) {
            return "承兑完成";
        }
        return "B_REFUSED".equals(a.state) ? "承兑已拒绝" : listText(a.state);
    }

    private static Reply commitRegister(Req q) {
        Batch b = batch(q.need("BatchNo"), false);
        same(b.acNo, q.need("AcNo"));
        committable(b);
        for (Bill bill : b.bills) {
            if ("A_01".equals(bill.state) && bill.pending == null) {
                bill.registerAccept = open(Kind.ACCEPT, bill, bill.drawer.acct, acceptorId(bill), true, 2);
            }
        }
        return single(q, "BatchNo", b.no);
    }

    // ---- payable: prompt acceptance, prompt receive, revocation, cancel -------------------------

    private static Reply promptAccept(Req q) {
        Bill b = billById(q.need("BillId"));
        String acNo = q.need("AcNo");
        if (!"1".equals(q.need("OperStatus"))) {
            throw new Refusal(ARGS, "不支持的操作类型OperStatus");
        }
        if (!acNo.equals(b.drawer.acct) && !acNo.equals(b.acceptor.acct)) {
            throw new Refusal(ACCT, "账号与票据不符");
        }
        free(b, "A_01");
        open(Kind.ACCEPT, b, b.drawer.acct, acceptorId(b), true, 1);
        return single(q, "BillId", b.id);
    }

    private static Reply acceptList(Req q) {
        return records(q, Kind.ACCEPT, range(q, "StartDate", "EndDate"), false, r -> r.state);
    }

    private static Reply promptReceive(Req q) {
        Bill b = billById(q.need("BillId"));
        same(b.drawer.acct, q.need("AcNo"));
        free(b, "B_02");
        open(Kind.RECEIVE, b, b.drawer.acct, b.payee.acct, true, 1);
        return single(q, "BillId", b.id);
    }

    /** Receipts of the drawer whose bill falls due in the range: 1 awaiting, 2 refused, 3 signed, 4 cancelled. */
    private static Reply receiveList(Req q) {
        return records(q, Kind.RECEIVE, range(q, "StartDate", "EndDate"), true, r -> "C_08".equals(r.state) ? "1"
                : "C_REFUSED".equals(r.state) ? "2" : "C_02".equals(r.state) ? "3" : "4");
    }

    private static Reply revoke(Req q) {
        Bill b = billById(q.need("BillId"));
        same(b.drawer.acct, q.need("AcNo"));
        if (!Arrays.asList("A_01", "B_08", "B_02").contains(b.state)) {
            throw new Refusal(STATUS, "票据状态为" + listText(b.state) + "，不能撤票");
        }
        if (b.pending != null) {
            b.pending.state = "D_07";
            b.pending = null;
        }
        Rec r = open(Kind.REVOKE, b, b.drawer.acct, "", false, 0);
        r.state = "D_07";
        b.pending = null;
        b.state = "D_07";
        return single(q, "BillId", b.id);
    }

    /** The bills the account drew, with their states (the revocation's paged query). */
    private static Reply drawnList(Req q) {
        String acNo = q.need("AcNo");
        String type = q.opt("BillType");
        LocalDate[] range = range(q, "StartDate", "EndDate");
        List<Bill> hits = new ArrayList<>();
        for (Bill b : BILLS.values()) {
            if (acNo.equals(b.drawer.acct) && (type.isEmpty() || type.equals(b.type)) && within(b.issued, range)) {
                hits.add(b);
            }
        }
        Reply r = list();
        for (Bill b : page(q, hits)) {
            r.row("BillId", b.id, "BillNo", b.no, "BillType", b.type, "BillMoney", money(b.amount), "BillStatus",
                    listText(b.state));
        }
        return r;
    }

    /** Withdraws the applicant's pending application of ProdNo's kind; the bill goes back to its state before. */
    private static Reply cancel(Req q) {
        Bill b = billById(q.need("BillId"));
        String acNo = q.need("AcNo");
        Kind k = kindOf(q.need("ProdNo"));
        Rec r = b.pending;
        if (r == null || r.kind != k) {
            throw new Refusal(STATUS, "票据无可撤销的" + k.name + "申请");
        }
        same(r.from, acNo);
        b.pending = null;
        b.state = r.before;
        r.state = r.before;
        r.cancelled = true;
        return single(q, "BillId", b.id);
    }

    /** One bill's state code, for any account that is a party to it. */
    private static Reply billState(Req q) {
        String acNo = q.need("AcNo");
        Bill b = billByNo(q.need("BillNo"));
        if (!related(b, acNo)) {
            throw new Refusal(ACCT, "账号与票据不符");
        }
        Reply r = single(q, "BillId", b.id, "BillNo", b.no, "BillStatus", b.state);
        if (b.pending != null && acNo.equals(b.pending.from)) {
            seen(b.pending);
        }
        return r;
    }

    // ---- receivable: sign-in, endorse, payment, pledge, release ---------------------------------

    /** The counterparty signs (Flag 0) or refuses (Flag 1) the bill's pending application of ProdNo's kind. */
    private static Reply signIn(Req q) {
        Bill b = billById(q.need("BillId"));
        String acNo = q.need("AcNo");
        Kind k = kindOf(q.need("ProdNo"));
        String flag = q.need("Flag");
        if (!"0".equals(flag) && !"1".equals(flag)) {
            throw new Refusal(ARGS, "操作标志Flag只能是0或1");
        }
        Rec r = b.pending;
        if (r == null || r.kind != k) {
            throw new Refusal(STATUS, "票据无待签收的" + k.name + "业务");
        }
        same(r.to, acNo);
        settle(r, "0".equals(flag));
        return single(q, "BillId", b.id);
    }

    private static Reply endorse(Req q) {
        Bill b = billById(q.need("BillId"));
        String acNo = q.need("AcNo");
        String to = q.need("AcNo2");
        same(b.holder, acNo);
        if (to.equals(acNo)) {
            throw new Refusal(ARGS, "被背书人不能是背书人本人");
        }
        usable(b);
        learn(new Party(to, q.opt("AcName2"), "", q.opt("ToEndorseBankNo")));
        open(Kind.ENDORSE, b, acNo, to, true, 1);
        return single(q, "BillId", b.id);
    }

    private static Reply endorseList(Req q) {
        LocalDate[] range = range(q, "StartDate", "EndDate");
        BigDecimal low = q.opt("StartMoney").isEmpty() ? null : amount(q.opt("StartMoney"));
        BigDecimal high = q.opt("EndMoney").isEmpty() ? null : amount(q.opt("EndMoney"));
        return records(q, Kind.ENDORSE, range, false, r -> listText(r.state), r ->
                (low == null || r.bill.amount.compareTo(low) >= 0) && (high == null || r.bill.amount.compareTo(high) <= 0));
    }

    private static Reply promptPayment(Req q) {
        Bill b = billById(q.need("BillId"));
        same(b.holder, q.need("AcNo"));
        usable(b);
        open(Kind.PAYMENT, b, b.holder, acceptorId(b), true, 1);
        return single(q, "BillId", b.id);
    }

    /** The bills the account holds, of a Status class (the payment's query). */
    private static Reply heldByStatus(Req q) {
        String acNo = q.need("AcNo");
        List<Bill> page = page(q, held(acNo, q.opt("BillType"), statusClass(q.opt("Status"))));
        Reply r = list();
        for (Bill b : page) {
            r.row("BillId", b.id, "BillNo", b.no, "BillType", b.type, "BillMoney", money(b.amount), "DueDt",
                    b.due.format(DAY), "BillStatus", listText(b.state));
        }
        for (Bill b : page) {
            if (b.pending != null && b.pending.kind == Kind.PAYMENT && acNo.equals(b.pending.from)) {
                seen(b.pending);
            }
        }
        return r;
    }

    private static Reply pledge(Req q) {
        Bill b = billById(q.need("BillId"));
        String acNo = q.need("AcNo");
        same(b.holder, acNo);
        String pawnee = first(q.opt("PawneeAccount"), q.opt("PawnBankBrchNo"), q.opt("PawneeBankNo"));
        if (pawnee.isEmpty()) {
            throw new Refusal(ARGS, "缺少质权人PawneeAccount、PawnBankBrchNo或PawneeBankNo");
        }
        usable(b);
        learn(new Party(pawnee, first(q.opt("PawneeName"), q.opt("PawnBankBrchName")), q.opt("PawneeBankName"),
                q.opt("PawneeBankNo")));
        Rec r = open(Kind.PLEDGE, b, acNo, pawnee, true, 1);
        r.pawneeName = q.opt("PawneeName");
        b.pledge = r;
        return single(q, "BillId", b.id);
    }

    /** Pledges of the account whose bill was issued in Startdate..EndDate; a PawneeName narrows to the pledges that named their pawnee so. */
    private static Reply pledgeList(Req q) {
        String pawnee = q.opt("PawneeName");
        LocalDate[] issued = range(q, "Startdate", "EndDate");
        return records(q, Kind.PLEDGE, new LocalDate[2], false, r -> listText(r.state), r -> within(r.bill.issued, issued)
                && (pawnee.isEmpty() || r.pawneeName.isEmpty() || pawnee.equals(r.pawneeName)));
    }

    /** Either party of a signed pledge applies; the other party signs. */
    private static Reply releasePledge(Req q) {
        Bill b = billById(q.need("BillId"));
        String acNo = q.need("AcNo");
        Rec p = b.pledge;
        if (p == null || !(acNo.equals(p.from) || acNo.equals(p.to))) {
            throw new Refusal(ACCT, "账号与质押不符");
        }
        free(b, "O_02");
        open(Kind.RELEASE, b, acNo, acNo.equals(p.from) ? p.to : p.from, true, 1);
        return single(q, "BillId", b.id);
    }

    private static Reply releaseList(Req q) {
        return records(q, Kind.RELEASE, range(q, "Startdate", "EndDate"), false, r -> listText(r.state));
    }

    // ---- receivable: discount (add batch, add bill, status, commit) -----------------------------

    private static Reply addDiscountBatch(Req q) {
        Batch b = newBatch(true, q.need("AcNo2"), q.need("BillType"));
        amount(q.need("Rate"));
        b.bankId = first(q.opt("BusiinBankNo"), q.opt("BusiinBankBrchNo"), q.opt("BusiinBank"));
        if (b.bankId.isEmpty()) {
            throw new Refusal(ARGS, "缺少贴入行BusiinBankNo或BusiinBankBrchNo");
        }
        NAMES.put(b.bankId, q.opt("BusiinBank"));
        learn(new Party(b.acNo, first(q.opt("PayeeAcctName"), q.opt("Payee")), "", ""));
        return single(q, "BatchNo", b.no);
    }

    private static Reply addDiscountBill(Req q) {
        Batch batch = batch(q.need("BatchNo"), true);
        Bill b = billById(q.need("BillId"));
        if (batch.committed) {
            throw new Refusal(STATUS, "批次已提交，不能新增票据");
        }
        if (!batch.type.equals(b.type)) {
            throw new Refusal(ARGS, "票据类型与批次不符");
        }
        same(b.holder, batch.acNo);
        usable(b);
        if (b.discountBatch != null) {
            throw new Refusal(STATUS, "票据已在贴现批次" + b.discountBatch.no + "中");
        }
        b.discountBatch = batch;
        batch.bills.add(b);
        return single(q, "BatchNo", batch.no, "BillId", b.id);
    }

    /** A discount batch's bills: 未提交 before the commit, then 未受理, 已受理 or 拒绝签收. */
    private static Reply discountStatus(Req q) {
        Batch batch = batch(q.need("BatchNo"), true);
        same(batch.acNo, q.need("AcNo"));
        String type = q.opt("BillType");
        List<Bill> hits = new ArrayList<>();
        for (Bill b : batch.bills) {
            if (type.isEmpty() || type.equals(b.type)) {
                hits.add(b);
            }
        }
        Reply r = list();
        List<Bill> page = page(q, hits);
        for (Bill b : page) {
            Rec d = batch.committed ? b.discount : null;
            String text = d == null ? "未提交" : "F_08".equals(d.state) ? "未受理" : "F_02".equals(d.state) ? "已受理"
                    : "F_REFUSED".equals(d.state) ? "拒绝签收" : listText(d.state);
            r.row("BillId", b.id, "BillNo", b.no, "BillType", b.type, "BillMoney", money(b.amount), "BillStatus", text);
        }
        for (Bill b : page) {
            seen(b.discount);
        }
        return r;
    }

    private static Reply commitDiscount(Req q) {
        Batch batch = batch(q.need("BatchNo"), true);
        same(batch.acNo, q.need("AcNo2"));
        committable(batch);
        for (Bill b : batch.bills) {
            if (b.pending == null && b.discountBatch == batch) {
                b.discount = open(Kind.DISCOUNT, b, batch.acNo, batch.bankId, true, 1);
            }
        }
        return single(q, "BatchNo", batch.no);
    }

    // ---- detail: awaiting sign-in, sides, holdings ----------------------------------------------

    /** The bills whose pending application of ProdNo's kind awaits the account's sign-in (BillStatus A1). */
    private static Reply awaitingSignIn(Req q) {
        String acNo = q.need("AcNo");
        Kind k = kindOf(q.need("ProdNo"));
        if (!q.opt("BillStatus").isEmpty() && !"A1".equals(q.opt("BillStatus"))) {
            throw new Refusal(ARGS, "不支持的票据状态BillStatus");
        }
        String type = q.opt("BillType");
        List<Rec> hits = new ArrayList<>();
        for (Rec r : RECS) {
            if (r.kind == k && r.bill.pending == r && acNo.equals(r.to) && (type.isEmpty() || type.equals(r.bill.type))) {
                hits.add(r);
            }
        }
        Reply reply = list();
        for (Rec r : page(q, hits)) {
            reply.rows.add(billRow(r.bill, detailText(r.state)));
        }
        return reply;
    }

    /** The bill's sides, in order: issue, then each signed application. */
    private static Reply sides(Req q) {
        Bill b = billById(q.need("BillId"));
        if (!related(b, q.need("AcNo"))) {
            throw new Refusal(ACCT, "账号与票据不符");
        }
        Reply r = list();
        int startNum = startNum(q);
        List<String[]> page = page(q, b.sides);
        for (int i = 0; i < page.size(); i++) {
            String[] s = page.get(i);
            r.row("SeqNo", String.valueOf(startNum + i), "BusiType", s[0], "BusiDate", s[1], "FromName", s[2],
                    "FromAcct", s[3], "ToName", s[4], "ToAcct", s[5], "Isendo", b.isendo);
        }
        return r;
    }

    private static Reply holdings(Req q) {
        Reply r = list();
        for (Bill b : page(q, held(q.need("AcNo"), q.opt("BillType"), statusClass(q.opt("Status"))))) {
            r.rows.add(billRow(b, detailText(b.state)));
        }
        return r;
    }

    // ---- operations on the book -----------------------------------------------------------------

    private static Batch newBatch(boolean discount, String acNo, String type) {
        Batch b = new Batch();
        b.no = (discount ? "D" : "P") + LocalDate.now().format(DAY) + String.format("%08d", ++seq);
        b.discount = discount;
        b.acNo = acNo;
        b.type = type;
        b.date = LocalDate.now();
        BATCHES.put(b.no, b);
        return b;
    }

    private static Bill newBill(String type, BigDecimal amount, LocalDate issued, LocalDate due, String isendo,
                                Party drawer, Party payee, Party acceptor) {
        Bill b = new Bill();
        long n = ++seq;
        b.id = "B" + LocalDate.now().format(DAY) + String.format("%08d", n);
        String bankNo = acceptor.bankNo.matches("\\d{12}") ? acceptor.bankNo : "000000000000";
        b.no = ("AC01".equals(type) ? "1" : "2") + bankNo + issued.format(DAY) + String.format("%09d", n);
        b.type = type;
        b.amount = amount;
        b.issued = issued;
        b.due = due;
        b.isendo = isendo;
        b.drawer = drawer;
        b.payee = payee;
        b.acceptor = acceptor;
        b.sides.add(side("出票", issued, drawer.acct, payee.acct));
        BILLS.put(b.id, b);
        BILLS_BY_NO.put(b.no, b);
        return b;
    }

    /** A new pending application; the bill remembers the state it goes back to. */
    private static Rec open(Kind kind, Bill b, String from, String to, boolean standInSigns, int steps) {
        Rec r = new Rec();
        r.kind = kind;
        r.bill = b;
        r.from = from;
        r.to = to;
        r.date = LocalDate.now();
        r.before = b.state;
        r.state = kind.pending;
        r.standInSigns = standInSigns;
        r.steps = steps;
        b.state = kind.pending;
        b.pending = r;
        b.recs.add(r);
        RECS.add(r);
        return r;
    }

    /** One look of the applicant at its pending application; the stand-in's counterparty acts after enough. */
    private static void seen(Rec r) {
        if (r != null && r.bill.pending == r && r.standInSigns && ++r.looks >= r.steps) {
            settle(r, !REFUSING.contains(r.to));
        }
    }

    private static void settle(Rec r, boolean signs) {
        Bill b = r.bill;
        b.pending = null;
        if (signs) {
            r.state = r.kind.signed;
            b.state = r.kind.signed;
            if (r.kind.transfers) {
                b.holder = r.to;
            }
            b.sides.add(side(r.kind.name, LocalDate.now(), r.from, r.to));
        } else {
            r.state = r.kind.refused;
            b.state = r.kind == Kind.PAYMENT ? r.kind.refused : r.before;
            if (r.kind == Kind.DISCOUNT) {
                b.discountBatch = null;
            }
        }
    }

    /** The applications of a kind that the account made, narrowed by bill type and a date range. */
    @SafeVarargs
    private static Reply records(Req q, Kind kind, LocalDate[] range, boolean byDueDate,
                                 Function<Rec, String> status, Predicate<Rec>... more) {
        String acNo = q.need("AcNo");
        String type = q.opt("BillType");
        List<Rec> hits = new ArrayList<>();
        for (Rec r : RECS) {
            if (r.kind == kind && acNo.equals(r.from) && (type.isEmpty() || type.equals(r.bill.type))
                    && within(byDueDate ? r.bill.due : r.date, range) && (more.length == 0 || more[0].test(r))) {
                hits.add(r);
            }
        }
        Reply reply = list();
        List<Rec> page = page(q, hits);
        for (Rec r : page) {
            reply.row("BillId", r.bill.id, "BillNo", r.bill.no, "BillType", r.bill.type, "BillMoney",
                    money(r.bill.amount), "BillStatus", status.apply(r));
        }
        for (Rec r : page) {
            seen(r);
        }
        return reply;
    }

    private static List<Bill> held(String acNo, String type, Predicate<String> status) {
        List<Bill> hits = new ArrayList<>();
        for (Bill b : BILLS.values()) {
            if (acNo.equals(b.holder) && !"D_07".equals(b.state) && (type.isEmpty() || type.equals(b.type))
                    && status.test(b.state)) {
                hits.add(b);
            }
        }
        return hits;
    }

    /** The Status classes of the holdings and payment queries: 0 all, 4 payment, 5 paid, 7 received, 12 discounted, 13 pledged. */
    private static Predicate<String> statusClass(String status) {
        switch (status) {
            case "":
            case "0":
                return s -> true;
            case "4":
                return s -> s.startsWith("R_");
            case "5":
                return "R_16"::equals;
            case "7":
                return "C_02"::equals;
            case "12":
                return "F_02"::equals;
            case "13":
                return s -> s.startsWith("O_");
            default:
                throw new Refusal(ARGS, "不支持的票据状态Status" + status);
        }
    }

    private static Map<String, String> billRow(Bill b, String status) {
        return pairs("BillId", b.id, "BillNo", b.no, "BillType", b.type, "RemiDate", b.issued.format(DAY),
                "DueDt", b.due.format(DAY), "BillMoney", money(b.amount), "Isendo", b.isendo,
                "Payee", b.payee.name, "PayeeAcct", b.payee.acct, "PayeeBank", b.payee.bank, "PayeeBankNo", b.payee.bankNo,
                "RemiCust", b.drawer.name, "RemiAcct", b.drawer.acct, "RemiBank", b.drawer.bank,
                "RemiBankNo", b.drawer.bankNo, "Acpt", b.acceptor.name, "AcptAcct", b.acceptor.acct,
                "AcptBankNo", b.acceptor.bankNo, "BillStatus", status);
    }

    private static String[] side(String busi, LocalDate date, String from, String to) {
        return new String[]{busi, date.format(DAY), nameOf(from), from, nameOf(to), to};
    }

    private static Batch batch(String no, boolean discount) {
        Batch b = BATCHES.get(no);
        if (b == null || b.discount != discount) {
            throw new Refusal(NO_BATCH, "批次" + no + "不存在");
        }
        return b;
    }

    private static void committable(Batch b) {
        if (b.committed) {
            throw new Refusal(STATUS, "批次已提交");
        }
        if (b.bills.isEmpty()) {
            throw new Refusal(STATUS, "批次下无票据");
        }
        b.committed = true;
    }

    private static Bill billById(String id) {
        Bill b = BILLS.get(id);
        if (b == null) {
            throw new Refusal(NO_BILL, "票据" + id + "不存在");
        }
        return b;
    }

    private static Bill billByNo(String no) {
        Bill b = BILLS_BY_NO.get(no);
        if (b == null) {
            throw new Refusal(NO_BILL, "票据" + no + "不存在");
        }
        return b;
    }

    private static void same(String expected, String acNo) {
        if (!expected.equals(acNo)) {
            throw new Refusal(ACCT, "账号" + acNo + "与票据或批次不符");
        }
    }

    /** The bill is in the given state with no application pending. */
    private static void free(Bill b, String state) {
        if (!state.equals(b.state) || b.pending != null) {
            throw new Refusal(STATUS, "票据状态为" + listText(b.state) + "，不能办理");
        }
    }

    private static void usable(Bill b) {
        if (!USABLE.contains(b.state) || b.pending != null) {
            throw new Refusal(STATUS, "票据状态为" + listText(b.state) + "，不能办理");
        }
    }

    private static boolean related(Bill b, String acNo) {
        if (acNo.equals(b.drawer.acct) || acNo.equals(b.payee.acct) || acNo.equals(b.acceptor.acct)
                || acNo.equals(b.holder)) {
            return true;
        }
        for (Rec r : b.recs) {
            if (acNo.equals(r.from) || acNo.equals(r.to)) {
                return true;
            }
        }
        return false;
    }

    private static String acceptorId(Bill b) {
        return first(b.acceptor.acct, b.acceptor.bankNo, b.acceptor.name, "acceptor");
    }

    private static Kind kindOf(String prodNo) {
        for (Kind k : Kind.values()) {
            if (!k.prodNo.isEmpty() && k.prodNo.equals(prodNo)) {
                return k;
            }
        }
        throw new Refusal(ARGS, "不支持的业务号ProdNo" + prodNo);
    }

    private static void learn(Party p) {
        if (!p.acct.isEmpty() && !p.name.isEmpty()) {
            NAMES.put(p.acct, p.name);
        }
    }

    private static String nameOf(String acct) {
        String name = NAMES.get(acct);
        return name == null ? "" : name;
    }

    // ---- paging, fields, dates ------------------------------------------------------------------

    private static int startNum(Req q) {
        return number(q.opt("StartNum"), 1, "StartNum");
    }

    private static <T> List<T> page(Req q, List<T> all) {
        int start = startNum(q);
        int count = Math.min(number(q.opt("QueryNum"), MAX_PAGE, "QueryNum"), MAX_PAGE);
        if (start > all.size()) {
            return Collections.emptyList();
        }
        return all.subList(start - 1, Math.min(all.size(), start - 1 + count));
    }

    private static int number(String text, int absent, String name) {
        if (text.isEmpty()) {
            return absent;
        }
        try {
            int n = Integer.parseInt(text);
            if (n >= 1) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Refusal(ARGS, name + "不是正整数");
    }

    private static LocalDate[] range(Req q, String from, String to) {
        return new LocalDate[]{q.opt(from).isEmpty() ? null : date(q.opt(from)), q.opt(to).isEmpty() ? null : date(q.opt(to))};
    }

    private static boolean within(LocalDate d, LocalDate[] range) {
        return (range[0] == null || !d.isBefore(range[0])) && (range[1] == null || !d.isAfter(range[1]));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.replace("-", ""), DAY);
        } catch (DateTimeParseException e) {
            throw new Refusal(ARGS, "日期格式错误：" + text);
        }
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text);
            if (a.signum() > 0) {
                return a;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new Refusal(ARGS, "金额或利率格式错误：" + text);
    }

    private static String money(BigDecimal a) {
        return a.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String listText(String state) {
        String[] t = TEXTS.get(state);
        return t == null ? state : t[0];
    }

    private static String detailText(String state) {
        String[] t = TEXTS.get(state);
        return t == null ? state : t[1];
    }

    private static void text(String code, String listText, String detailText) {
        TEXTS.put(code, new String[]{listText, detailText});
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static Reply single(Req q, String... pairs) {
        Reply r = new Reply();
        if (!q.patchId.isEmpty()) {
            r.data.put("ClientPatchID", q.patchId);
        }
        r.data.putAll(pairs(pairs));
        return r;
    }

    private static Reply list() {
        Reply r = new Reply();
        r.rows = new ArrayList<>();
        return r;
    }

    private static Map<String, String> pairs(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return m;
    }

    private static StringBuilder fields(StringBuilder sb, Map<String, String> fields) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            tag(sb, e.getKey(), e.getValue());
        }
        return sb;
    }

    private static void tag(StringBuilder sb, String name, String value) {
        sb.append('<').append(name).append('>')
                .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }

    private static Element child(Element parent, String name) {
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && name.equals(n.getLocalName())) {
                    return (Element) n;
                }
            }
        }
        return null;
    }

    private static String text(Element e) {
        return e == null ? "" : e.getTextContent().trim();
    }

    private static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    // ---- seeding --------------------------------------------------------------------------------

    /**
     * Puts count notes of billType into the book that await sign-in by account acNo for prodNo: D02
     * acceptance (acNo accepts), D03 receipt (acNo is the payee), D04 endorsement (acNo is the
     * endorsee), D06 pledge release (acNo pledged the note), D07 payment (acNo accepted the note). The
     * stand-in's own parties applied. Returns the bill ids.
     */
    public static synchronized List<String> seedAwaitingSignIn(String acNo, String prodNo, String billType, int count) {
        Kind k;
        try {
            k = kindOf(prodNo);
        } catch (Refusal r) {
            throw new IllegalArgumentException(r.getMessage());
        }
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Party other = other();
            Party me = new Party(acNo, nameOf(acNo), "", "");
            boolean meAccepts = k == Kind.ACCEPT || k == Kind.PAYMENT;
            Bill b = seedBill(billType, other, k == Kind.RECEIVE ? me : other(), meAccepts ? me : acceptor(billType));
            if (k == Kind.ACCEPT) {
                b.state = "A_01";
                open(k, b, b.drawer.acct, acNo, false, 0);
                ids.add(b.id);
                continue;
            }
            signedBy(b, Kind.ACCEPT, b.drawer.acct, acceptorId(b));
            if (k == Kind.RECEIVE) {
                open(k, b, b.drawer.acct, acNo, false, 0);
            } else if (k == Kind.RELEASE) {
                signedBy(b, Kind.RECEIVE, b.drawer.acct, b.payee.acct);
                signedBy(b, Kind.ENDORSE, b.holder, acNo);
                Party pawnee = other();
                b.pledge = signedBy(b, Kind.PLEDGE, acNo, pawnee.acct);
                open(k, b, pawnee.acct, acNo, false, 0);
            } else {
                signedBy(b, Kind.RECEIVE, b.drawer.acct, b.payee.acct);
                open(k, b, b.holder, acNo, false, 0);
            }
            ids.add(b.id);
        }
        return ids;
    }

    /** Puts count notes of billType into the book that account acNo holds as their signed payee. Returns the bill ids. */
    public static synchronized List<String> seedHeld(String acNo, String billType, int count) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bill b = seedBill(billType, other(), new Party(acNo, nameOf(acNo), "", ""), acceptor(billType));
            signedBy(b, Kind.ACCEPT, b.drawer.acct, acceptorId(b));
            signedBy(b, Kind.RECEIVE, b.drawer.acct, acNo);
            ids.add(b.id);
        }
        return ids;
    }

    /** The stand-in's counterparties refuse, instead of signing, where this account is asked to sign. */
    public static synchronized void refuseAs(String acNo) {
        REFUSING.add(acNo);
    }

    /** The bill number of a bill id in the book, or null. */
    public static synchronized String billNo(String billId) {
        Bill b = BILLS.get(billId);
        return b == null ? null : b.no;
    }

    /** Empties the book. */
    public static synchronized void reset() {
        BILLS.clear();
        BILLS_BY_NO.clear();
        BATCHES.clear();
        RECS.clear();
        NAMES.clear();
        REFUSING.clear();
    }

    private static void seedFrom(String spec) {
        for (String entry : spec.split(",")) {
            String[] p = entry.trim().split(":");
            if (p.length < 2) {
                continue;
            }
            int count = p.length > 2 ? Integer.parseInt(p[2]) : 1;
            String type = p.length > 3 ? p[3] : "AC01";
            if ("held".equals(p[1])) {
                seedHeld(p[0], type, count);
            } else if ("refuse".equals(p[1])) {
                refuseAs(p[0]);
            } else {
                seedAwaitingSignIn(p[0], p[1], type, count);
            }
        }
    }

    private static Bill seedBill(String type, Party drawer, Party payee, Party acceptor) {
        LocalDate today = LocalDate.now();
        Bill b = newBill(type, new BigDecimal(10000 * (seq % 9 + 1)), today.minusDays(30), today.plusDays(150), "EM00",
                drawer, payee, acceptor);
        b.state = "A_01";
        b.holder = drawer.acct;
        return b;
    }

    /** A signed application in a seeded note's past. */
    private static Rec signedBy(Bill b, Kind k, String from, String to) {
        Rec r = open(k, b, from, to, false, 0);
        settle(r, true);
        return r;
    }

    private static Party other() {
        long n = ++seq;
        Party p = new Party(String.format("8%015d", n), "对手单位" + n, "对手银行", "000000000000");
        learn(p);
        return p;
    }

    private static Party acceptor(String type) {
        if ("AC01".equals(type)) {
            return new Party("", "承兑银行", "承兑银行", "000000000001");
        }
        return other();
    }
}

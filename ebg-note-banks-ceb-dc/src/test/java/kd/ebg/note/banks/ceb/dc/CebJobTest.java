package kd.ebg.note.banks.ceb.dc;

import static kd.ebg.note.banks.ceb.dc.CebRun.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.common.framework.communication.TestPki;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import standin.bank.CebPart;
import standin.proxy.FrontProxyStandIn;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CEB_DC jobs run as a caller runs them, behind the licence check, against the bank front-end
 * stand-in: each submit or query is one request through the executor and the note process. Every
 * job sends at least two notes of one batch, and once a harmless mistake.
 */
class CebJobTest {

    @TempDir
    static Path dataDir;

    @BeforeAll
    static void up() throws Exception {
        start(dataDir);
    }

    @BeforeEach
    void emptyBook() {
        CebPart.reset();
    }

    @AfterAll
    static void down() throws Exception {
        stop();
    }

    static final String ISSUE = "\"draftType\":\"AC01\",\"drawerAccNo\":\"" + ACC + "\",\"drawerAccName\":\"甲公司\","
            + "\"acceptorAccNo\":\"\",\"acceptorBankCnaps\":\"303100000006\",\"acceptorBankName\":\"中国光大银行北京分行\","
            + "\"payeeBankName\":\"中国工商银行北京分行\",\"payeeBankCnaps\":\"102100099996\",\"transferFlag\":\"EM00\","
            + "\"amount\":100000,\"bookingDate\":\"2026-12-17\",\"dueDate\":\"2027-06-17\"";

    static String[] payees(String... accounts) {
        String[] own = new String[accounts.length];
        for (int i = 0; i < own.length; i++) {
            own[i] = "\"payeeAccNo\":\"" + accounts[i] + "\",\"payeeAccName\":\"收款人" + i + "\"";
        }
        return own;
    }

    /** The bank's ids of the notes, for a later request about the same bills. */
    static String[] bills(List<NotePayableInfo> notes, String more) {
        return notes.stream().map(n -> "\"obssid\":\"" + n.getObssid() + "\",\"billNo\":\"" + n.getBillNo() + "\",\"payeeAccNo\":\""
                + n.getPayeeAccNo() + "\"" + more).toArray(String[]::new);
    }

    @Test
    void issuesPayableNotesUntilTheirAcceptanceIsComplete() {
        // A commercial note without its acceptor's account gets no bank batch; the queries leave it
        // as it was refused and go on with the others.
        String[] own = payees("6222000000000002", "6222000000000003", "6222000000000004");
        own[2] += ",\"draftType\":\"AC02\"";
        submit("remitRegister", notes(NotePayableInfo.class, "P1", ISSUE, own));
        StringBuilder seen = new StringBuilder();
        List<NotePayableInfo> found = null;
        for (int i = 0; i < 4; i++) {
            found = queryPayable("remitRegister", "P1");
            seen.append(states(found)).append("; ");
        }
        // The first query finds the bills with their numbers and commits their batches; the
        // stand-in's acceptor takes two more looks.
        assertEquals("SUBMITED 0000 null, SUBMITED 0000 null, FAIL error null; "
                + "SUBMITED 已提交承兑 020001, SUBMITED 已提交承兑 020001, FAIL error null; "
                + "SUBMITED 承兑受理 020001, SUBMITED 承兑受理 020001, FAIL error null; "
                + "SUCCESS 承兑完成 020006, SUCCESS 承兑完成 020006, FAIL error null; ", seen.toString());
        assertTrue(found.get(2).getBankMsg().startsWith("新增批次号失败"), found.get(2).getBankMsg());
    }

    @Test
    void issuesThroughEitherTypeOfTheCustomersSigningFrontProxy() throws Exception {
        TestPki client = TestPki.create("client");
        TestPki proxy = TestPki.create("proxy");
        Path logins = Files.write(dataDir.resolve("ebg_proxy_bank_login.json"),
                "[{\"id\":1,\"custom_id\":\"C1\",\"bank_login_id\":\"CEB01\"}]".getBytes(StandardCharsets.UTF_8));
        Path config = dataDir.resolve("aqap_proxy_config.json");
        for (int type = 1; type <= 2; type++) {
            FrontProxyStandIn channel = FrontProxyStandIn.start(type, 0, proxy.keyStore(), TestPki.PASSWORD, client.trustStore(), null);
            try {
                String row = TestPki.proxyRow(1, "C1", type == 1 ? "AllInOne" : "SSLProxy", channel.getPort(), client, proxy);
                Files.write(config, ("[" + row + "]").getBytes(StandardCharsets.UTF_8));
                MemoryStore.reset();
                submit("remitRegister", notes(NotePayableInfo.class, "X" + type, ISSUE, payees("6222000000000002", "6222000000000003")));
                List<NotePayableInfo> found = queryPayable("remitRegister", "X" + type);
                assertEquals("SUBMITED 0000 null, SUBMITED 0000 null", states(found));
                assertEquals(2, found.stream().filter(n -> n.getBillNo() != null).count());
            } finally {
                channel.stop();
                Files.delete(config);
                MemoryStore.reset();
            }
        }
        Files.delete(logins);
    }

    @Test
    void acceptsReceivesCancelsAndRevokesPayableNotesAndQueriesThem() {
        CebPart.refuseAs("6222000000000009");
        // Asked before the account has any acceptance listed, the note stays as it was.
        submit("remitAccept", notes(NotePayableInfo.class, "A1", ISSUE, "\"obssid\":\"B404\""));
        assertEquals("UNKNOWN bill.notfound null", states(queryPayable("remitAccept", "A1")));
        // Prompt acceptance of two registered bills (their acceptor a bank, without an account), and
        // of a bill the bank does not hold.
        List<NotePayableInfo> issued = submit("remitRegister", notes(NotePayableInfo.class, "P2", ISSUE,
                payees("6222000000000002", "6222000000000009")));
        String[] bills = bills(issued, "");
        List<NotePayableInfo> accept = submit("remitAccept", notes(NotePayableInfo.class, "A2", ISSUE, bills[0], bills[1],
                "\"obssid\":\"B404\""));
        assertEquals("SUBMITED 0000 null, SUBMITED 0000 null, UNKNOWN bill.notfound null", states(accept));
        assertEquals("SUBMITED B_08 020001, SUCCESS B_02 020006, UNKNOWN bill.notfound null", states(queryPayable("remitAccept", "A2")));
        bills = bills(queryPayable("remitAccept", "A2"), "");

        // Prompt receive; the second payee refuses.
        submit("remitReceive", notes(NotePayableInfo.class, "R2", ISSUE, bills[0], bills[1]));
        assertEquals("SUBMITED 1 030001, FAIL 2 null", states(queryPayable("remitReceive", "R2")));
        assertEquals("SUCCESS 3 030006, FAIL 2 null", states(queryPayable("remitReceive", "R2")));

        // The acceptance that a register commit applied for, withdrawn; then the bills revoked.
        submit("remitRegister", notes(NotePayableInfo.class, "P3", ISSUE, payees("6222000000000002", "6222000000000003")));
        bills = bills(queryPayable("remitRegister", "P3"), ",\"operationCode\":\"02\"");
        submit("noteCancle", notes(NotePayableInfo.class, "C3", ISSUE, bills));
        assertEquals("SUCCESS A_01 010004, SUCCESS A_01 010004", states(queryPayable("noteCancle", "C3")));
        submit("remitRevocation", notes(NotePayableInfo.class, "V3", ISSUE, bills));
        drawn(50); // the paged query finds them on the first of two pages
        assertEquals("SUCCESS  000002, SUCCESS  000002", states(queryPayable("remitRevocation", "V3")));
    }

    /** Bills that the account drew, put straight into the stand-in's book. */
    static void drawn(int count) {
        CebPart bank = new CebPart();
        String batch = bank.answer("/ent/b2e003003.do", request("b2e003003", "<AcNo>" + ACC + "</AcNo><BillType>AC01</BillType>"));
        String batchNo = batch.replaceAll(".*<BatchNo>(.*)</BatchNo>.*", "$1");
        for (int i = 0; i < count; i++) {
            bank.answer("/ent/b2e003008.do", request("b2e003008", "<BatchNo>" + batchNo + "</BatchNo><AcNo>" + ACC
                    + "</AcNo><Amount>1</Amount><DueDate>20270101</DueDate><AcNo2>6222000000000002</AcNo2>"));
        }
    }

    private static String request(String code, String data) {
        return "<Transaction><TransHead><TransCode>" + code + "</TransCode></TransHead><TransContent><ReqData>" + data
                + "</ReqData></TransContent></Transaction>";
    }

    static final String HOLD = "\"draftType\":\"AC01\",\"drawerAccNo\":\"" + ACC + "\",\"transferFlag\":\"EM00\","
            + "\"payeeAccName\":\"乙公司\",\"payeeBankName\":\"中国工商银行北京分行\",\"payeeBankCnaps\":\"102100099996\"";

    /** Bills of the stand-in's book by id and number, each with its own fields. */
    static String[] held(List<String> ids, String... own) {
        String[] notes = new String[ids.size()];
        for (int i = 0; i < notes.length; i++) {
            notes[i] = "\"bankRefKey\":\"" + ids.get(i) + "\",\"billNo\":\"" + CebPart.billNo(ids.get(i)) + "\"," + own[i];
        }
        return notes;
    }

    static String receivable(String subBizType, String batch, int queries, String... notes) {
        receive(subBizType, notes(NoteReceivableInfo.class, batch, HOLD, notes));
        String states = null;
        for (int i = 0; i < queries; i++) {
            states = states(queryReceivable(subBizType, batch));
        }
        return states;
    }

    @Test
    void signsInEndorsesPresentsPledgesReleasesDiscountsAndCancelsReceivableNotes() {
        // Two endorsements to the client: one signed, one refused (the bill goes back).
        String[] signIn = held(CebPart.seedAwaitingSignIn(ACC, "D04", "AC01", 2), "\"operationCode\":\"10\",\"otherInfo\":\"SU00\"",
                "\"operationCode\":\"10\",\"otherInfo\":\"SU01\"");
        assertEquals("SUCCESS E_02 100006, UNKNOWN C_02 030006", receivable("noteSignIn", "S3", 1, signIn));
        // An operation code without a CEB business number is refused before anything is sent.
        assertEquals("没有匹配的业务号", refusal(run(receivableRequest(notes(NoteReceivableInfo.class, "S9", HOLD,
                signIn[0].replace("\"10\"", "\"18\""))), "noteReceivable", "noteSignIn")));

        CebPart.refuseAs("6222000000000009");
        assertEquals("SUCCESS  100006, UNKNOWN  null", receivable("noteEndorse", "E3", 2, held(CebPart.seedHeld(ACC, "AC01", 2),
                "\"payeeAccNo\":\"6222000000000002\"", "\"payeeAccNo\":\"6222000000000009\"")));

        // The acceptor bank of the AC01 note refuses to pay.
        CebPart.refuseAs("000000000001");
        List<String> bills = CebPart.seedHeld(ACC, "AC02", 1);
        bills.addAll(CebPart.seedHeld(ACC, "AC01", 1));
        assertEquals("SUCCESS  200005, FAIL  200312", receivable("presentPayment", "Y3", 2, held(bills,
                "\"draftType\":\"AC02\"", "\"draftType\":\"AC01\"")));

        // Pledged to another bank's account and to a branch of CEB, then released.
        String[] pledged = held(CebPart.seedHeld(ACC, "AC01", 2), "\"payeeAccNo\":\"6222000000000002\",\"reserved2\":\"2\"",
                "\"payeeAccNo\":\"9001000000000005\",\"payeeBankName\":\"中国光大银行北京分行\",\"reserved2\":\"1\","
                        + "\"reserved3\":\"0101\",\"reserved4\":\"北京分行\"");
        assertEquals("SUCCESS  180006, SUCCESS  180006", receivable("pledgeNote", "O3", 2, pledged));
        assertEquals("SUCCESS  190006, SUCCESS  190006", receivable("removePledge", "Q3", 2, pledged));

        // Discounted at two banks, the second of which refuses.
        CebPart.refuseAs("102100099999");
        String discount = "\"acceptorAccNo\":\"" + ACC + "\",\"acceptorAccName\":\"甲公司\",\"disCountRate\":\"2.85\",";
        assertEquals("SUCCESS  110106, FAIL  110101", receivable("noteDiscount", "F3", 3, held(CebPart.seedHeld(ACC, "AC01", 2),
                discount + "\"payeeBankCnaps\":\"102100099996\"", discount + "\"payeeBankCnaps\":\"102100099999\"")));

        // Two endorsements withdrawn: the parser knows success only for withdrawn acceptances and receipts.
        String[] endorsed = held(CebPart.seedHeld(ACC, "AC01", 2), "\"payeeAccNo\":\"6222000000000002\"", "\"payeeAccNo\":\"6222000000000002\"");
        receive("noteEndorse", notes(NoteReceivableInfo.class, "E4", HOLD, endorsed));
        assertEquals("UNKNOWN C_02 030006, UNKNOWN C_02 030006", receivable("noteCancle", "K3", 1,
                endorsed[0] + ",\"operationCode\":\"10\"", endorsed[1] + ",\"operationCode\":\"10\""));
    }

    @Test
    void listsNotesAwaitingSignInOverTwoPagesWithTheirSidesAndTheNotesHeld() {
        CebPart.seedAwaitingSignIn(ACC, "D04", "AC01", 52);
        CebPart.seedHeld(ACC, "AC01", 2);
        List<Detail> awaiting = detail("reply", "10").getDetails();
        assertEquals(52, awaiting.size());
        assertEquals("100001 1 出票 2 承兑 3 收票", sides(awaiting.get(51)));

        EBBankDetailResponse held = detail("hold", "10");
        assertEquals("1 2", held.getKeepFlag() + " " + held.getDetails().size());
        assertEquals("null 1 出票 2 承兑 3 收票", sides(held.getDetails().get(1)));

        // The business's operation code, not its CEB business number, names the kind.
        assertEquals("待签收票据查询出现异常:没有匹配的业务号", refusal(run(detailRequest("D04"), "queryNoteDetail", "reply")));
    }

    static String sides(Detail detail) {
        return detail.getNoteStatus() + detail.getNoteSidesInfo().stream().map(s -> " " + s.getSeqNo() + " " + s.getBusinessType())
                .collect(Collectors.joining());
    }
}

/*
 * Runs CCB_DC business from DefaultBankTaskExecutor down to the bank classes against a local HTTP
 * bank front, with the example data rows rewritten to that server's port. start() brings up an
 * embedded ZooKeeper and the bank server, copies the rows into a temporary directory and points
 * MemoryStore at it. Every job goes through behindTheCheck, which sets EBContext, attaches a
 * header, runs a BankTask synchronously and destroys the context. The store and server are shared
 * by all tests, so each test uses its own batch IDs and bill numbers. states() flattens each
 * note's status, bank code and message for comparison.
 */
package kd.ebg.note.banks.ccb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpServer;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.banks.ccb.dc.services.CCB_DC_Parser;
import kd.ebg.note.banks.ccb.dc.services.note.QueryNoteStatusParser;
import kd.ebg.note.banks.ccb.dc.services.note.detail.endorseinfo.EndorseInfoImpl;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.BankQueryNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse;
import kd.ebg.note.business.process.NoteProcessFailure;
import kd.ebg.note.common.core.cluster.ClusterManager;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.async.BankTask;
import kd.ebg.note.common.framework.async.DefaultBankTaskExecutor;
import kd.ebg.note.common.framework.bank.info.BankHeader;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.services.NotePayableInfoService;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.bank.BankFrontStandIn;
import standin.bank.CcbPart;

/**
 * The CCB_DC jobs behind the licence check, from the bank task executor through the note processes
 * to the CCB classes and the bank front-end stand-in, with the README example's data (login CCB01 of
 * CUST001 and the codeless records 6WH203, 6WH225, 6WH241) pointed at the stand-in's port.
 */
class CcbJobTest {

    /**
     * The drawer account of every note() and the account of every submit and query request; the
     * holdings test books its notes under it.
     */
    private static final String ACCOUNT = "6217000010001";

    @TempDir
    static Path dataDir;

    private static TestingServer zookeeper;

    private static HttpServer bank;

    @BeforeAll
    static void start() throws Exception {
        // TestingServer(true) starts at once, and its connect string is published before any
        // cluster code reads the property.
        zookeeper = new TestingServer(true);
        System.setProperty(ClusterManager.ZOOKEEPER_PROPERTY, zookeeper.getConnectString());
        // Port 0 lets the system choose a free port, which getAddress().getPort() reads back for
        // the data rewrite.
        bank = BankFrontStandIn.start(0);
        // Reads the example rows relative to the working directory and replaces only the exact
        // quoted text "18080" with the chosen port, so the login and codeless rows reach this
        // server.
        for (String entity : Arrays.asList("ebg_bank_login_config", "ebg_code_less", "ebg_judging_condition")) {
            String rows = new String(Files.readAllBytes(Paths.get("../example/data", entity + ".json")), StandardCharsets.UTF_8);
            Files.write(dataDir.resolve(entity + ".json"),
                    rows.replace("\"18080\"", "\"" + bank.getAddress().getPort() + "\"").getBytes(StandardCharsets.UTF_8));
        }
        // The directory is set before reset() so that the store finds the rewritten copies.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
    }

    @AfterAll
    static void stop() throws IOException {
        bank.stop(0);
        zookeeper.close();
        System.clearProperty(ClusterManager.ZOOKEEPER_PROPERTY);
    }

    @Test
    void issueRegistersAc01NotesBy6WH200AndOthersOneBy6WH201AndItsQueryReadsTheResultBySerial() {
        // Package keys follow NotePayablePretreatImpl: D1 and D2 share "I1|SN-I1|AC01" and go out
        // in one 6WH200, while D3 gets "I1|SN-I2|1:D3" and D4 gets "I1|SN-I3|1:D4", each sent
        // alone by 6WH201.
        List<NotePayableInfo> notes = Arrays.asList(note("I1", "D1", "AC01", "110000000000000000000000000001", "SN-I1"),
                note("I1", "D2", "AC01", "110000000000000000000000000002", "SN-I1"), note("I1", "D3", "AC02", null, "SN-I2"),
                note("I1", "D4", "AC02", null, "SN-I3"));
        // Without a payee account, D4 is refused by the bank at submit, as the fourth entry below
        // shows.
        notes.get(3).setPayeeAccNo(null);
        submit(notes, "remitRegister");
        // With withMessage false, a "000000" entry shows only its code, but a failed entry still
        // carries its message.
        assertEquals("SUBMITED 000000, SUBMITED 000000, SUBMITED 000000, FAIL E00002 RcvPymtPs_AccNo必输", states(notes, false));

        // query() returns the rows saved for the batch, so these states show what the result query
        // stored.
        List<NotePayableInfo> saved = query("I1", "remitRegister");
        // The note refused at submit is not asked again.
        assertEquals("SUCCESS 00 出票已登记, SUCCESS 00 出票已登记, SUCCESS 00 出票已登记, FAIL E00002 RcvPymtPs_AccNo必输",
                states(saved, true));
        assertEquals(Arrays.asList("110000000000000000000000000001", "110000000000000000000000000002"),
                Arrays.asList(saved.get(0).getBillNo(), saved.get(1).getBillNo()));
        // D3 was submitted with no bill number, and the result query fills in one of 30 digits
        // starting with 2.
        assertTrue(saved.get(2).getBillNo().matches("2\\d{29}"), saved.get(2).getBillNo());
    }

    @Test
    void receiveBy6WH203ThenItsResultQueryAndThe6WH241CancelQueryOfAWithdrawnApplication() {
        // Registers the two bills first so that the receive finds them; the third bill of V1 is
        // never registered and fails with 22.
        submit(Arrays.asList(note("V0", "D1", "AC01", "120000000000000000000000000001", "SN-V0"),
                note("V0", "D2", "AC01", "120000000000000000000000000002", "SN-V0")), "remitRegister");
        List<NotePayableInfo> notes = Arrays.asList(note("V1", "D1", "AC01", "120000000000000000000000000001", "SN-V1"),
                note("V1", "D2", "AC01", "120000000000000000000000000002", "SN-V1"),
                note("V1", "D3", "AC01", "129999999999999999999999999999", "SN-V1"));
        submit(notes, "remitReceive");
        assertEquals("SUBMITED 00 提示收票已受理, SUBMITED 00 提示收票已受理, FAIL 22 票据不存在", states(notes, true));

        assertTrue(CcbPart.withdraw("120000000000000000000000000001"));
        // Only the notes still awaiting the bank are asked: the withdrawn one by the cancel query,
        // then the pending one by the result query.
        assertEquals("SUCCESS 00 申请已撤销, UNKNOWN 01 申请待签收，未撤销, FAIL 22 票据不存在", states(query("V1", "noteCancle"), true));
        // The withdrawn note keeps the SUCCESS state from the cancel query, and only the pending
        // one changes, to signed.
        assertEquals("SUCCESS 00 申请已撤销, SUCCESS 00 提示收票已签收, FAIL 22 票据不存在", states(query("V1", "remitReceive"), true));
    }

    @Test
    void holdingsReadEveryPageOf6WH032AndKeepTheAccountsNotesWithTheirWholeEndorsementChains() {
        // Books notes of another account under the same customer; the account's two notes carry 21
        // and 2 chain entries. With PAGE_SIZE 20, the first chain needs two 6WH033 pages (1*20 <
        // 21, then 2*20 ≥ 21).
        CcbPart.seedHeld("CCB0000001", "6217000019999", "AC01", 200, 0);
        List<String> held = CcbPart.seedHeld("CCB0000001", ACCOUNT, "AC01", 1, 21);
        held.addAll(CcbPart.seedHeld("CCB0000001", ACCOUNT, "AC01", 1, 2));

        List<Detail> details = holdings(ACCOUNT).getDetails();
        assertEquals(held, details.stream().map(Detail::getNoteNo).collect(Collectors.toList()));
        assertEquals(Arrays.asList(21, 2), details.stream().map(d -> d.getNoteSidesInfo().size()).collect(Collectors.toList()));
        Detail second = details.get(1);
        // D04 is what BusCodeUtil returns for operation code 10; each entry lists type, endorser,
        // endorsee, date and transfer flag.
        assertEquals("D04 背书人0 622700000 -> 背书人1 622700001 20240502 EM00; D04 背书人1 622700001 -> 持票人" + ACCOUNT + " " + ACCOUNT
                        + " 20240503 EM00; 1",
                second.getNoteSidesInfo().stream().map(s -> s.getBusinessType() + " " + s.getFromAccName() + " " + s.getFromAccNo()
                        + " -> " + s.getToAccName() + " " + s.getToAccNo() + " " + s.getBusinessDate() + " " + s.getTransferFlag())
                        .collect(Collectors.joining("; ")) + "; " + second.getIsNewECDS());
        assertEquals(ACCOUNT + " 10000.00 20241101", second.getHolderAccNo() + " " + second.getAmount() + " " + second.getDueDate());

        // An account with no booked notes yields an empty detail list, not a failure.
        assertTrue(holdings("6217000010002").getDetails().isEmpty());
    }

    @Test
    void refusalsOfTheRoutingTheParserAndTheEndorsementQuery() {
        List<NotePayableInfo> notes = Arrays.asList(note("X1", "D1", "AC01", "1", "SN-X1"));
        // noteCancle reaches CancleNotePayableImpl.doBiz, which throws. remitAccept has no class
        // in NotePayablePretreatImpl, so routing fails. Both come back as NoteProcessFailure.
        assertEquals("建设银行直联版不提供撤销提交，请在银行渠道撤销后查询撤销结果", ((NoteProcessFailure) submit(notes, "noteCancle")).getMessage());
        assertEquals("未找到remitAccept业务的实现类型。", ((NoteProcessFailure) submit(notes, "remitAccept")).getMessage());

        // These direct calls bypass behindTheCheck but still need the context: EndorseInfoImpl's
        // header reads the login parameters. The context is destroyed in finally.
        EBContext.setContext(EBContext.builder().customID("CUST001").bankVersionID("CCB_DC").bankLoginID("CCB01").build());
        try {
            EBContext.initParameter();
            assertEquals("银行响应内容为空", assertThrows(EBServiceException.class, () -> CCB_DC_Parser.parseString2Root("")).getMessage());
            assertEquals("银行响应中没有返回码RETURN_CODE", assertThrows(EBServiceException.class,
                    () -> CCB_DC_Parser.parseResponse(CCB_DC_Parser.parseString2Root("<TX><RETURN_MSG>?</RETURN_MSG></TX>"))).getMessage());
            // The bank answers E00003 for a bill the customer does not hold, and getinfo puts the
            // bill number, code and message into the exception.
            assertEquals("票据130000000000000000000000000009的背书信息查询失败：E00003 本客户未持有该票据",
                    assertThrows(EBServiceException.class, () -> new EndorseInfoImpl().getinfo("130000000000000000000000000009"))
                            .getMessage());
        } finally {
            EBContext.destroy();
        }
    }

    @Test
    void responseQueriesAnsweredWithAFailureHeaderKeepTheBanksCode() {
        List<NotePayableInfo> payables = Arrays.asList(note("R1", "D1", "AC01", "140000000000000000000000000001", "SN-R1"));
        // A failure header on a result query leaves the note UNKNOWN, keeping the bank's code and
        // message rather than marking it FAIL.
        QueryNoteStatusParser.parseQueryResponsePayable(payables,
                "<TX><RETURN_CODE>E00004</RETURN_CODE><RETURN_MSG>流水不存在</RETURN_MSG><TX_INFO></TX_INFO></TX>");
        assertEquals("UNKNOWN E00004 流水不存在", states(payables, true));

        NoteReceivableInfo receivable = new NoteReceivableInfo();
        receivable.setBillNo("140000000000000000000000000002");
        // This answer has no TX_INFO at all and still gives the same UNKNOWN result.
        QueryNoteStatusParser.parseQueryResponsePay(Arrays.asList(receivable),
                "<TX><RETURN_CODE>E00001</RETURN_CODE><RETURN_MSG>交易码不存在</RETURN_MSG></TX>");
        assertEquals("UNKNOWN E00001 交易码不存在", receivable.getStatusName() + " " + receivable.getBankStatus() + " " + receivable.getBankMsg());
    }

    private static EBBankDetailResponse holdings(String account) {
        BankNoteDetailRequest request = new BankNoteDetailRequest();
        request.setAcnt(acnt(account));
        request.setBody(new BankNoteDetailRequestBody());
        request.getBody().setIsNewECDS("1");
        EBBankResponse response = behindTheCheck(request, "hold");
        // Any other response type, such as a failure, fails here with its text as the message.
        assertTrue(response instanceof EBBankDetailResponse, String.valueOf(response));
        return (EBBankDetailResponse) response;
    }

    private static EBBankResponse submit(List<NotePayableInfo> notes, String subBizType) {
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setAcnt(acnt(ACCOUNT));
        request.setNotePayableInfoList(notes);
        return behindTheCheck(request, subBizType);
    }

    private static List<NotePayableInfo> query(String batchSeqId, String subBizType) {
        BankQueryNotePayableRequest query = new BankQueryNotePayableRequest();
        query.setAcnt(acnt(ACCOUNT));
        query.setBatchSeqId(batchSeqId);
        EBBankResponse response = behindTheCheck(query, subBizType);
        assertTrue(response instanceof EBBankNotePayableResponse, String.valueOf(response));
        // Reads back the rows stored for the batch, not the response body.
        return NotePayableInfoService.getInstance().selectByBatchSeqID(batchSeqId);
    }

    /** The service entry's part after the licence check: context, parameters, a BankTask to the executor. */
    private static EBBankResponse behindTheCheck(BankRequest request, String subBizType) {
        // Customer, version and login match the rewritten example rows; subBizName and the
        // header's subBizType carry the same value.
        EBContext context = EBContext.builder().customID("CUST001").bankVersionID("CCB_DC").bankLoginID("CCB01")
                .bizName("test").subBizName(subBizType).build();
        EBContext.setContext(context);
        try {
            EBContext.initParameter();
            BankHeader header = new BankHeader();
            header.setBankVersionID("CCB_DC");
            header.setBankLoginID("CCB01");
            header.setSubBizType(subBizType);
            request.setHeader(header);
            // syncInvoke waits for the task, and System.nanoTime keeps the task IDs distinct
            // across calls.
            return SpringContextUtil.getBean(DefaultBankTaskExecutor.class)
                    .syncInvoke(new BankTask("task-" + System.nanoTime(), "biz", request, context, null)).getResponse();
        } finally {
            EBContext.destroy();
        }
    }

    private static BankAcnt acnt(String accNo) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        return acnt;
    }

    private static NotePayableInfo note(String batch, String detail, String draftType, String billNo, String serial) {
        NotePayableInfo note = new NotePayableInfo();
        note.setBatchSeqId(batch);
        note.setDetailSeqId(detail);
        note.setBankBatchSeqId(serial);
        note.setDraftType(draftType);
        note.setBillNo(billNo);
        note.setContractNo("CT-" + batch);
        note.setAmount(new BigDecimal("1000.00"));
        note.setIssueDate(LocalDate.of(2024, 5, 1));
        note.setDueDate(LocalDate.of(2024, 11, 1));
        note.setDrawerAccNo(ACCOUNT);
        note.setDrawerAccName("甲公司");
        note.setDrawerBankCnaps("105100000017");
        note.setAcceptorAccNo("6217000020001");
        note.setAcceptorAccName("丙公司");
        note.setAcceptorBankCnaps("105100000025");
        note.setPayeeAccNo("6217000030001");
        note.setPayeeAccName("乙公司");
        note.setPayeeBankCnaps("102100099996");
        return note;
    }

    private static String states(List<NotePayableInfo> notes, boolean withMessage) {
        return notes.stream().map(n -> n.getStatusName() + " " + n.getBankStatus() + (withMessage || !"000000".equals(n.getBankStatus())
                ? " " + n.getBankMsg() : "")).collect(Collectors.joining(", "));
    }
}

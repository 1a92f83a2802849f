/*
 * Runs note requests end to end against an embedded ZooKeeper test server and a loopback HTTP
 * server that plays the bank front-end. start() brings both up once and writes TB_DC login rows
 * for customer C1: L1 points at the front-end, and L2 points at a port taken from a socket that is
 * closed again. Each test either goes through dispatch(), the platform's service call, or through
 * behindTheCheck()/failure(). Those two helpers bind an EBContext and hand a BankTask straight to
 * DefaultBankTaskExecutor. received records every front-end message in arrival order and is
 * emptied before each test, while book keeps its bills for the whole class.
 */
package kd.ebg.note.business.process;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import kd.bos.orm.query.MemoryStore;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequest;
import kd.ebg.note.business.noteDetail.bank.BankNoteDetailRequestBody;
import kd.ebg.note.business.noteDetail.bank.EBBankDetailResponse;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.business.notePayable.bank.BankQueryNotePayableRequest;
import kd.ebg.note.business.noteReceivable.bank.BankNoteReceivableRequest;
import kd.ebg.note.business.noteReceivable.bank.BankQueryNoteReceivableRequest;
import kd.ebg.note.common.core.cluster.ClusterManager;
import kd.ebg.note.common.framework.async.BankTask;
import kd.ebg.note.common.framework.async.DefaultBankTaskExecutor;
import kd.ebg.note.common.framework.bank.info.BankHeader;
import kd.ebg.note.common.framework.bank.info.BankRequest;
import kd.ebg.note.common.framework.bank.info.EBBankResponse;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.services.NotePayableInfoService;
import kd.ebg.note.common.framework.services.NoteReceivableInfoService;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.apache.curator.test.TestingServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The note requests from the service entry (through the platform's dispatch) and, behind the
 * licence check, from the bank task executor to TestNoteBank's classes and a loopback front-end.
 * The front-end books every submitted bill; a query answers SUCCESS for a booked bill, one bill per
 * page when paged; details come in two pages ("D1,D2", then "D3|last").
 */
class NoteProcessJobTest {

    /**
     * JUnit creates this static directory once for the class, and the MemoryStore reads its JSON
     * tables from here.
     */
    @TempDir
    static Path dataDir;

    private static TestingServer zookeeper;

    private static HttpServer bank;

    /**
     * The HTTP handler appends from the server's thread while the test thread reads, hence a
     * CopyOnWriteArrayList.
     */
    private static final List<String> received = new CopyOnWriteArrayList<>();

    /**
     * Holds the bill numbers of every submit seen so far. It is never cleared, so bills booked in
     * one test still answer SUCCESS to an unpaged query in a later one.
     */
    private static final Set<String> book = ConcurrentHashMap.newKeySet();

    @BeforeAll
    static void start() throws Exception {
        zookeeper = new TestingServer(true);
        // ClusterManager takes the ZooKeeper address from this property.
        System.setProperty(ClusterManager.ZOOKEEPER_PROPERTY, zookeeper.getConnectString());
        // Port 0 lets the system pick a free port. The real port is read back through getAddress()
        // when the login rows are written.
        bank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bank.createContext("/", exchange -> {
            String request = IOUtils.readFully(exchange.getRequestBody(), "UTF-8");
            received.add(request);
            // The limit -1 keeps trailing empty fields, so a message such as "op|tag|" still
            // splits into three parts and message[2] exists.
            byte[] reply = answer(request.split("\\|", -1)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        bank.start();
        int closedPort;
        // The socket is opened only to learn a port number and is closed at once. L2's
        // exchangePort points there, and sendAndParseFailuresFailTheRequestAsServiceExceptions
        // expects connecting to it to fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Four rows, two entries (ip and exchangePort) for each login: L1 goes to the front-end's
        // port and L2 to the closed port.
        String rows = "[" + login("1", "L1", "ip", "127.0.0.1") + "," + login("2", "L1", "exchangePort", bank.getAddress().getPort())
                + "," + login("3", "L2", "ip", "127.0.0.1") + "," + login("4", "L2", "exchangePort", closedPort) + "]";
        Files.write(dataDir.resolve("ebg_bank_login_config.json"), rows.getBytes(StandardCharsets.UTF_8));
        // The data directory is set before reset(), so the store loads ebg_bank_login_config.json
        // from dataDir.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
    }

    @AfterAll
    static void stop() throws Exception {
        bank.stop(0);
        zookeeper.close();
        // Clearing the property keeps the stopped server's address from outliving this class.
        System.clearProperty(ClusterManager.ZOOKEEPER_PROPERTY);
    }

    @BeforeEach
    void clear() {
        // Every test compares the exact list of messages it causes, so earlier traffic is dropped
        // here; book is kept.
        received.clear();
    }

    /**
     * Builds one login-config row as JSON text. value goes through string concatenation, so a port
     * number is written as a quoted string.
     */
    private static String login(String id, String login, String configId, Object value) {
        return "{\"id\":\"" + id + "\",\"custom_id\":\"C1\",\"bank_version_id\":\"TB_DC\",\"bank_login_id\":\"" + login
                + "\",\"config_id\":\"" + configId + "\",\"config_value\":\"" + value + "\"}";
    }

    /**
     * message holds op, pageTag and the comma-joined bills. A submit books every bill and answers
     * "bill=SUBMITED", except "BAD", which gets "BROKEN", a name PaymentState.valueOf rejects. A
     * query with the tag "null" is unpaged. A paged query answers only the page-th bill:
     * "query|2|N6,N7" gives "N7=SUCCESS|last", because 2 equals the bill count.
     */
    private static String answer(String[] message) {
        List<String> bills = Arrays.asList(message[2].split(","));
        switch (message[0]) {
            case "submit":
                book.addAll(bills);
                return bills.stream().map(b -> b + ("BAD".equals(b) ? "=BROKEN" : "=SUBMITED")).collect(Collectors.joining(";"));
            case "query":
                if ("null".equals(message[1])) {
                    return bills.stream().map(b -> b + (book.contains(b) ? "=SUCCESS" : "=UNKNOWN")).collect(Collectors.joining(";"));
                }
                int page = Integer.parseInt(message[1]);
                return bills.get(page - 1) + "=SUCCESS" + (page == bills.size() ? "|last" : "");
            case "hold":
                return "H1";
            default:
                // Any other op is a detail page: tag "1" gives "D1,D2" and any other tag gives
                // "D3|last".
                return "1".equals(message[1]) ? "D1,D2" : "D3|last";
        }
    }

    @Test
    void ebgParamAnswersTheVersionsLoginAndAccountFieldsAndRefusesWhatItDoesNotKnow() {
        // The answer carries the body as a JSON string inside data, hence the second parse.
        JSONObject answer = dispatch("ebgParam", "{\"header\":{\"bizType\":\"ebgParam\"},\"body\":{\"bankVersionName\":\"TB_DC\"}}");
        assertEquals("success", answer.getString("responseCode"));
        JSONObject body = JSONObject.parseObject(answer.getString("data")).getJSONObject("body");
        // The expected login fields hold nothing bank-specific, since TestNoteBank declares no
        // extra login config. The single account field, area, comes from its property config.
        assertEquals("ip 前置机IP地址, exchangePort 端口号, exchangeProtocol 通讯协议, timeout 超时设置(min), charset 字符集",
                params(body, "loginConfigs"));
        assertEquals("area 所属地区", params(body, "acntConfigs"));

        // Problems are not thrown here. They come back as responseCode "fail", with the reason in
        // responseMsg.
        assertEquals("fail 未找到银行版本NONE", outcome(dispatch("ebgParam", "{\"body\":{\"bankVersionName\":\"NONE\"}}")));
        assertEquals("fail 不支持的业务类型noteLost", outcome(dispatch("noteLost", "{}")));
    }

    @Test
    void aNotePayableRequestThroughTheServiceEntryIsRefusedByTheLicenceCheck() {
        // This goes through dispatch, so the licence check runs first. The assertions show nothing
        // reached the front-end and batch LIC was never saved.
        String data = "{\"header\":{\"subBizType\":\"remitRegister\",\"bankVersionID\":\"TB_DC\",\"bankLoginID\":\"L1\"},"
                + "\"body\":{\"notePayableInfos\":[{\"batchSeqId\":\"LIC\",\"billNo\":\"N0\"}]}}";
        JSONObject answer = dispatch("notePayable", data);
        assertEquals("fail", answer.getString("responseCode"));
        assertTrue(answer.getString("responseMsg").startsWith("许可校验未通过"), answer.getString("responseMsg"));
        assertTrue(received.isEmpty());
        assertFalse(NotePayableInfoService.getInstance().batchSeqIDExist("LIC"));
    }

    @Test
    void payableNotesGoInPackagesToThePretreatsClassAndAreSavedUnderTheirBatch() {
        // Register's package key is batch plus draft type, with at most 2 notes per package.
        // P1AC01 holds N1, N3 and N4, which split into "N1,N3" and "N4"; P1AC02 holds N2 and
        // P2AC01 holds N5. received also fixes the order in which these packages are sent.
        List<NotePayableInfo> notes = Arrays.asList(payable("P1", "N1", "AC01"), payable("P1", "N2", "AC02"),
                payable("P1", "N3", "AC01"), payable("P1", "N4", "AC01"), payable("P2", "N5", "AC01"));
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setNotePayableInfoList(notes);
        EBBankResponse response = behindTheCheck(request, "remitRegister", "L1");

        assertEquals(Arrays.asList("submit|null|N1,N3", "submit|null|N4", "submit|null|N2", "submit|null|N5"), received);
        assertEquals(Collections.nCopies(5, "SUBMITED"), payableStates(notes));
        assertTrue(response instanceof kd.ebg.note.business.notePayable.bank.EBBankNotePayableResponse);
        // Only P1's four notes are saved under P1; N5 belongs to batch P2.
        List<NotePayableInfo> saved = NotePayableInfoService.getInstance().selectByBatchSeqID("P1");
        assertEquals(Collections.nCopies(4, "SUBMITED"), payableStates(saved));
        // Saving gives a note an EBG id and a submit success time.
        assertTrue(saved.get(0).getEbgID() != null && saved.get(0).getSubmitSuccessTime() != null);
    }

    @Test
    void aPayableQueryRunsTheSubmitsDefaultQueryOverEveryPageAndSavesTheStates() {
        BankNotePayableRequest submit = new BankNotePayableRequest();
        submit.setNotePayableInfoList(Arrays.asList(payable("P3", "N6", "AC01"), payable("P3", "N7", "AC01")));
        behindTheCheck(submit, "remitRegister", "L1");
        received.clear();
        BankQueryNotePayableRequest query = new BankQueryNotePayableRequest();
        query.setBatchSeqId("P3");
        behindTheCheck(query, "remitRegister", "L1");

        // Page 1 answers N6 without "|last" and page 2 answers N7 with it, so exactly two calls go
        // out.
        assertEquals(Arrays.asList("query|1|N6,N7", "query|2|N6,N7"), received);
        assertEquals(Arrays.asList("SUCCESS", "SUCCESS"), payableStates(NotePayableInfoService.getInstance().selectByBatchSeqID("P3")));
        // The paged query base answers the notes of every page, not only the last one.
        bind("remitRegister", "L1");
        // doBiz is called directly here, so the context bound by bind() has to be destroyed in
        // finally.
        try {
            // The notes are reloaded from the store because doBiz reads them from the request.
            query.setNotePayableInfoList(NotePayableInfoService.getInstance().selectByBatchSeqID("P3"));
            assertEquals(Arrays.asList("N6", "N7"), new TestNoteBank.QueryPayable().doBiz(query).getNotePayableInfos()
                    .stream().map(NotePayableInfo::getBillNo).collect(Collectors.toList()));
        } finally {
            EBContext.destroy();
        }
    }

    @Test
    void receivableNotesGoToTheClassWhoseMatchAcceptsThemAndTheirQueryFollows() {
        BankNoteReceivableRequest submit = new BankNoteReceivableRequest();
        submit.setNoteReceivableInfos(Arrays.asList(receivable("R1"), receivable("R2")));
        behindTheCheck(submit, "noteSignIn", "L1");
        BankQueryNoteReceivableRequest query = new BankQueryNoteReceivableRequest();
        query.setBatchSeqId("RB");
        behindTheCheck(query, "noteSignIn", "L1");

        assertEquals(Arrays.asList("submit|null|R1,R2", "query|null|R1", "query|null|R2"), received);
        assertEquals(Arrays.asList("SUCCESS", "SUCCESS"), NoteReceivableInfoService.getInstance().selectByBatchSeqID("RB")
                .stream().map(NoteReceivableInfo::getStatusName).collect(Collectors.toList()));
    }

    @Test
    void aDetailQueryAnswersEveryPageWithTheEcdsFlagAndHoldTakesOneCall() {
        // pack sends the header's subBizType as the op, so "reply" pages through the detail
        // answers. The request body's isNewECDS "1" shows up on all three details from both pages.
        EBBankDetailResponse details = (EBBankDetailResponse) behindTheCheck(detailRequest(), "reply", "L1");
        assertEquals("D1 1, D2 1, D3 1", details.getDetails().stream().map(d -> d.getNoteNo() + " " + d.getIsNewECDS())
                .collect(Collectors.joining(", ")));
        assertEquals(Arrays.asList("reply|1|6222", "reply|2|6222"), received);

        received.clear();
        // "hold" makes a single call with no page tag. The expected keepFlag is "0".
        EBBankDetailResponse held = (EBBankDetailResponse) behindTheCheck(detailRequest(), "hold", "L1");
        assertEquals("H1 0", held.getDetails().get(0).getNoteNo() + " " + held.getKeepFlag());
        assertEquals(Collections.singletonList("hold|null|6222"), received);
    }

    @Test
    void unknownVersionsSubBizTypesClassesAndBatchesAreRefused() {
        // Accept's defaultQueryClass is null, so querying P4 after its accept fails with that
        // class's name. NOPE has no saved notes, which gives a different message.
        BankNotePayableRequest accept = new BankNotePayableRequest();
        accept.setNotePayableInfoList(Collections.singletonList(payable("P4", "N8", "AC01")));
        behindTheCheck(accept, "remitAccept", "L1");
        BankQueryNotePayableRequest query = new BankQueryNotePayableRequest();
        query.setBatchSeqId("P4");
        assertEquals(TestNoteBank.Accept.class.getName() + "没有默认的查询实现", failure(query, "remitAccept", "TB_DC"));
        query.setBatchSeqId("NOPE");
        assertEquals("未找到批次NOPE的票据", failure(query, "remitAccept", "TB_DC"));
        received.clear();

        BankNotePayableRequest submit = new BankNotePayableRequest();
        submit.setNotePayableInfoList(Collections.singletonList(payable("P5", "N9", "AC01")));
        // The refusals tested in turn: the unknown version NONE, the unknown subBizType remitLost,
        // remitReceive for which Pretreat names no class, and reply as a receivable subBizType.
        // None of them sends anything.
        assertEquals("未找到银行版本NONE", failure(submit, "remitRegister", "NONE"));
        assertEquals("不支持的子业务类型remitLost", failure(submit, "remitLost", "TB_DC"));
        assertEquals("未找到remitReceive业务的实现类型。", failure(submit, "remitReceive", "TB_DC"));
        assertEquals("不支持的子业务类型reply", failure(new BankNoteReceivableRequest(), "reply", "TB_DC"));
        assertTrue(received.isEmpty());
    }

    @Test
    void sendAndParseFailuresFailTheRequestAsServiceExceptions() {
        BankNotePayableRequest unreachable = new BankNotePayableRequest();
        unreachable.setNotePayableInfoList(Collections.singletonList(payable("P6", "N10", "AC01")));
        // L2's exchangePort is the closed port, so the send fails.
        String sendFailure = ((NoteProcessFailure) behindTheCheck(unreachable, "remitRegister", "L2")).getMessage();
        assertTrue(sendFailure.startsWith("票据业务提交出现异常:连接银行前置机"), sendFailure);

        BankNotePayableRequest unreadable = new BankNotePayableRequest();
        // "BAD" is answered "BROKEN", and PaymentState.valueOf rejects it while parsing. Both
        // failures come back as NoteProcessFailure responses, not as thrown exceptions, and
        // neither batch is saved.
        unreadable.setNotePayableInfoList(Collections.singletonList(payable("P7", "BAD", "AC01")));
        String parseFailure = ((NoteProcessFailure) behindTheCheck(unreadable, "remitRegister", "L1")).getMessage();
        assertTrue(parseFailure.startsWith("票据业务解析出现异常:No enum constant"), parseFailure);
        assertFalse(NotePayableInfoService.getInstance().batchSeqIDExist("P6") || NotePayableInfoService.getInstance().batchSeqIDExist("P7"));
    }

    private static JSONObject dispatch(String bizType, String data) {
        // The data argument is embedded as a JSON string in the envelope the aqap service takes.
        // The reply's data object holds responseCode and responseMsg.
        String json = "{\"bizType\":\"" + bizType + "\",\"customerID\":\"C1\",\"data\":" + JSONObject.toJSONString(data) + "}";
        String answer = (String) DispatchServiceHelper.invokeBizService("ebg", "aqap", "aqapService", "aqapService", json);
        return JSONObject.parseObject(answer).getJSONObject("data");
    }

    private static String params(JSONObject body, String list) {
        // Renders a parameter array as "key name" pairs joined by ", ", for one-line comparison.
        return body.getJSONArray(list).stream().map(p -> ((JSONObject) p).getString("key") + " " + ((JSONObject) p).getString("name"))
                .collect(Collectors.joining(", "));
    }

    private static String outcome(JSONObject answer) {
        return answer.getString("responseCode") + " " + answer.getString("responseMsg");
    }

    /** The service entry's part after the licence check: context, parameters, a BankTask to the executor. */
    private static EBBankResponse behindTheCheck(BankRequest request, String subBizType, String login) {
        // The task carries the same context object that bind() set.
        EBContext context = bind(subBizType, login);
        try {
            request.setHeader(header("TB_DC", login, subBizType));
            // nanoTime gives each call's task a fresh id.
            return SpringContextUtil.getBean(DefaultBankTaskExecutor.class)
                    .syncInvoke(new BankTask("task-" + System.nanoTime(), "biz", request, context, null)).getResponse();
        } finally {
            // Destroying the context in finally means no context stays set for the next test, even
            // when the call throws.
            EBContext.destroy();
        }
    }

    private static String failure(BankRequest request, String subBizType, String version) {
        // Unlike bind(), this takes the version as a parameter and sets no biz names. The response
        // is cast to NoteProcessFailure, so a request that succeeds makes the cast throw.
        EBContext context = EBContext.builder().customID("C1").bankVersionID(version).bankLoginID("L1").build();
        request.setHeader(header(version, "L1", subBizType));
        EBContext.setContext(context);
        try {
            EBContext.initParameter();
            return ((NoteProcessFailure) SpringContextUtil.getBean(DefaultBankTaskExecutor.class)
                    .syncInvoke(new BankTask("task-" + System.nanoTime(), "biz", request, context, null)).getResponse()).getMessage();
        } finally {
            EBContext.destroy();
        }
    }

    /**
     * Binds a TB_DC context for customer C1 and loads its parameters. Every caller pairs it with
     * EBContext.destroy().
     */
    private static EBContext bind(String subBizType, String login) {
        EBContext context = EBContext.builder().customID("C1").bankVersionID("TB_DC").bankLoginID(login)
                .bizName("test").subBizName(subBizType).build();
        EBContext.setContext(context);
        EBContext.initParameter();
        return context;
    }

    private static BankHeader header(String version, String login, String subBizType) {
        BankHeader header = new BankHeader();
        header.setBankVersionID(version);
        header.setBankLoginID(login);
        header.setSubBizType(subBizType);
        return header;
    }

    private static BankNoteDetailRequest detailRequest() {
        BankNoteDetailRequest request = new BankNoteDetailRequest();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("6222");
        request.setAcnt(acnt);
        request.setBody(new BankNoteDetailRequestBody());
        request.getBody().setIsNewECDS("1");
        return request;
    }

    /**
     * draftType is the second half of Register's package key.
     */
    private static NotePayableInfo payable(String batch, String billNo, String draftType) {
        NotePayableInfo note = new NotePayableInfo();
        note.setBatchSeqId(batch);
        note.setBillNo(billNo);
        note.setDraftType(draftType);
        return note;
    }

    /**
     * Every receivable goes into batch RB, the batch the receivable query asks for.
     */
    private static NoteReceivableInfo receivable(String billNo) {
        NoteReceivableInfo note = new NoteReceivableInfo();
        note.setBatchSeqId("RB");
        note.setBillNo(billNo);
        return note;
    }

    /**
     * Status names are collected in list order, so lists compare position by position.
     */
    private static List<String> payableStates(List<NotePayableInfo> notes) {
        List<String> states = new ArrayList<>();
        notes.forEach(note -> states.add(note.getStatusName()));
        return states;
    }
}

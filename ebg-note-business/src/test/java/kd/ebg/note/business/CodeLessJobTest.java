/*
 * A loopback HTTP server on a free port plays the bank front-end. The codeless configuration rows
 * are copied into a temporary directory with the server's port filled in, and MemoryStore is
 * pointed at that directory, so the codeless services read them from there. Each test binds a
 * context for customer C1, version KW_DC, login L1 and account 6222. It then either drives
 * CodelessQuery through query, which packs, sends and parses, or calls ParseUtil and PackerUtil
 * directly after setting the codeless structure. received records each request body in arrival
 * order, and answer is what the server replies to anything that is not an upload.
 */
package kd.ebg.note.business;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

import kd.bos.orm.query.MemoryStore;
import kd.ebg.note.business.PackerUtil.PackerUtil;
import kd.ebg.note.business.ParserUtil.ParseUtil;
import kd.ebg.note.business.notePayable.atomic.AbstractQueryNotePayableImpl;
import kd.ebg.note.business.notePayable.bank.BankNotePayableRequest;
import kd.ebg.note.common.core.utils.JDomUtils;
import kd.ebg.note.common.entity.biz.notedetail.Detail;
import kd.ebg.note.common.entity.biz.status.PaymentState;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.bank.info.BankHeader;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.framework.services.CodeLessService;
import kd.ebg.note.common.framework.utils.IOUtils;
import kd.ebg.note.common.model.BankAcnt;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.repository.CodeLessRepository;
import kd.ebg.note.common.model.repository.JudgingConditionsRepository;
import kd.ebg.note.common.utils.SpringContextUtil;

import org.jdom.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Codeless packing and parsing on the configuration in test resources codeless/ (KW_DC_NOTE:
 * T001 a query, T002 a file upload, T003 json, T004 a set whose condition has no rows, T005 a detail
 * query; sets 403 "is null" and 404 rows without a link), sent to a loopback front-end that keeps
 * what it receives and gives the answer set here.
 */
class CodeLessJobTest {

    /**
     * The directory is static, so one directory serves the whole class and holds the configuration
     * the store loads.
     */
    @TempDir
    static Path dataDir;

    private static HttpServer bank;

    /**
     * The server thread appends here while the test thread reads, hence a thread-safe list.
     */
    private static final List<String> received = new CopyOnWriteArrayList<>();

    /**
     * Written by the test thread and read by the server thread, so volatile makes each new answer
     * visible to the server thread.
     */
    private static volatile String answer;

    /**
     * BASIC_ISO_DATE gives eight digits as yyyyMMdd, the form the expected date fields and file
     * name use.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    @BeforeAll
    static void startBankAndStoreConfiguration() throws Exception {
        // Port 0 lets the system pick a free port; it is read back below to fill in the
        // configuration.
        bank = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bank.createContext("/", exchange -> {
            String body = IOUtils.readFully(exchange.getRequestBody(), "UTF-8");
            received.add(body);
            // Upload messages get a fixed <ok/>, so a test's answer applies only to the message
            // sent after the upload.
            byte[] reply = (body.contains("<upload>") ? "<ok/>" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        bank.start();
        for (String entity : Arrays.asList("ebg_code_less", "ebg_judging_condition", "ebg_judging_conditions",
                "ebg_bank_login_config", "ebg_bank_acnt_property")) {
            try (InputStream in = CodeLessJobTest.class.getResourceAsStream("/codeless/" + entity + ".json")) {
                // Each ${port} placeholder in the rows is replaced, so the configured addresses
                // reach this server.
                String rows = IOUtils.readFully(in, "UTF-8").replace("${port}", String.valueOf(bank.getAddress().getPort()));
                Files.write(dataDir.resolve(entity + ".json"), rows.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The property is set before reset so that the store reloads from the new directory.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, dataDir.toString());
        MemoryStore.reset();
    }

    @AfterAll
    static void stopBank() {
        bank.stop(0);
    }

    @BeforeEach
    void bindContext() {
        // Clearing the list makes index 0 the first message of the current test.
        received.clear();
        EBContext context = EBContext.builder().customID("C1").bankVersionID("KW_DC").bankLoginID("L1").build();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("6222");
        context.setBankAcnt(acnt);
        EBContext.setContext(context);
        // Parameters are loaded only after the context is bound.
        EBContext.initParameter();
    }

    @AfterEach
    void unbind() {
        EBContext.destroy();
    }

    @Test
    void packsEveryValueSourceAndMapsEachNotesInnerCodeToItsState() {
        // The records come in the reverse of the request order, so the checks below show that
        // states are matched by billNo, not by position.
        answer = "<rsp><head><code>0000</code><msg>交易成功</msg><batch>B01</batch></head><list>"
                + record("N003", "77", "", "处理中", "S3") + record("N002", "02", "R", "已拒绝", "S2")
                + record("N001", "00", "", "成功", "S1") + "</list></rsp>";
        List<NotePayableInfo> notes = query("T001", note("N001", "AC01", "100.00"), note("N002", "AC03", "200.50"),
                note("N003", "AC04", "5"));

        // The 16-digit serial changes on each run, so it is masked before comparing. The kind
        // values show that AC01 gives BA, AC03 takes the custNo value and AC04 gives OT, while
        // channel is the same for every note.
        assertEquals("<req><head><custNo>CUST01</custNo><area>SH</area><date>" + TODAY + "</date><serial/></head>"
                + "<note><billNo>N001</billNo><amount>100.00</amount><kind>BA</kind><channel>PS00</channel></note>"
                + "<note><billNo>N002</billNo><amount>200.50</amount><kind>CUST01</kind><channel>PS00</channel></note>"
                + "<note><billNo>N003</billNo><amount>5</amount><kind>OT</kind><channel>PS00</channel></note></req>",
                body(received.get(0)).replaceAll("<serial>\\d{16}</serial>", "<serial/>"));
        // Code 00 maps to SUCCESS, 02 with flag R to FAIL, and 77 to UNKNOWN, and each note keeps
        // the bank's code and text.
        assertState(notes.get(0), PaymentState.SUCCESS, "00", "成功");
        assertState(notes.get(1), PaymentState.FAIL, "02", "已拒绝");
        assertState(notes.get(2), PaymentState.UNKNOWN, "77", "处理中");
        // The serial comes from the note's own record, and the batch comes from the answer's head.
        assertEquals("S2 B01", notes.get(1).getRspserialno() + " " + notes.get(1).getBankBatchSeqId());
    }

    @Test
    void uploadsTheBatchFileBeforeTheMessageThatNamesItAndItsMd5() throws Exception {
        // The answer has no records, so its outer code E999 applies to every note.
        answer = "<rsp><code>E999</code><msg>批次重复</msg></rsp>";
        List<NotePayableInfo> notes = query("T002", note("N001", "AC01", "100.00"), note("N004", "AC04", "5"));

        // The file has a header row and then one pipe-separated row per note, with each row ending
        // in CRLF.
        String fileName = "CUST01_" + TODAY + "_NOTE_BA.txt";
        String content = "billNo|amount|kind|\r\nN001|100.00|BA|\r\nN004|5|OT|\r\n";
        // The upload arrives first, and the message naming the file arrives second.
        Element upload = JDomUtils.string2Root(received.get(0), "UTF-8");
        assertEquals(Arrays.asList(fileName, content), Arrays.asList(upload.getChildText("fileName"), upload.getChildText("content")));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
        assertEquals("<req><custNo><![CDATA[CUST01]]></custNo><fileName><![CDATA[" + fileName + "]]></fileName><md5><![CDATA["
                + String.format("%032x", new BigInteger(1, md5)) + "]]></md5></req>",
                body(received.get(1)));
        assertState(notes.get(0), PaymentState.FAIL, "E999", "批次重复");
        assertState(notes.get(1), PaymentState.FAIL, "E999", "批次重复");
    }

    @Test
    void refusesJsonAConditionWithoutRowsAndAnAnswerWithoutItsOutCode() {
        // T003 asks for json, and T004 has a condition with no rows; both are refused before
        // anything is sent, as the empty received list below shows.
        assertEquals("银企云框架捕获到异常:暂未对接json交互，请联系开发人员", refusal("T003"));
        assertEquals("银企云框架捕获到异常:判断条件结构异常：7", refusal("T004"));
        assertTrue(received.isEmpty());

        // The structure is set on the context directly, so ParseUtil can be called without sending
        // anything.
        EBContext.getContext().setCodeLess(CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode("KW_DC", "T001"));
        List<NotePayableInfo> notes = Collections.singletonList(note("N001", "AC01", "1"));
        // A head without the outer code field cannot be parsed and is refused with this message.
        assertEquals("交互响应码不存在，请确保外层响应码字段维护正确，",
                assertThrows(EBServiceException.class, () -> ParseUtil.parsePayable(notes, "<rsp><head/></rsp>")).getMessage());
    }

    @Test
    void detailsFromEachRecordOfAnAcceptedAnswer() throws Exception {
        EBContext.getContext().setCodeLess(CodeLessService.getInstance().getCodeLessByBankVersionIDAndInterfaceCode("KW_DC", "T005"));
        // The first bill gives its due date as an attribute and the second as a child element;
        // both are read, and the missing amount becomes null.
        List<Detail> details = ParseUtil.parseDetail(null, "<rsp><code>0000</code><msg>成功</msg>"
                + "<bill due=\"20240901\"><no>N1</no><amt>1.00</amt></bill><bill><no>N2</no><due>20241001</due></bill></rsp>");

        assertEquals("N1 1.00 20240901, N2 null 20241001", details.get(0).getNoteNo() + " " + details.get(0).getAmount() + " "
                + details.get(0).getDueDate() + ", " + details.get(1).getNoteNo() + " " + details.get(1).getAmount() + " "
                + details.get(1).getDueDate());
        // An outer code other than success becomes an exception that carries the bank's code and
        // message.
        assertEquals("银行返回E999：无权限", assertThrows(EBServiceException.class,
                () -> ParseUtil.parseDetail(null, "<rsp><code>E999</code><msg>无权限</msg></rsp>")).getMessage());
    }

    @Test
    void aConditionOnAnEmptyFieldHoldsAndOneTheEngineCannotReadIsRefused() {
        JudgingConditionsRepository sets = SpringContextUtil.getBean(JudgingConditionsRepository.class);
        Map<String, String> note = new HashMap<>();
        note.put("draftType", "AC01");
        // Set 403 tests a field the note lacks with "is null" and holds, giving NIL. Set 404 has
        // rows without a link and is refused with code 9.
        assertEquals("NIL", PackerUtil.getXmlValue("judging_condition", note, null, null, null, sets.findByNumber("EBGGROUP-KW_DC-403")));
        assertEquals("判断条件结构异常：9", assertThrows(EBServiceException.class, () -> PackerUtil.getXmlValue("judging_condition",
                note, null, null, null, sets.findByNumber("EBGGROUP-KW_DC-404"))).getMessage());
    }

    @Test
    void judgingConditionReferences() {
        JudgingConditionsRepository sets = SpringContextUtil.getBean(JudgingConditionsRepository.class);
        // Condition 302 belongs only to set 401, sets 401 and 402 together cover conditions 301 to
        // 303, and codeless row 102 refers to set 401.
        assertEquals(Collections.singletonList("EBGGROUP-KW_DC-401"), sets.findNumbersByJudgingConditionIds(Collections.singletonList(302L)));
        assertEquals(Arrays.asList(301L, 302L, 303L), sets.findJudgingConditionIdsByIds(Arrays.asList(401L, 402L)));
        assertEquals(Collections.singletonList(401L),
                SpringContextUtil.getBean(CodeLessRepository.class).findJudgingConditionsIdsByIds(Collections.singletonList(102L)));
    }

    private static String record(String billNo, String stat, String flag, String info, String serial) {
        return "<rec><billNo>" + billNo + "</billNo><stat>" + stat + "</stat><flag>" + flag + "</flag><info>" + info
                + "</info><serial>" + serial + "</serial></rec>";
    }

    private static NotePayableInfo note(String billNo, String draftType, String amount) {
        NotePayableInfo note = new NotePayableInfo();
        note.setBillNo(billNo);
        note.setDraftType(draftType);
        note.setAmount(new BigDecimal(amount));
        return note;
    }

    /**
     * The header is empty, and the same list object is returned, so callers see the states that
     * doBiz set on their notes.
     */
    private static List<NotePayableInfo> query(String structId, NotePayableInfo... notes) {
        BankNotePayableRequest request = new BankNotePayableRequest();
        request.setHeader(new BankHeader());
        request.setNotePayableInfoList(Arrays.asList(notes));
        new CodelessQuery(structId).doBiz(request);
        return request.getNotePayableInfoList();
    }

    private static String refusal(String structId) {
        // Only the exception's message is returned, for comparison with the expected refusal.
        return assertThrows(EBServiceException.class, () -> query(structId, note("N001", "AC01", "1"))).getMessage();
    }

    /** The message less its XML declaration. */
    private static String body(String message) {
        return message.substring(message.indexOf("?>") + 2).trim();
    }

    private static void assertState(NotePayableInfo note, PaymentState state, String bankStatus, String bankMsg) {
        // The bill number is the assertion message, so a failure shows which note is wrong.
        assertEquals(state.getEnName() + " " + bankStatus + " " + bankMsg,
                note.getStatusName() + " " + note.getBankStatus() + " " + note.getBankMsg(), note.getBillNo());
    }

    /** A codeless query as a bank version declares one: packed and parsed by its configuration. */
    static class CodelessQuery extends AbstractQueryNotePayableImpl {

        /**
         * The interface code is used both as the business code and as the packer structure to look
         * up.
         */
        private final String structId;

        CodelessQuery(String structId) {
            this.structId = structId;
        }

        /**
         * pack and parse return null, because isPackerAuto and isParserAuto return true and leave
         * both to the configuration.
         */
        @Override
        public String pack(BankNotePayableRequest request, String pageTag) {
            return null;
        }

        @Override
        public List<NotePayableInfo> parse(BankNotePayableRequest request, String responseStr) {
            return null;
        }

        /**
         * Every note goes in one call to doBiz, so the batch size returned here is not used in
         * these tests.
         */
        @Override
        public int getBatchSize() {
            return 0;
        }

        @Override
        public String getDeveloper() {
            return null;
        }

        @Override
        public String getBizCode() {
            return structId;
        }

        @Override
        public String getBizDesc() {
            return null;
        }

        /**
         * Every note matches, so any draft type reaches the configuration.
         */
        @Override
        public boolean match(NotePayableInfo note) {
            return true;
        }

        @Override
        public boolean isPackerAuto() {
            return true;
        }

        @Override
        public boolean isParserAuto() {
            return true;
        }

        @Override
        public String getStructIdPacker() {
            return structId;
        }
    }
}

/*
 * Tests the ICBC note parser on answers built in the front machine's form, "reqData=" followed by
 * Base64 GBK XML, and on note detail queries sent over a real exchange to a local front-end
 * server. The server starts once per class and holds I1 and I2 under the status codes that their
 * detail queries return. Each test runs in a GBK EBContext that is bound before it and destroyed
 * after it, and whose bank parameters point at that server's port. Note states are joined with
 * slashes, so one assertion checks status, bank status, note status and message together.
 */
package kd.ebg.note.banks.icbc.cmp.service.note.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import kd.ebg.note.banks.icbc.cmp.service.note.payable.cancle.StatusUtil;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.framework.conf.ParameterImpl;
import kd.ebg.note.common.framework.context.EBContext;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.bank.BankFrontStandIn;
import standin.bank.IcbcPart;

/**
 * The ICBC note parser in a GBK request context whose bank parameters point at the bank front-end
 * stand-in, which holds I1 (acceptance signed) and I2 (endorsement awaiting sign-in).
 */
class ICBC_CMP_NoteParserTest {

    private static HttpServer server;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port; bind reads the real port back from the
        // server's address.
        server = BankFrontStandIn.start(0);
        // getstatus on I1's detail answer gives 020006, and on I2's gives 100001, as the first
        // test asserts.
        IcbcPart.hold("I1", "020006");
        IcbcPart.hold("I2", "100001");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @BeforeEach
    void bind() {
        EBContext context = EBContext.builder().customID("C1").bankVersionID("ICBC_CMP").bankLoginID("L1").build();
        ParameterImpl parameter = new ParameterImpl();
        parameter.setBankParameter("ip", "127.0.0.1");
        // The exchange port must be the port the server actually got, or detail would reach
        // nothing.
        parameter.setBankParameter("exchangePort", String.valueOf(server.getAddress().getPort()));
        parameter.setBankParameter("charset", "GBK");
        context.setParameter(parameter);
        // answer encodes in GBK, and decodeRsp decodes in the context charset, so the two must
        // agree.
        context.setCharsetName("GBK");
        EBContext.setContext(context);
    }

    @AfterEach
    void unbind() {
        EBContext.destroy();
    }

    /** An answer as the front machine gives it: pub with the code and message, and out unless null. */
    private static String answer(String code, String message, String out) {
        // SerialNo S9 and fSeqno F1 are the values later asserted as the response and request
        // serial numbers. code and message go into the XML as they are, so they must hold no
        // markup characters.
        String xml = "<?xml version=\"1.0\" encoding=\"GBK\"?><CMP><eb><pub><SerialNo>S9</SerialNo><fSeqno>F1</fSeqno><RetCode>" + code
                + "</RetCode><RetMsg>" + message + "</RetMsg></pub>" + (out == null ? "" : "<out>" + out + "</out>") + "</eb></CMP>";
        // decodeRsp requires the "reqData" key before the first '='.
        return "reqData=" + Base64.getEncoder().encodeToString(xml.getBytes(Charset.forName("GBK")));
    }

    private static String ok(String out) {
        return answer("0", "交易成功", out);
    }

    private static String detail(String billNo) {
        // A full round trip: the QueryBillDetail request for the bill number is sent through
        // StatusUtil, and the server's raw answer is returned.
        return new StatusUtil().sendAndRecvMsg(ICBC_CMP_NotePacker.packQueryDetailXml(receivables(billNo).get(0)));
    }

    private static List<NoteReceivableInfo> receivables(String... billNos) {
        List<NoteReceivableInfo> notes = new ArrayList<>();
        for (String billNo : billNos) {
            notes.add(new NoteReceivableInfo());
            // Sets the bill number on the note just added.
            notes.get(notes.size() - 1).setBillNo(billNo);
        }
        return notes;
    }

    private static List<NotePayableInfo> payables() {
        // Two payables with no fields set, so the tests can check whether a parse writes the
        // second one too.
        return Arrays.asList(new NotePayableInfo(), new NotePayableInfo());
    }

    private static String state(NotePayableInfo p) {
        // Unset fields print as "null", which the expected strings rely on.
        return p.getStatus() + "/" + p.getBankStatus() + "/" + p.getNoteStatus() + "/" + p.getBankMsg();
    }

    private static String state(NoteReceivableInfo r) {
        return r.getStatus() + "/" + r.getBankStatus() + "/" + r.getNoteStatus() + "/" + r.getBankMsg();
    }

    @Test
    void parsesEveryAnswerOnTwoNotesAndOnAHeaderFailure() {
        List<NotePayableInfo> payables = payables();
        // With a "0" header and Result 15, the first payable becomes status 1 with bank status 15.
        // The second payable keeps status 0.
        ICBC_CMP_NoteParser.parsePayable(payables, ok("<Result>15</Result>"));
        assertEquals("1/15/null/指令提交成功，人行处理成功/S9/F1", state(payables.get(0)) + "/" + payables.get(0).getRspserialno() + "/" + payables.get(0).getRqstserialno());
        assertEquals(0, payables.get(1).getStatus());
        ICBC_CMP_NoteParser.parserDetailInfo(payables, detail("I1"));
        assertEquals("1/020006/020006/提示承兑已签收", state(payables.get(0)));
        ICBC_CMP_NoteParser.parseQueryNoteMessagePayable(payables, ok("<BillNo>I1</BillNo><Result>6</Result>"));
        // Result 6 marks both payables status 2, "被银行拒绝", and gives the first one note status
        // 000002 and bill number I1.
        payables.forEach(p -> assertEquals("2/6/被银行拒绝", p.getStatus() + "/" + p.getBankStatus() + "/" + p.getBankMsg()));
        assertEquals("000002/I1", payables.get(0).getNoteStatus() + "/" + payables.get(0).getBillNo());

        List<NoteReceivableInfo> receivables = receivables("I1", "I2");
        ICBC_CMP_NoteParser.parsePay(receivables, ok("<Result>7</Result>"));
        receivables.forEach(r -> assertEquals("4/7/null/指令提交成功", state(r)));
        assertEquals("S9/S9", receivables.get(0).getRspserialno() + "/" + receivables.get(0).getBankRefKey());
        assertEquals("020006", ICBC_CMP_NoteParser.getstatus(receivables.get(0), detail("I1")));
        assertEquals("100001", ICBC_CMP_NoteParser.getstatus(detail("I2")));
        ICBC_CMP_NoteParser.parseQueryNoteMessage(receivables, ok("<BillNo>I1</BillNo><Result>15</Result>"));
        assertEquals("1/15/020006/指令提交成功，人行处理成功", state(receivables.get(0)));

        // A header failure, with a code that isFailed knows (B0103) and one it does not (E9001).
        String failure = answer("B0103", "状态不允许", null);
        // On a header failure, the bank status asserted below is the RetCode element written as
        // markup.
        String wrapped = "<RetCode>B0103</RetCode>/";
        List<NotePayableInfo> failed = payables();
        ICBC_CMP_NoteParser.parsePayable(failed, failure);
        // B0103 gives payables status 3 here, while parsePay gives receivables status 2 for the
        // same answer.
        failed.forEach(p -> assertEquals("3/" + wrapped + "null/状态不允许", state(p)));
        ICBC_CMP_NoteParser.parserDetailInfo(failed, failure);
        assertEquals("2/" + wrapped + "查询票据状态失败/状态不允许", state(failed.get(0)));
        ICBC_CMP_NoteParser.parseQueryNoteMessagePayable(failed, failure);
        failed.forEach(p -> assertEquals("3/同步出票结果失败/", p.getStatus() + "/" + p.getBankStatus() + "/"));
        receivables = receivables("I1", "I2");
        ICBC_CMP_NoteParser.parsePay(receivables, failure);
        receivables.forEach(r -> assertEquals("2/" + wrapped + "null/状态不允许", state(r)));
        ICBC_CMP_NoteParser.parseQueryNoteMessage(receivables, failure);
        assertEquals("3/同步交易结果失败/null/状态不允许", state(receivables.get(0)));
        // getstatus without a note throws instead of returning a status when the header fails.
        assertEquals("同步结果失败", assertThrows(EBServiceException.class, () -> ICBC_CMP_NoteParser.getstatus(failure)).getMessage());
        List<NoteReceivableInfo> unsettled = receivables("I1", "I2");
        ICBC_CMP_NoteParser.parsePay(unsettled, answer("E9001", "系统繁忙", null));
        // E9001, a code outside the known failures, gives receivables status 3.
        unsettled.forEach(r -> assertEquals("3/<RetCode>E9001</RetCode>/null/系统繁忙", state(r)));
    }

    @Test
    void aNoteAwaitingSignInStaysSubmittedAndOneTheBankLacksThrows() {
        List<NoteReceivableInfo> awaiting = receivables("I2");
        ICBC_CMP_NoteParser.parseQueryNoteMessage(awaiting, ok("<BillNo>I2</BillNo><Result>15</Result>"));
        // I2 is held under 100001, so a Result of 15 still leaves it at status 4 with a message to
        // sync again later.
        assertEquals("4/15/100001/银行返回代签收状态，请稍后同步", state(awaiting.get(0)));

        List<NoteReceivableInfo> lacking = receivables("I9");
        EBServiceException thrown = assertThrows(EBServiceException.class,
                () -> ICBC_CMP_NoteParser.parseQueryNoteMessage(lacking, ok("<BillNo>I9</BillNo><Result>15</Result>")));
        assertEquals("同步结果失败/0", thrown.getMessage() + "/" + lacking.get(0).getStatus());
    }

    @Test
    void anAcceptedAnswerWithoutOutIsInProgress() {
        // ok(null) leaves out the out element, so only the "0" header is there to read.
        String accepted = ok(null);
        List<NotePayableInfo> payables = payables();
        ICBC_CMP_NoteParser.parsePayable(payables, accepted);
        payables.forEach(p -> assertEquals("4/0/null/交易成功", state(p)));
        List<NotePayableInfo> detailed = payables();
        ICBC_CMP_NoteParser.parserDetailInfo(detailed, accepted);
        assertEquals("4/<RetCode>0</RetCode>/null/交易成功", state(detailed.get(0)));
        List<NoteReceivableInfo> receivables = receivables("I1", "I2");
        ICBC_CMP_NoteParser.parsePay(receivables, accepted);
        receivables.forEach(r -> assertEquals("4/<RetCode>0</RetCode>/null/交易成功", state(r)));
    }

    @Test
    void anAnswerWithoutReqDataIsRefused() {
        // The exception message quotes the whole answer, key included.
        assertEquals("银行响应格式错误：errorCode=E01", assertThrows(EBServiceException.class, () -> ICBC_CMP_Parser.decodeRsp("errorCode=E01", true)).getMessage());
    }
}

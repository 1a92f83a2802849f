/*
 * Tests the static BOCOM_DC_NoteParser methods by passing XML answers and note lists, then
 * comparing the flattened note state. Two split notes are booked on the server before the tests,
 * so parsers that look a note up at the bank get its Sts and FlowFlag back. The first test chains
 * payable answers on the same two notes, so each expectation builds on earlier steps; it then
 * checks receivables and header failures. The second test covers mesgtype 031010 signing, refusal,
 * and a note the bank does not hold.
 */
package kd.ebg.note.banks.bocom.dc.service.news.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.ebg.note.banks.bocom.dc.service.BocomParserTestBase;
import kd.ebg.note.common.exception.EBServiceException;
import kd.ebg.note.common.model.NotePayableInfo;
import kd.ebg.note.common.model.NoteReceivableInfo;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.bank.BocomPart;

class BOCOM_DC_NoteParserTest extends BocomParserTestBase {

    @BeforeAll
    static void book() {
        // These values match what receivables("N1", "N2") builds: drawer A1 and ranges 1..50 and
        // 1..80.
        BocomPart.hold("AccNo", "A1", "IdNb", "N1", "NoteStart", "1", "NoteEnd", "50", "Sts", "CS03", "FlowFlag", "TF0301");
        BocomPart.hold("AccNo", "A1", "IdNb", "N2", "NoteStart", "1", "NoteEnd", "80", "Sts", "CS02", "FlowFlag", "TF0101");
    }

    /** Split notes N1 (1..50) and N2 (1..80) of drawer A1, or others as named. */
    private static List<NoteReceivableInfo> receivables(String... billNos) {
        List<NoteReceivableInfo> notes = new ArrayList<>();
        for (int i = 0; i < billNos.length; i++) {
            notes.add(new NoteReceivableInfo());
            notes.get(i).setBillNo(billNos[i]);
            notes.get(i).setDrawerAccNo("A1");
            notes.get(i).setStartNo("1");
            // Only the first note ends at 50; every later one gets 80, so a third name would also
            // end at 80.
            notes.get(i).setEndNo(i == 0 ? "50" : "80");
            // The first note gets EM00 and later ones get EM01; a 031010 signing turns these into
            // TF0302 and TF0303.
            notes.get(i).setTransferFlag(i == 0 ? "EM00" : "EM01");
        }
        return notes;
    }

    @Test
    void parsesEveryAnswerOnTwoNotesAndOnAHeaderFailure() {
        // The same two payables run through every step, so the bill number P1 set by the second
        // call is still expected after the CS02 query.
        List<NotePayableInfo> payables = payables();
        BOCOM_DC_NoteParser.parseQueryPayable(payables, ok("mesgtype", "002000", "prccd", "P0000000", "prcmsg", "处理中"));
        payables.forEach(p -> assertEquals("4/null/null/null/银行处理中", state(p)));
        BOCOM_DC_NoteParser.parseQueryPayable(payables, ok("mesgtype", "002000", "prccd", "PE1I0000", "prcmsg", "处理成功", "IdNb", "P1"));
        payables.forEach(p -> assertEquals("1/020006/null/P1/处理成功", state(p)));
        // An unconfirmed Sts gives status 3 and a message naming the code, while note status
        // 020006 is kept.
        BOCOM_DC_NoteParser.parseQuery(payables, ok("IdNb", "P1", "Sts", "CS02"));
        payables.forEach(p -> assertEquals("3/020006/null/P1/银行交易未确认，返回状态码：CS02", state(p)));
        BOCOM_DC_NoteParser.parseQuery(payables, ok("IdNb", "P1", "Sts", "003000"));
        payables.forEach(p -> assertEquals("1/030006/null/P1/银行处理成功", state(p)));
        // An empty body leaves status 4 and takes the header message 交易成功 as the bank message.
        BOCOM_DC_NoteParser.acceptReceiveCancleParse(payables, ok());
        payables.forEach(p -> assertEquals("4/030006/null/P1/交易成功", state(p)));
        // Registration overwrites the bill number with P2 and copies NoteStart and NoteEnd into
        // the start and end numbers, which the next assertion checks as 1-100.
        BOCOM_DC_NoteParser.parseQueryRegister(payables, ok("prccd", "PE1I0000", "IdNb", "P2", "NoteStart", "1", "NoteEnd", "100"));
        payables.forEach(p -> assertEquals("1/CS01/TF0101/P2/出票已成功", state(p)));
        assertEquals("1-100", payables.get(0).getStartNo() + "-" + payables.get(0).getEndNo());
        BOCOM_DC_NoteParser.queryAcceptReceiveCancleParser(payables, ok("Sts", "CS03", "FlowFlag", "TF0303"));
        assertEquals("1/CS03/TF0303/P2/银行处理成功", state(payables.get(0)));

        List<NoteReceivableInfo> receivables = receivables("N1", "N2");
        // With 031020, each note takes the Sts and FlowFlag booked for its bill number, and the
        // bank status is prccd.
        BOCOM_DC_NoteParser.parseQueryPay(receivables, ok("mesgtype", "031020", "prccd", "PE1I0000", "prcmsg", "签收成功"));
        assertEquals("1/CS03/TF0301/PE1I0000/签收成功", state(receivables.get(0)));
        assertEquals("1/CS02/TF0101/PE1I0000/签收成功", state(receivables.get(1)));
        // Sts 030001 gives status 4, while TF0301 remains from the signing step.
        BOCOM_DC_NoteParser.queryReceiveCancleParser(receivables, ok("Sts", "030001"));
        assertEquals("4/030001/TF0301/银行处理中/银行处理中", state(receivables.get(0)));

        // The parser method references match BiConsumer<List<...>, String>, so every parser goes
        // through the same failure check.
        assertHeaderFailure(() -> receivables("N1", "N2"), Arrays.asList(BOCOM_DC_NoteParser::parseQueryPayable, BOCOM_DC_NoteParser::parseQuery,
                BOCOM_DC_NoteParser::acceptReceiveCancleParse, BOCOM_DC_NoteParser::parseQueryRegister, BOCOM_DC_NoteParser::queryAcceptReceiveCancleParser),
                Arrays.asList(BOCOM_DC_NoteParser::parseQueryPay, BOCOM_DC_NoteParser::queryReceiveCancleParser));
    }

    @Test
    void aRefusedSignTakesTheLookedUpStatusWhere031010WouldFixItAndANoteTheBankLacksThrows() {
        List<NoteReceivableInfo> signed = receivables("N1", "N2");
        // With 031010 and a success message, both notes become CS03, with the flow flag taken from
        // the transfer flag rather than from the booked values.
        BOCOM_DC_NoteParser.parseQueryPay(signed, ok("mesgtype", "031010", "prccd", "PE1I0000", "prcmsg", "签收成功"));
        assertEquals("1/CS03/TF0302/PE1I0000/签收成功", state(signed.get(0)));
        assertEquals("1/CS03/TF0303/PE1I0000/签收成功", state(signed.get(1)));

        List<NoteReceivableInfo> refused = receivables("N1", "N2");
        // A refusal gives status 2 and keeps the looked-up values, so N2 stays CS02/TF0101.
        BOCOM_DC_NoteParser.parseQueryPay(refused, ok("mesgtype", "031010", "prccd", "PE1I0000", "prcmsg", "拒绝签收"));
        assertEquals("2/CS03/TF0301/PE1I0000/拒绝签收", state(refused.get(0)));
        assertEquals("2/CS02/TF0101/PE1I0000/拒绝签收", state(refused.get(1)));

        String failed = ok("mesgtype", "031020", "prccd", "PE1E0001", "prcmsg", "票据状态不符");
        // N9 is not booked, so the lookup fails with 1001 票据不存在, which is thrown in
        // NotestatusUtil's "票据状态查询失败：" format.
        EBServiceException lacking = assertThrows(EBServiceException.class, () -> BOCOM_DC_NoteParser.parseQueryPay(receivables("N9"), failed));
        assertEquals("票据状态查询失败：1001 票据不存在", lacking.getMessage());
    }
}

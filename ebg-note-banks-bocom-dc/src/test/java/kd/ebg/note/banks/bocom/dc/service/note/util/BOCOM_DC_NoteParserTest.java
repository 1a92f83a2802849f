/*
 * Tests BOCOM_DC_NoteParser by giving its parse methods answers built with ok(...) from
 * BocomParserTestBase and comparing each note's state() string, also from that base. book() books
 * three held notes in BocomPart once for the whole class, and those notes supply the bank-side
 * values that the receivable parsers look up. receivables() builds notes whose bill numbers the
 * test picks. In the first test, one payable list is passed through seven parsers in turn, so each
 * expected string depends on the fields that the earlier steps left behind.
 */
package kd.ebg.note.banks.bocom.dc.service.note.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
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
        // M1 and M3 are held by A1; M2 was endorsed on to B2.
        BocomPart.hold("AccNo", "A1", "IdNb", "M1", "DraftType", "AC01", "DueDate", "20250630", "Sts", "100006");
        BocomPart.hold("AccNo", "B2", "IdNb", "M2", "DraftType", "AC01", "DueDate", "20250630", "Sts", "100006");
        BocomPart.hold("AccNo", "A1", "IdNb", "M3", "DraftType", "AC01", "DueDate", "20250630", "Sts", "100001");
    }

    /** Bank acceptance notes of drawer A1 due on 2025-06-30. */
    private static List<NoteReceivableInfo> receivables(String... billNos) {
        // The list starts empty and gets one element per pass, so notes.get(i) is always the note
        // just added for billNos[i].
        List<NoteReceivableInfo> notes = new ArrayList<>();
        for (int i = 0; i < billNos.length; i++) {
            notes.add(new NoteReceivableInfo());
            notes.get(i).setBillNo(billNos[i]);
            notes.get(i).setDrawerAccNo("A1");
            notes.get(i).setDraftType("AC01");
            notes.get(i).setDueDate(LocalDate.of(2025, 6, 30));
        }
        return notes;
    }

    @Test
    void parsesEveryAnswerOnTwoNotesAndOnAHeaderFailure() {
        List<NotePayableInfo> payables = payables();
        BOCOM_DC_NoteParser.parseQueryPayable(payables, ok("mesgtype", "001000", "prccd", "P0000000", "prcmsg", "处理中"));
        payables.forEach(p -> assertEquals("4/null/null/null/银行处理中", state(p)));
        BOCOM_DC_NoteParser.parseQueryPayable(payables, ok("mesgtype", "001000", "prccd", "PE1I0000", "prcmsg", "处理成功", "IdNb", "P1"));
        payables.forEach(p -> assertEquals("1/010004/null/P1/处理成功", state(p)));
        BOCOM_DC_NoteParser.parseQuery(payables, ok("IdNb", "P1", "Sts", "020001"));
        payables.forEach(p -> assertEquals("3/010004/null/P1/银行交易未确认，返回状态码：020001", state(p)));
        BOCOM_DC_NoteParser.parseQuery(payables, ok("IdNb", "P1", "Sts", "002000"));
        payables.forEach(p -> assertEquals("1/020006/null/P1/银行处理成功", state(p)));
        // With an empty answer, only the first and last fields of state() change (1 to 4, message
        // 交易成功); 020006 and P1 from the previous step stay.
        BOCOM_DC_NoteParser.acceptReceiveCancleParse(payables, ok());
        payables.forEach(p -> assertEquals("4/020006/null/P1/交易成功", state(p)));
        BOCOM_DC_NoteParser.parseQueryRegister(payables, ok("prccd", "PE1I0000", "IdNb", "P2"));
        payables.forEach(p -> assertEquals("1/010004/null/P2/出票已成功", state(p)));
        BOCOM_DC_NoteParser.queryAcceptReceiveCancleParser(payables, ok("Sts", "020006"));
        // Only the first payable is checked after queryAcceptReceiveCancleParser.
        assertEquals("1/020006/null/P2/银行处理成功", state(payables.get(0)));

        List<NoteReceivableInfo> receivables = receivables("M1", "M3");
        // A single answer updates both receivables: each takes prccd as its fourth field and its
        // own booked Sts as its second.
        BOCOM_DC_NoteParser.parseQueryPay(receivables, ok("mesgtype", "031020", "prccd", "PE1I0000", "prcmsg", "签收成功"));
        assertEquals("1/100006/null/PE1I0000/签收成功", state(receivables.get(0)));
        assertEquals("1/100001/null/PE1I0000/签收成功", state(receivables.get(1)));
        BOCOM_DC_NoteParser.queryReceiveCancleParser(receivables, ok("Sts", "030006"));
        assertEquals("1/030006/null/银行处理成功/银行处理成功", state(receivables.get(0)));
        BOCOM_DC_NoteParser.QuerySingleNoteInfoByBillNo(receivables, ok("IdNb", "M1", "Sts", "110106"), "discount");
        assertEquals("1/110106/null/银行处理成功/银行处理成功", state(receivables.get(0)));
        List<NoteReceivableInfo> endorsed = receivables("M2", "M1");
        // M2 is booked under B2, not drawer A1, so in "endorse" mode both M2 and the following M1
        // end with status 1.
        BOCOM_DC_NoteParser.QuerySingleNoteInfoByBillNo(endorsed, ok("IdNb", "M2", "Sts", "100006"), "endorse");
        endorsed.forEach(r -> assertEquals(1, r.getStatus()));

        // The supplier gives assertHeaderFailure the M1/M2 receivables and two lists of parsers;
        // the lambda fixes the "endorse" mode so that QuerySingleNoteInfoByBillNo fits the same
        // two-argument shape as the others.
        assertHeaderFailure(() -> receivables("M1", "M2"), Arrays.asList(BOCOM_DC_NoteParser::parseQueryPayable, BOCOM_DC_NoteParser::parseQuery,
                BOCOM_DC_NoteParser::acceptReceiveCancleParse, BOCOM_DC_NoteParser::parseQueryRegister, BOCOM_DC_NoteParser::queryAcceptReceiveCancleParser),
                Arrays.asList(BOCOM_DC_NoteParser::parseQueryPay, BOCOM_DC_NoteParser::queryReceiveCancleParser,
                (notes, rsp) -> BOCOM_DC_NoteParser.QuerySingleNoteInfoByBillNo(notes, rsp, "endorse")));
    }

    @Test
    void anEndorsedNoteTheAccountStillHoldsAsksForManualConfirmation() {
        List<NoteReceivableInfo> held = receivables("M1");
        BOCOM_DC_NoteParser.QuerySingleNoteInfoByBillNo(held, ok("IdNb", "M1", "Sts", "100006"), "endorse");
        assertEquals("3/100006/null/交易状态未知/请人工确认交易状态，可能背书失败或者票据被拒签", state(held.get(0)));
    }

    @Test
    void aRefusedSignFailsWithTheLookedUpStatusAndANoteTheBankLacksThrows() {
        List<NoteReceivableInfo> refused = receivables("M1", "M3");
        BOCOM_DC_NoteParser.parseQueryPay(refused, ok("mesgtype", "031010", "prccd", "PE1I0000", "prcmsg", "拒绝签收"));
        assertEquals("2/100006/null/PE1I0000/拒绝签收", state(refused.get(0)));
        assertEquals("2/100001/null/PE1I0000/拒绝签收", state(refused.get(1)));

        EBServiceException lacking = assertThrows(EBServiceException.class,
                () -> BOCOM_DC_NoteParser.parseQueryPay(receivables("M9"), ok("mesgtype", "031020", "prccd", "PE1I0000", "prcmsg", "签收成功")));
        assertEquals("票据状态查询失败：1001 票据不存在", lacking.getMessage());
    }
}

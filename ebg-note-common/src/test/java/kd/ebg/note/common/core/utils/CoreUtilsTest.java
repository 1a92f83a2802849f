/*
 * Tests several shared helpers by their exact outputs: status enum names, sequence generators,
 * date formatting and strict parsing, and JDOM XML building and parsing with GBK text, CDATA and
 * namespaces. Each test builds its input, runs it through the helpers and compares exact text, so
 * any change to a format, length or lookup rule shows up as a failure.
 */
package kd.ebg.note.common.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import kd.ebg.note.common.constant.MatchStatusEnum;
import kd.ebg.note.common.constant.UploadStatusEnum;

import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.jupiter.api.Test;

class CoreUtilsTest {

    @Test
    void failedAndUnfinishedStatusesAreNotNamedSuccess() {
        assertEquals("FAIL", MatchStatusEnum.FAIL.getEnName());
        // Pins the English names of UploadStatusEnum in declaration order, so reordering or
        // renaming a constant fails here.
        assertEquals(Arrays.asList("SATRT", "PROCESSING", "SUCCESS", "FAIL"), Arrays.stream(UploadStatusEnum.values())
                .map(UploadStatusEnum::getEnName).collect(Collectors.toList()));
    }

    @Test
    void sequencesAreUniqueAndOfTheirLengths() {
        Set<String> seen = new HashSet<>();
        // HashSet.add returns false on a repeat, so any collision among 5000 sequences generated
        // back to back fails the test.
        for (int i = 0; i < 5000; i++) {
            assertTrue(seen.add(Sequence.gen16Sequence()));
        }
        // The numeric variant must print with exactly 16 characters, and gen18Sequence must be
        // exactly 18 digits.
        assertEquals(16, String.valueOf(Sequence.gen16NumSequence()).length());
        assertTrue(Sequence.gen18Sequence().matches("\\d{18}"));
    }

    @Test
    void datesFormatAndParseStrictly() throws ParseException {
        // The pattern reads the text as 2024-01-31 23:05:09. The three formatters then print it in
        // three fixed shapes, and string2Date must parse the 14-digit shape back to the same
        // instant.
        Date date = DateTimeUtils.parseDate("2024-01-31-23.05.09", "yyyy-MM-dd-HH.mm.ss");
        assertEquals("2024-01-31 23:05:09", DateTimeUtils.format(date));
        assertEquals("20240131", DateUtil.formatDate(date));
        assertEquals("20240131230509", DateUtil.formatDateTime(date));
        assertEquals(date, DateUtil.string2Date("20240131230509"));
        // 2024 is a leap year, so February 29 is a valid date that must format unchanged.
        assertEquals("2024-02-29", DateUtil.formatDate(LocalDate.of(2024, 2, 29), "yyyy-MM-dd"));
        // February 30 must be refused rather than rolled over into March, which requires parseDate
        // to parse non-leniently.
        assertThrows(ParseException.class, () -> DateTimeUtils.parseDate("2024-02-30-00.00.00", "yyyy-MM-dd-HH.mm.ss"));
    }

    @Test
    void xmlRoundTripsGbkTextAndNamespaces() {
        Element root = JDomUtils.createRoot("Transaction");
        Element head = JDomUtils.addChild(root, "TransHead");
        // Non-ASCII text checks that encoding to GBK on write and decoding on read give back the
        // same characters.
        JDomUtils.addChild(head, "Payee", "中国光大银行");
        // CDATA keeps < and & unescaped, as the plain element string checked below shows.
        JDomExtUtils.addChildCDATA(root, "Memo", "a<b&c");
        String xml = JDomUtils.root2String(root, "GBK");
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"GBK\"?>"));

        Element parsed = JDomUtils.string2Root(xml, "GBK");
        assertEquals("中国光大银行", JDomUtils.getChildText(JDomUtils.getChildElement(parsed, "TransHead"), "Payee"));
        assertEquals("a<b&c", JDomUtils.getChildTextTrim(parsed, "Memo"));
        assertEquals("<Memo><![CDATA[a<b&c]]></Memo>", JDomUtils.element2StringPlain(parsed.getChild("Memo"), "GBK"));

        Element withNs = JDomUtils.string2Root("<Transaction xmlns=\"http://bank/ns\"><TransContent><ReturnCode>0000</ReturnCode></TransContent></Transaction>", "UTF-8");
        Namespace ns = withNs.getNamespace();
        // With a default namespace on the root, a lookup without the namespace finds nothing; the
        // namespace must be passed both for the child and for its text.
        assertNull(JDomUtils.getChildElement(withNs, "TransContent"));
        assertEquals("0000", JDomUtils.getChildText(JDomUtils.getChildElement(withNs, "TransContent", ns), "ReturnCode", ns));
    }
}

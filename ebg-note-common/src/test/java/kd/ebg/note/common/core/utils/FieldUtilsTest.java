/*
 * Tests FieldUtils' reflective field access on small nested fixture classes. It covers finding a
 * value by a loosely spelled name through an object, its field objects and its superclass; filling
 * only null fields from a second object; and copying between classes whose names differ in case or
 * underscores, converting date and date-time strings and BigDecimal values. The assertions rely on
 * the fixtures' initial values, so changing a default changes the expected results.
 */
package kd.ebg.note.common.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class FieldUtilsTest {

    static class Inner {
        /**
         * A Note finds this value under the name AccNo, so matching ignores case and underscores
         * and descends into field objects.
         */
        String acc_no = "6222";
    }

    static class Base {
        String drawerName;
    }

    static class Note extends Base {
        String noteNo;
        int count;
        Inner inner = new Inner();
        String issueDate;
        BigDecimal amount;
    }

    static class NoteCopy {
        String NOTE_NO;
        LocalDate issue_date;
        String amount;
        String drawerName;
    }

    enum Kind { PAPER }

    /** An inner class, so its part refers back to it. */
    class Holder {
        /**
         * Holder gives the search things it must step over: an enum constant, a plain Object, and
         * an inner Part whose hidden outer reference points back to the Holder.
         */
        Kind kind = Kind.PAPER;
        Object lock = new Object();
        Part part = new Part();

        class Part {
            String partNo = "P1";
        }
    }

    static class Stamp {
        Integer count;
        /**
         * fieldsCopy turns this 14-digit yyyyMMddHHmmss text into 10:15 on 31 January 2024, and
         * the eight-digit dueTime into midnight of that day.
         */
        String acceptTime = "20240131101500";
        String dueTime = "20240131";
    }

    static class StampCopy {
        /**
         * Stays 7 after the copy, because Stamp.count is null and a null is not written into a
         * primitive.
         */
        int count = 7;
        LocalDateTime acceptTime;
        LocalDateTime due_time;
    }

    @Test
    void searchPassesEnumsPlainObjectsAndBackReferences() {
        Holder holder = new Holder();
        // part_no matches Part.partNo, reached through Holder.part. The call must return despite
        // the back-reference from Part to Holder.
        assertEquals("P1", FieldUtils.getFieldValue(holder, "part_no"));
        assertNull(FieldUtils.getFieldValue(holder, "none"));
    }

    @Test
    void fieldsCopyReadsDigitDateTimesAndKeepsPrimitivesForNulls() {
        StampCopy copy = new StampCopy();
        FieldUtils.fieldsCopy(new Stamp(), copy);
        assertEquals(7, copy.count);
        assertEquals(LocalDateTime.of(2024, 1, 31, 10, 15), copy.acceptTime);
        assertEquals(LocalDateTime.of(2024, 1, 31, 0, 0), copy.due_time);
    }

    @Test
    void valueIsFoundByLooseNameInTheObjectItsFieldsAndItsParent() {
        Note note = new Note();
        note.drawerName = "甲";
        assertEquals("6222", FieldUtils.getFieldValue(note, "AccNo"));
        assertEquals("甲", FieldUtils.getFieldValue(note, "drawer_name"));
        // count is an int field holding 0, yet the expected result is null, so primitive fields
        // are not returned by this lookup.
        assertNull(FieldUtils.getFieldValue(note, "count"));
        assertNull(FieldUtils.getFieldValue(null, "noteNo"));
    }

    @Test
    void mergeFillsOnlyNullFields() {
        Note target = new Note();
        target.noteNo = "N1";
        Note merge = new Note();
        merge.noteNo = "N2";
        merge.issueDate = "20240131";
        // noteNo keeps N1 because it was already set; issueDate is filled from merge because
        // target's was null.
        FieldUtils.mergeField(target, merge);
        assertEquals("N1", target.noteNo);
        assertEquals("20240131", target.issueDate);
    }

    @Test
    void fieldsCopyMatchesNamesLooselyAndConvertsSupportedTypes() {
        Note note = new Note();
        note.noteNo = "N1";
        note.issueDate = "20240131";
        note.amount = new BigDecimal("12.50");
        note.drawerName = "甲";
        NoteCopy copy = new NoteCopy();
        FieldUtils.fieldsCopy(note, copy);
        // NOTE_NO takes noteNo and issue_date takes the parsed issueDate. drawerName stays null
        // despite the identical name, because it is inherited in Note and this copy does not read
        // superclass fields.
        assertEquals("N1", copy.NOTE_NO);
        assertEquals(LocalDate.of(2024, 1, 31), copy.issue_date);
        assertEquals("12.50", copy.amount);
        assertNull(copy.drawerName);

        NoteCopy strict = new NoteCopy();
        // With true as the third argument, NOTE_NO no longer matches noteNo, while amount, an
        // exact name, still does.
        FieldUtils.fieldsCopy(note, strict, true);
        assertNull(strict.NOTE_NO);
        assertEquals("12.50", strict.amount);
    }

    @Test
    void copyFieldsTakesInheritedNonNullValuesAndSkipsListedNames() {
        Note source = new Note();
        source.noteNo = "N1";
        source.drawerName = "甲";
        Note target = new Note();
        target.issueDate = "20240131";
        // noteNo is listed for skipping and stays null. drawerName does come from the superclass
        // here, unlike in fieldsCopy. target.issueDate survives because source's null value is not
        // copied over it.
        FieldUtils.copyFields(source, target, Collections.singletonList("noteNo"));
        assertNull(target.noteNo);
        assertEquals("甲", target.drawerName);
        assertEquals("20240131", target.issueDate);
    }
}

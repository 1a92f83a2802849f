/*
 * Turns dates into compact text and back; each call builds a fresh formatter, so none is shared
 * between threads, and both Date shortcuts go through formatDate(Date, String).
 */
package kd.ebg.note.common.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Date formatting in the compact forms that bank messages use.
 */
public class DateUtil {

    /**
     * For example 20240131.
     */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyyMMdd");
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDate(LocalDate date, String pattern) {
        // A LocalDate has no time, so a pattern with HH or mm throws.
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * For example 20240131235959.
     */
    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyyMMddHHmmss");
    }

    /**
     * Reads fourteen digits, yyyyMMddHHmmss.
     */
    public static Date string2Date(String str) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Strict: 20240231000000 throws ParseException instead of rolling over to 2 March.
        format.setLenient(false);
        return format.parse(str);
    }
}

/*
 * Formats epoch milliseconds as display text and parses the day labels of the statistics screen
 * back to milliseconds.
 */
package com.talretix.alarm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getDateSecond(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String getDateDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String getDateMonth(long millis) {
        return format("yyyy-MM", millis);
    }

    public static String getDateStr(long millis) {
        return getDateDay(millis);
    }

    public static String getDateString(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * A millisecond string is shown like getDateSecond; any other text (e.g. "192点5小时离线") is
     * returned as it is.
     */
    public static String getTimeString(String time) {
        try {
            return getDateSecond(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * Parses "yyyy-MM-dd" to the millisecond start of that day; 0 when the text is not a date.
     */
    public static long getStringToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}

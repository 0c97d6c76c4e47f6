/*
 * Checks the DateUtils formatters and parsers against one fixed instant built in the JVM's default
 * time zone, so the expected strings hold whatever zone the test runs in.
 */
package com.talretix.alarm.utils;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {
    /**
     * GregorianCalendar months start at 0, so this is 5 January 2020, 08:09:10 local time.
     */
    private final long millis = new GregorianCalendar(2020, 0, 5, 8, 9, 10).getTimeInMillis();

    @Test
    public void formatsMillis() {
        assertEquals("2020-01-05 08:09:10", DateUtils.getDateSecond(millis));
        assertEquals("2020-01-05", DateUtils.getDateDay(millis));
        assertEquals("2020-01", DateUtils.getDateMonth(millis));
        assertEquals("2020-01-05", DateUtils.getDateStr(millis));
        assertEquals("2020-01-05 08:09", DateUtils.getDateString(millis));
    }

    @Test
    public void timeStringFormatsMillisTextAndKeepsOtherText() {
        assertEquals("2020-01-05 08:09:10", DateUtils.getTimeString(String.valueOf(millis)));
        // Text that is not a millisecond count comes back unchanged, and an empty string stays
        // empty.
        assertEquals("192点5小时离线", DateUtils.getTimeString("192点5小时离线"));
        assertEquals("", DateUtils.getTimeString(""));
    }

    @Test
    public void stringToDateGivesStartOfDayInMillis() {
        // Parsing a day gives that day's local midnight in milliseconds.
        assertEquals(new GregorianCalendar(2020, 0, 5).getTimeInMillis(), DateUtils.getStringToDate("2020-01-05"));
    }
}

/*
 * Checks DateUtils' relative display of timestamps against today's date, the seven dates of a
 * week, weekday names, and the first and last days of months.
 */
package com.talvevo.shenggongshang.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class DateUtilsTest {

    /**
     * Gives the date offset days from today in the yyyy-MM-dd form that DateUtils parses, so the
     * relative cases pass on any day the test runs.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @Test
    public void formatDateByDistance() {
        assertEquals("08:05", DateUtils.formatDate(day(0) + " 08:05:09"));
        assertEquals("昨天", DateUtils.formatDate(day(-1) + " 08:05:09"));
        assertEquals("前天", DateUtils.formatDate(day(-2) + " 08:05:09"));
        // Uses the date five days back, or five days ahead if going back would cross into the
        // previous year, because dates in other years use the full year form checked next.
        String other = day(-5).startsWith(day(0).substring(0, 4)) ? day(-5) : day(5);  // this year
        assertEquals(other.substring(5, 7) + "月" + other.substring(8) + "日", DateUtils.formatDate(other + " 08:05:09"));
        assertEquals("2001年02月03日", DateUtils.formatDate("2001-02-03 10:00:00"));
    }

    @Test
    public void weekDates() {
        assertEquals(Arrays.asList("2026-12-14", "2026-12-15", "2026-12-16", "2026-12-17", "2026-12-18",
                "2026-12-19", "2026-12-20"), DateUtils.getWeekDate("2026-12-17"));
        // Weeks run Monday to Sunday, so a Sunday input is the last day of its week, not the
        // first.
        assertEquals("2026-12-14", DateUtils.getWeekDate("2026-12-20").get(0));  // a Sunday
        assertEquals("2026-12-20", DateUtils.getWeekDate("2026-12-20").get(6));
        assertEquals("周四", DateUtils.getDayToWeek("2026-12-17"));
        assertEquals("周日", DateUtils.getDayToWeek("2026-12-20"));
    }

    @Test
    public void monthsAcrossYearEnd() {
        assertEquals("2026-12-31", DateUtils.endMonth("2026-12-17"));
        // In a leap year, February ends on day 29.
        assertEquals("2024-02-29", DateUtils.endMonth("2024-02-10"));
        // The first day of the previous month wraps back across the start of the year.
        assertEquals("2025-12-01", DateUtils.lastFirstMonth("2026-01-15"));
        assertEquals("2027-01-01", DateUtils.nextFirstMonth("2026-12-17"));
        assertEquals("2026-12-01", DateUtils.firstMonth("2026-12-17"));
    }
}

/*
 * Produces dates as text in the yyyy-MM-dd and yyyy-MM-dd HH:mm:ss patterns: relative labels,
 * weekday names, seven-day lists and month bounds. Every method shares two static formatters and
 * one static Calendar. Each method first points the calendar at the current instant or at a parsed
 * input day, then adds or sets fields and formats the result. Methods that call other methods,
 * such as nextWeekList through nextWeekDay, set the calendar again afterward before relying on it.
 */
package com.talvevo.shenggongshang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {

    /**
     * Date-only pattern, used for parsing input days and for most outputs.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Date-time pattern; formatDate and its siblings split its output on the space, dashes and
     * colons to compare parts with the input.
     */
    private static SimpleDateFormat dateFormatH = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * A single calendar shared by every method, created with the default time zone and locale. Its
     * first day of week stays Monday for all later calls once getWeekDate has run.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * 获取当前日期
     *
     * @return
     */
    public static String newData() {
        Date date = new Date();
        String toDate = dateFormat.format(date);
        return toDate;
    }

    /**
     * Same as newData, but the result includes the time down to seconds.
     */
    public static String newDataSS() {
        Date date = new Date();
        String toDate = dateFormatH.format(date);
        return toDate;
    }

    /**
     * 获取昨天
     *
     * @return
     */
    public static String oneDayLast() {
        Date date = new Date();
        calendar.setTime(date);
        // Calendar arithmetic rolls across month and year ends, so on the first of a month this
        // yields the last day of the previous month.
        calendar.add(calendar.DATE, -1);
        date = calendar.getTime();

        String toDate = dateFormat.format(date);
        return toDate;
    }

    /**
     * 获取前天
     *
     * @return
     */
    public static String twoDayLast() {
        Date date = new Date();
        calendar.setTime(date);
        // Two days back, rolling over month boundaries the same way as oneDayLast.
        calendar.add(calendar.DATE, -2);
        date = calendar.getTime();

        String toDate = dateFormat.format(date);
        return toDate;
    }

    /**
     * 获得三天前的日期
     *
     * @return
     */
    public static String threeDayLast() {
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(calendar.DATE, -3);
        date = calendar.getTime();

        String toDate = dateFormat.format(date);
        return toDate;
    }

    /**
     * 获取7天前的日期
     *
     * @return
     */
    public static String sevenDayLast() {
        Date date = new Date();
        calendar.setTime(date);
        // Seven days back, on the same weekday as today.
        calendar.add(calendar.DATE, -7);
        date = calendar.getTime();

        String toDate = dateFormat.format(date);
        return toDate;
    }

    /**
     * 获取1月前的日期
     *
     * @return
     */
    public static String oneMonthLast() {
        Date date = new Date();
        calendar.setTime(date);
        // Subtracting a month keeps the day of month where possible and otherwise clamps it. From
        // the 31st, the result is the last day of a shorter previous month, for example the 30th.
        calendar.add(calendar.MONTH, -1);
        date = calendar.getTime();

        String toDate = dateFormat.format(date);
        return toDate;
    }

    /**
     * 获取1年前的日期
     *
     * @return
     */
    public static String oneYearLast() {
        Date date = new Date();
        calendar.setTime(date);
        // One year back from 29 February gives 28 February, because the day is clamped to the
        // shorter month.
        calendar.add(calendar.YEAR, -1);
        date = calendar.getTime();

        String toDate = dateFormat.format(date);
        return toDate;
    }

    /**
     * 格式化时间显示样式
     *
     * @return
     */
    public static String formatDate(String companyDate) {
        // Expects exactly yyyy-MM-dd HH:mm:ss with a single space. A string without the time part,
        // or with fewer dash or colon fields, throws ArrayIndexOutOfBoundsException at the split
        // indexing.
        String createTime = companyDate;
        String cDate = createTime.split("\\ ")[0];
        String cTime = createTime.split("\\ ")[1];

        String cY = cDate.split("\\-")[0];
        String cM = cDate.split("\\-")[1];
        String cD = cDate.split("\\-")[2];
        String cH = cTime.split("\\:")[0];
        String cMM = cTime.split("\\:")[1];
        String cSS = cTime.split("\\:")[2];

        Date date = new Date();
        // Now is formatted with the same pattern, so its date part can be compared with the
        // input's as plain text. The zero padding in the input must therefore match for the
        // comparisons to succeed.
        String str = dateFormatH.format(date);
        String nowDate = str.split("\\ ")[0];
        String nowTime = str.split("\\ ")[1];

        String nY = nowDate.split("\\-")[0];
        String nM = nowDate.split("\\-")[1];
        String nD = nowDate.split("\\-")[2];

        String nH = nowTime.split("\\:")[0];
        String nMM = nowTime.split("\\:")[1];
        String nSS = nowTime.split("\\:")[2];

        String s = "";
        // Checks run from most to least recent. Today shows HH:mm, yesterday and the day before
        // show fixed words, other days in the current year show month and day, and other years add
        // the year. For example, an input from the current year with month 03 and day 09, older
        // than two days, gives 03月09日.
        if (cDate.equals(nowDate)) {//今天
            s = cH + ":" + cMM;
        } else if (cDate.equals(oneDayLast().split("\\ ")[0])) {
            s = "昨天";
        } else if (cDate.equals(twoDayLast().split("\\ ")[0])) {
            s = "前天";
        } else if (cY.equals(nY)) {//今年内
            s = cM + "月" + cD + "日";
        } else if (!cY.equals(nY)) {//去年以前
            s = cY + "年" + cM + "月" + cD + "日";
        }

        return s;
    }

    public static String formatYearDate(String companyDate) {
        // Only the date part is read, so the input may omit the time, but it still needs all three
        // dash-separated fields.
        String cDate = companyDate.split("\\ ")[0];
        String cY = cDate.split("\\-")[0];
        String cM = cDate.split("\\-")[1];
        String cD = cDate.split("\\-")[2];

        Date date = new Date();
        String str = dateFormatH.format(date);
        String nowDate = str.split("\\ ")[0];
        String nY = nowDate.split("\\-")[0];

        String s = "";
        if (cY.equals(nY)) {//今年内
            s = cM + "月" + cD + "日";
        } else if (!cY.equals(nY)) {//去年以前
            s = cY + "年" + cM + "月" + cD + "日";
        }
        return s;
    }

    /**
     * 格式化 处理单审批时间显示模式 12/19&00:05
     *
     * @param companyDate
     * @return
     */
    public static String formatDoDate(String companyDate) {
        String createTime = companyDate;
        String cDate = createTime.split("\\ ")[0];
        String cTime = createTime.split("\\ ")[1];

        String cY = cDate.split("\\-")[0];
        String cM = cDate.split("\\-")[1];
        String cD = cDate.split("\\-")[2];
        String cH = cTime.split("\\:")[0];
        String cMM = cTime.split("\\:")[1];
        String cSS = cTime.split("\\:")[2];

        Date date = new Date();
        String str = dateFormatH.format(date);
        String nowDate = str.split("\\ ")[0];
        String nowTime = str.split("\\ ")[1];

        String nY = nowDate.split("\\-")[0];
        String nM = nowDate.split("\\-")[1];
        String nD = nowDate.split("\\-")[2];

        String nH = nowTime.split("\\:")[0];
        String nMM = nowTime.split("\\:")[1];
        String nSS = nowTime.split("\\:")[2];

        String s = "";
        // Only the year is compared, never the day. A time of 00:05 on month 12, day 19 of the
        // current year gives 12/19&00:05, and in another year &yyyy年 is appended.
        if (cY.equals(nY)) {//今年内
            s = cM + "/" + cD + "&" + cH + ":" + cMM;
        } else {
            s = cM + "/" + cD + "&" + cH + ":" + cMM + "&" + cY + "年";
        }
        return s;
    }

    /**
     * 获取时间点对应的星期
     *
     * @param time
     * @return
     */
    public static String getDayToWeek(String time) {
        // If parsing fails, the calendar keeps whatever time the previous call left in it, and the
        // weekday of that earlier date is returned.
        try {
            Date date = dateFormat.parse(time);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String s = "";
        // DAY_OF_WEEK is always one of the seven constants checked below, so exactly one branch
        // sets s and the result is never empty.
        if (calendar.get(calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            s = "周日";
        }
        if (calendar.get(calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            s = "周一";
        }
        if (calendar.get(calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            s = "周二";
        }
        if (calendar.get(calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            s = "周三";
        }
        if (calendar.get(calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            s = "周四";
        }
        if (calendar.get(calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            s = "周五";
        }
        if (calendar.get(calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            s = "周六";
        }
        return s;
    }

    /**
     * 获取本周周一至周日时间点
     *
     * @param nowDay
     * @return
     */
    public static List<String> getWeekDate(String nowDay) {
        List<String> timeList = new ArrayList<>();

        // If nowDay fails to parse, the week is built around whatever date the shared calendar
        // last held.
        try {
            Date date = dateFormat.parse(nowDay);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 是否是周日
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            // Sunday is moved back to Saturday so that, with Monday as the first day, the step
            // below reaches the preceding Monday. Without it, Sunday (value 1) would add MONDAY(2)
            // - 1 = +1 and jump to the next Monday. With it, Saturday (7) adds 2 - 7 = -5, six
            // days before the Sunday in total.
            calendar.add(Calendar.DATE, -1);
        }
        //设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        //当前是星期几
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        //根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - day);
        //获得周一
        Date monday = calendar.getTime();
        // The Monday is the first entry. The calendar is then set from its text, and six one-day
        // steps add Tuesday through Sunday, giving seven entries.
        String timeMonday = dateFormat.format(monday);
        timeList.add(timeMonday);
        try {
            Date date = dateFormat.parse(timeMonday);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 6; i++) {
            calendar.add(calendar.DATE, 1);
            Date date = calendar.getTime();
            timeList.add(dateFormat.format(date));
        }

        return timeList;
    }


    /**
     * 获取下一周的day那天
     *
     * @param nowDay
     * @return
     */
    public static String nextWeekDay(String nowDay) {
        // The result is seven days after nowDay, on the same weekday, whatever day nowDay is. If
        // parsing fails, the seven days are added to the calendar's previous time.
        Date date = null;
        try {
            date = dateFormat.parse(nowDay);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, 7);
        date = calendar.getTime();
        String nextDay = dateFormat.format(date);

        return nextDay;
    }

    /**
     * 获取下一周day起连续七天的时间点
     *
     * @param nowDay
     * @return
     */
    public static List<String> nextWeekList(String nowDay) {
        // Lists seven consecutive days starting seven days after nowDay. From a Wednesday, it runs
        // from the next Wednesday through the Tuesday after that.
        String timeMonday = nextWeekDay(nowDay);
        List<String> timeList = new ArrayList<>();
        timeList.add(timeMonday);
        // nextWeekDay has already moved the calendar; parsing its output sets the calendar back to
        // the start of that day before the loop.
        try {
            Date date = dateFormat.parse(timeMonday);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 6; i++) {
            calendar.add(calendar.DATE, 1);
            Date date = calendar.getTime();
            timeList.add(dateFormat.format(date));
        }

        return timeList;
    }

    /**
     * 获取上一周的day那天
     *
     * @param nowDay
     * @return
     */
    public static String lastWeekDay(String nowDay) {
        Date date = null;
        try {
            date = dateFormat.parse(nowDay);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, -7);
        date = calendar.getTime();
        String lastDay = dateFormat.format(date);

        return lastDay;
    }

    /**
     * 获取上一周day起连续七天的时间点
     *
     * @param nowDay
     * @return
     */
    public static List<String> lastWeekList(String nowDay) {
        // Mirrors nextWeekList with a start seven days before nowDay. The last of the seven
        // entries is therefore the day before nowDay.
        String timeMonday = lastWeekDay(nowDay);
        List<String> timeList = new ArrayList<>();
        timeList.add(timeMonday);
        try {
            Date date = dateFormat.parse(timeMonday);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 6; i++) {
            calendar.add(calendar.DATE, 1);
            Date date = calendar.getTime();
            timeList.add(dateFormat.format(date));
        }

        return timeList;
    }

    /**
     * 获取当前月的第一天
     *
     * @param nowDay
     * @return
     */
    public static String firstMonth(String nowDay) {
        Date date = null;
        try {
            date = dateFormat.parse(nowDay);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Adding zero months leaves the date unchanged; setting the day to 1 alone produces the
        // first day of nowDay's month.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        date = calendar.getTime();

        String month = dateFormat.format(date);

        return month;
    }

    /**
     * 获取当前月的最后一天
     *
     * @param nowDay
     * @return
     */
    public static String endMonth(String nowDay) {
        try {
            Date date = dateFormat.parse(nowDay);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getActualMaximum reads the length of the parsed month, for example 29 for February in a
        // leap year or 30 for April, and the day is set to it.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));

        Date date = calendar.getTime();

        String month = dateFormat.format(date);

        return month;
    }

    /**
     * 获取上月的第一天
     *
     * @param nowDay
     * @return
     */
    public static String lastFirstMonth(String nowDay) {
        Date date = null;
        try {
            date = dateFormat.parse(nowDay);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The month is stepped back before the day is set. From the 31st, add clamps to the
        // previous month's last day, which the next line replaces with 1. From January, the result
        // falls in December of the previous year.
        calendar.add(Calendar.MONTH, -1);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        date = calendar.getTime();

        String month = dateFormat.format(date);

        return month;
    }

    /**
     * 获取下个月的第一天
     *
     * @param nowDay
     * @return
     */
    public static String nextFirstMonth(String nowDay) {
        Date date = null;
        try {
            date = dateFormat.parse(nowDay);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stepping forward from December rolls into January of the next year, and the day is then
        // forced to 1.
        calendar.add(Calendar.MONTH, 1);

        calendar.set(Calendar.DAY_OF_MONTH, 1);
        date = calendar.getTime();

        String month = dateFormat.format(date);

        return month;
    }
}

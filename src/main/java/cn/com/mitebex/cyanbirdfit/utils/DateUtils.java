/*
 * Formatting and parsing helpers that build a new SimpleDateFormat per call, using the device's
 * default locale and time zone.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：日期串统一为 yyyy-MM-dd，表头的月日为 MM-dd
 */
public class DateUtils {
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK 1 once one is subtracted.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 按格式取今天，如 getStringToday("yyyyMMdd") */
    public static String getStringToday(String format) {
        return ConverToString(new Date(), format);
    }

    public static String ConverToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static String dateToString(Date date, String format) {
        return ConverToString(date, format);
    }

    /** 解析失败返回 null */
    public static Date stringToDate(String str, String format) {
        // This parse overload returns null instead of throwing and stops at the end of the matched
        // text, so trailing characters are ignored.
        return new SimpleDateFormat(format).parse(str, new ParsePosition(0));
    }

    /** 今天 yyyy-MM-dd */
    public static String getNowDate() {
        return getStringToday("yyyy-MM-dd");
    }

    /** 今天 MM-dd，与 getDayMonth 的格式相同 */
    public static String getNowDateDay() {
        return getStringToday("MM-dd");
    }

    /** yyyy-MM-dd 转 Date */
    public static Date getDateTime(String date) {
        return stringToDate(date, "yyyy-MM-dd");
    }

    public static Date addDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar carries over month and year: the first day of a month minus one day is the last
        // day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    /** MM-dd */
    public static String getDayMonth(Date date) {
        return ConverToString(date, "MM-dd");
    }

    /** 星期几：Calendar.DAY_OF_WEEK，1 为周日 … 7 为周六 */
    public static int getWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** getWeek(Date) 的数字转文字，1 为 "周日" */
    public static String getWeek(int week) {
        // Valid for 1 to 7: 1 gives WEEKS[0] "周日", 7 gives WEEKS[6] "周六", and 8 wraps back to
        // "周日".
        return WEEKS[(week - 1) % 7];
    }

    /** 今天 yyyy-MM-dd */
    public static String getDateString() {
        return getNowDate();
    }

    /** 昨天 yyyy-MM-dd */
    public static String getYesDateString() {
        // One calendar day before now, formatted like getNowDate.
        return ConverToString(addDay(new Date(), -1), "yyyy-MM-dd");
    }
}

/*
 * Date-string helpers fixed to yyyy-MM-dd plus one timestamp format, each using a new
 * SimpleDateFormat in the default time zone.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 当前时间与日期串的转换
 */
public class VeDate {

    /** 现在 yyyy-MM-dd HH:mm:ss */
    public static String getStringDate() {
        // HH is the 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 今天 yyyy-MM-dd */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** 取串开头的 yyyy-MM-dd，其后的时间部分不看；解析不了返回 null */
    public static Date str2Date(String str) {
        if (str == null)
            return null;
        // Time of day is not read, so the Date is at 00:00 of that day in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").parse(str, new ParsePosition(0));
    }

    /** yyyy-MM-dd，null 给空串 */
    public static String date2Str(Date date) {
        if (date == null)
            return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}

/*
 * Every string method first goes through parse, which tries the patterns strictly in order and
 * returns null if none fits. Converters then reformat the date or return the input unchanged,
 * while the Calendar-based getters fall back to the current time, so a bad string yields today's
 * year, month, day or weekday. Formatters are created per call, not shared.
 */
package com.example.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式转换。接口返回的时间串为"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd"；解析不了的串原样返回
 */
public class DateTime {
    /**
     * Longest first, because parse accepts a matching prefix: trying the date-only pattern first
     * would read a date-time string as midnight and drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling
                // into the next year.
                format.setLenient(false);
                // Whitespace around the value is trimmed; text left over after a matched pattern
                // is ignored.
                return format.parse(time.trim());
            } catch (ParseException e) {
                // 试下一个格式
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String convert(String time, String pattern) {
        Date date = parse(time);
        // Null or unparseable input comes back unchanged.
        return date == null ? time : format(date, pattern);
    }

    private static Calendar calendar(String time) {
        Calendar calendar = Calendar.getInstance();
        Date date = parse(time);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 毫秒时间戳按pattern格式化
     */
    public static String longToString(long time, String pattern) throws java.text.ParseException {
        return format(new Date(time), pattern);
    }

    public static String strTostr(String time) {
        return convert(time, "yyyy-MM-dd HH:mm");
    }

    public static String strTostrYMD(String time) {
        return convert(time, "yyyy年MM月dd日");
    }

    public static String getYMdTime(String time) {
        return convert(time, "yyyy-MM-dd");
    }

    /**
     * 今年的日期用thisYearPattern，其它年份用otherYearPattern
     */
    public static String getZhGs(String time, String thisYearPattern, String otherYearPattern) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        // Parses again through calendar and compares with the current year in the default time
        // zone.
        boolean thisYear = calendar(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(date, thisYear ? thisYearPattern : otherYearPattern);
    }

    /**
     * 月、日，如"05月08日"
     */
    public static String getDM(String time) {
        return convert(time, "MM月dd日");
    }

    public static String getWeek(String time) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives indexes 0
        // to 6 of WEEKS.
        return WEEKS[calendar(time).get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getHourMon(String time) {
        return convert(time, "HH:mm");
    }

    /**
     * 该日期所在月的最后一天，如"2024-02-10"得"2024-02-29"
     */
    public static String getEndDateOfMonth(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        Calendar calendar = calendar(time);
        // getActualMaximum follows the month and leap years, giving 28 to 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The time of day is dropped from the output.
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    public static int getYearTime(String time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /**
     * 月份从0开始（Calendar的月份，日历控件CalendarDay用）
     */
    public static int getMonthTime1(String time) {
        // A date in May gives 4.
        return calendar(time).get(Calendar.MONTH);
    }

    public static int getDayTime1(String time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }
}

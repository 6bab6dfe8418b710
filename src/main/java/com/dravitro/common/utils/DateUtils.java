/*
 * Formats and parses dates as text in two patterns, full date-time and date only, making a new
 * SimpleDateFormat with the China locale on every call, so no formatter is shared between threads.
 * Times are read in the default time zone. It also gives the seconds left in a day, writes a
 * duration as hours, minutes and seconds, and moves a date string one day back or forward.
 */
package com.dravitro.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。完整时间为 yyyy-MM-dd HH:mm:ss，日期为 yyyy-MM-dd
 */
public class DateUtils {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String SHORT_PATTERN = "yyyy-MM-dd";

    /**
     * 当前时间，yyyy-MM-dd HH:mm:ss
     */
    public static String getNowString() {
        return new SimpleDateFormat(FULL_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * getNowString 格式的时间是否在今天
     */
    public static boolean IsToday(String time) throws ParseException {
        Date date = new SimpleDateFormat(FULL_PATTERN, Locale.CHINA).parse(time);
        // Compares the date parts of the parsed time and of now; text that does not match the full
        // pattern throws ParseException.
        return getShortString(date).equals(getShortString(null));
    }

    /**
     * 日期 yyyy-MM-dd，date 为 null 时取今天
     */
    public static String getShortString(Date date) {
        return new SimpleDateFormat(SHORT_PATTERN, Locale.CHINA).format(date == null ? new Date() : date);
    }

    /**
     * 倒计时毫秒数显示为 HH:mm:ss
     */
    public static String formatTime(long millis) {
        // The part below one second is dropped and hours go past 24: 90061000 ms gives 25:01:01.
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 从 date 到当天结束还剩的秒数
     */
    public static int getRemainSecondsOneDay(Date date) {
        Calendar midnight = Calendar.getInstance();
        midnight.setTime(date);
        // Moves to the next day and then zeroes the time, which gives the coming midnight.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // At 23:59:30 this leaves 30; at exactly midnight the whole day, 86400, is returned.
        return (int) ((midnight.getTimeInMillis() - date.getTime()) / 1000);
    }

    /**
     * yyyy-MM-dd 显示为 MM月dd日，无法解析时原样返回
     */
    public static String getMonthDayDate(String day) {
        try {
            Date date = new SimpleDateFormat(SHORT_PATTERN, Locale.CHINA).parse(day);
            // Month and day keep their leading zeros from the MM and dd fields.
            return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return day;
        }
    }

    /**
     * yyyy-MM-dd 的前一天
     */
    public static String getDayBefore(String day) {
        return addDays(day, -1);
    }

    /**
     * yyyy-MM-dd 的后一天
     */
    public static String getDayAfter(String day) {
        return addDays(day, 1);
    }

    // 无法解析时原样返回
    private static String addDays(String day, int days) {
        // One format both parses and formats, so the output uses the same pattern as the input.
        SimpleDateFormat format = new SimpleDateFormat(SHORT_PATTERN, Locale.CHINA);
        try {
            Calendar calendar = Calendar.getInstance();
            // Parsing is lenient by default, so out-of-range parts such as day 32 roll over
            // instead of failing.
            calendar.setTime(format.parse(day));
            // Calendar carries over month and year ends, so the day after a month's last day is
            // the first day of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return day;
        }
    }
}

/*
 * Date helpers built on SimpleDateFormat with the default locale and on Calendar. They format and
 * parse with a pattern, compute age in whole years from a birthday, and look up a zodiac sign from
 * a month and day. The sign lookup compares the day with a per-month edge day and picks from a
 * 13-entry table.
 */
package com.dravitro.fl.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、年龄、星座
 */
public class TimeUtil {

    /**
     * Entry i is the sign for month i+1 before its edge day, and entry i+1 is the sign from the
     * edge day on. The last entry repeats the first so that late December wraps to the same sign
     * as early January.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** 每月中，从这一天起进入下一个星座 */
    private static final int[] CONSTELLATION_EDGE_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    public static String getTimeFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 解析失败返回 null
     */
    public static Date str2Date(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            // If parsing fails, the stack trace is printed and null is returned, so callers must
            // check for null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 周岁，生日在今天之后时抛出 IllegalArgumentException
     */
    public static int getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        // A birthday equal to now is allowed; only a birthday strictly later than now throws.
        if (now.getTime().before(birthday)) {
            throw new IllegalArgumentException("birthday is after now");
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year is subtracted when this year's birthday has not yet come. For someone born on
        // the 15th of August, on the 14th of August 24 years later the month is the same and 14 <
        // 15, so the age is 23.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static String getConstellation(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, hence the +1 to match the 1-12 month parameter.
        return getConstellation(calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 1-12
     */
    public static String getConstellation(int month, int day) {
        // For month 1, day 19 is below the edge of 20 and gives index 0, while day 20 gives index
        // 1. A month outside 1-12 throws ArrayIndexOutOfBoundsException, and the day is not
        // range-checked.
        return day < CONSTELLATION_EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }
}

/*
 * String helpers for blank checks, truncation with an ellipsis, and numeric comparison of
 * dot-separated version strings, where missing or non-numeric parts count as zero.
 */
package com.dravitro.fl.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /** 昵称等显示时默认保留的字数 */
    private static final int DEFAULT_SUB_LENGTH = 6;

    public static boolean isEmpty(String str) {
        // Because of the trim, a string of only whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 超过默认长度的截断并加省略号，null 返回 ""
     */
    public static String subString(String str) {
        return subString(str, DEFAULT_SUB_LENGTH);
    }

    public static String subString(String str, int length) {
        if (str == null) {
            return "";
        }
        // Length counts UTF-16 chars. With a length of 6, "abcdefgh" gives "abcdef...", and
        // strings at or under the limit come back unchanged.
        if (str.length() > length) {
            return str.substring(0, length) + "...";
        }
        return str;
    }

    /**
     * 比较点分版本号，如 1.4.10 > 1.4.9
     * @return 大于0 version1 较新，等于0 相同，小于0 version2 较新
     */
    public static int compareVersion(String version1, String version2) {
        // split takes a regex, so the dot is escaped.
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        int len = Math.max(v1.length, v2.length);
        for (int i = 0; i < len; i++) {
            // A missing part is treated as 0, so "1.4" equals "1.4.0". Parts compare as numbers,
            // so "1.4.10" is newer than "1.4.9" because 10 > 9.
            int n1 = i < v1.length ? parseInt(v1[i]) : 0;
            int n2 = i < v2.length ? parseInt(v2[i]) : 0;
            if (n1 != n2) {
                return n1 > n2 ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * A part that is not an integer, such as "2-beta", becomes 0 instead of throwing.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Passes the empty check straight through to com.dravitro.fl.util.StringUtil.isEmpty.
 */
package com.dravitro.fl.bitmap;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return com.dravitro.fl.util.StringUtil.isEmpty(str);
    }
}

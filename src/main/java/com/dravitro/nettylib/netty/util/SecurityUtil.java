/*
 * Computes message digests, MD5 by default, and renders them as lowercase hex. The string
 * overloads chain down: input is encoded (UTF-8 unless a charset is given), hashed by the
 * byte-array digest, then joined by toHexString with an optional spacer. Lookup or encoding
 * failures are printed and come back as null.
 */
package com.dravitro.nettylib.netty.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 信息摘要算法帮助类 <缺省>.
 *
 */
public class SecurityUtil {

    /**
     * MD5算法.
     */
    public static final String DIGEST_MD5 = "MD5";

    /**
     * Returns null when the algorithm name is unknown to MessageDigest.
     */
    public static byte[] digest(byte[] input, String algorithm) {
        try {
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            instance.update(input);
            return instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] digest(byte[] input) {
        return digest(input, DIGEST_MD5);
    }

    public static String digest(String input, String charset, String spacer, String algorithm) {
        String result = null;
        try {
            byte[] temp = digest(input.getBytes(charset), algorithm);
            if (temp != null) {
                result = toHexString(temp, spacer);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String digest(String input, String spacer, String algorithm) {
        return digest(input, "UTF-8", spacer, algorithm);
    }

    public static String digest(String input, String spacer) {
        return digest(input, spacer, DIGEST_MD5);
    }

    public static String digest(String input) {
        return digest(input, "", DIGEST_MD5);
    }

    public static String toHexString(byte[] temp, String spacer) {
        StringBuffer result = new StringBuffer();
        // The spacer goes between bytes, never after the last, e.g. {0x01, 0xFF} with ":" gives
        // "01:ff". An empty array gives "".
        for (int i = 0; i < temp.length; i++) {
            if (i > 0) {
                result.append(spacer);
            }
            result.append(toHexString(temp[i]));
        }
        return result.toString();
    }

    public static String toHexString(byte b) {
        // Always yields two chars. For 0xA5 (-91), the int-promoted shift gives 0x0FFFFFFA, masked
        // to a, and the low nibble is 5, so the result is "a5".
        return Integer.toHexString((b >>> 4) & 0x0F)
                + Integer.toHexString(b & 0x0F);
    }

    public static String toHexString(byte[] temp) {
        return toHexString(temp, "");
    }

    /**
     * 对字符串连续计算两次MD5值并返回可读的16进制串形式.
     *
     * @param str -目标字符串
     * @return 目标字符串两次MD5后的16进制串
     */
    public static String md5Two(String str) {
        // The second pass hashes the 32-char hex text of the first digest, not its raw bytes.
        return digest(digest(str));
    }


    public static String md5(String str){
        return digest(str);
    }
}

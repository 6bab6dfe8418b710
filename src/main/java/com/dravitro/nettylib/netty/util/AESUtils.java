/*
 * Encrypts and decrypts byte arrays with AES, building the key from a string's bytes on each call.
 * Decryption recovers the data only with the same key string that was used to encrypt it. On any
 * exception, both methods print it and return null.
 */
package com.dravitro.nettylib.netty.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    /** 加密算法 */
    private static final String KEY_ALGORITHM = "AES";

    /**
     * ECB with PKCS5 padding needs no IV, and output is padded up to whole 16-byte blocks, e.g. 20
     * bytes in give 32 bytes out.
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] data, String key) {
        byte[] result = null;
        try {
            // The key bytes use the default charset. AES accepts only 16, 24 or 32 bytes, so any
            // other length makes init throw and the method return null.
            byte[] keybytes = key.getBytes();
            // 还原密钥
            SecretKeySpec k = new SecretKeySpec(keybytes, KEY_ALGORITHM);
            /*
             * 使用指定算法创建一个 Cipher 对象。 在所有情况下，特定转化都适用。 <code>transformation</code>
             * 是一个用来描述所需转化的字符串。 此类所执行的转化是下列两种之一：
             * <ul><li> 算法/模式/填充符</li>
             * <li> 算法
             */
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 使用密钥初始化，设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, k);
            // 执行操作
            result = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解密
     */
    public static byte[] decrypt(byte[] data, String key) {
        byte[] result = null;
        try {
            byte[] keybytes = key.getBytes();
            // 还原密钥
            SecretKeySpec k = new SecretKeySpec(keybytes, KEY_ALGORITHM);
            /*
             * 使用指定算法创建一个 Cipher 对象。 在所有情况下，特定转化都适用。 <code>transformation</code>
             * 是一个用来描述所需转化的字符串。 此类所执行的转化是下列两种之一：
             * <ul><li> 算法/模式/填充符</li>
             * <li> 算法
             */
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 使用密钥初始化，设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, k);
            // 执行操作
            result = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}

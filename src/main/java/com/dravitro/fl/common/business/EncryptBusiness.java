/*
 * Scrambles a string: for each character index it XORs the message byte at that index with a key
 * byte whose index cycles from 0 to 63, so the key needs at least 64 bytes.
 */
package com.dravitro.fl.common.business;

/**
 * Xor加密方式
 */
public class EncryptBusiness {
    private static final String key = "";

    public static String xorEncrypt(String message) {
        String encrypted = "";
        // 密钥下标在 0~63 之间循环
        for (int i = 0, p = 0; i < message.length(); i++) {
            encrypted += (char) (message.getBytes()[i] ^ key.getBytes()[p]);//异或运算（位）
            if (p == 63)
                p = 0;
            else
                p++;
        }

        return encrypted;
    }

}

/*
 * Encrypts bytes with an RSA public key supplied as a Base64 string. The string is decoded, parsed
 * as an X.509 key spec, then used by a PKCS#1-padded cipher, and failures are printed and yield
 * null.
 */
package com.dravitro.nettylib.netty.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {



    private static PublicKey string2PublicKey(String pubStr) {

        byte[] keyBytes = base642Byte(pubStr);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        PublicKey publicKey = null;

        try {

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            publicKey = keyFactory.generatePublic(keySpec);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return publicKey;

    }

    public static byte[] publicEncrypt(byte[] content, String pubStr){

        byte[] bys = null;

        try{

            // PKCS#1 v1.5 padding caps content at the key size in bytes minus 11, e.g. 245 bytes
            // for a 2048-bit key. Longer input throws and null is returned.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            cipher.init(Cipher.ENCRYPT_MODE, string2PublicKey(pubStr));

            bys = cipher.doFinal(content);

        }catch(Exception e){

            e.printStackTrace();

        }

        return bys;

    }

    private static byte[] base642Byte(String base64Key) {
        return Base64.decode(base64Key,Base64.DEFAULT);

    }

}

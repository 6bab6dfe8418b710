package com.dravitro.nettylib.netty.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the client's frames rest on: AES session frames, the RSA-wrapped key, MD5 hex. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoUtilsTest {

    @Test
    public void aesFramesOpenOnlyWithTheSessionKey() {
        byte[] plain = "{\"cmd\":\"querybalance\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AESUtils.encrypt(plain, "0123456789abcdef");
        assertFalse(Arrays.equals(plain, sealed));
        assertArrayEquals(plain, AESUtils.decrypt(sealed, "0123456789abcdef"));
        // a wrong key fails the padding check and gives null, not garbage
        assertNull(AESUtils.decrypt(sealed, "fedcba9876543210"));
        // a key that is no AES length is refused
        assertNull(AESUtils.encrypt(plain, "short"));
    }

    @Test
    public void rsaWrapsTheKeyForTheServersPrivateKey() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair pair = g.generateKeyPair();
        String pub = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        byte[] wrapped = RSAUtils.publicEncrypt("0123456789abcdef".getBytes(StandardCharsets.UTF_8), pub);
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("0123456789abcdef", new String(c.doFinal(wrapped), StandardCharsets.UTF_8));
        assertNull(RSAUtils.publicEncrypt(new byte[1], "not a key"));
    }

    @Test
    public void md5IsLowerHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtil.digest("abc"));
        assertEquals("90:01:50", SecurityUtil.digest("abc", ":").substring(0, 8));
    }
}

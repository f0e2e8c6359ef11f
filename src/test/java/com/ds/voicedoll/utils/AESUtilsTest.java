/*
 * Round-trips text through AESUtils.aesEncrypt and aesDecrypt, which take the text, charset,
 * cipher transformation, key and IV as strings. The cases are CBC with a 16-character key and IV,
 * ECB where the IV plays no part, and a key of the wrong length, which must throw.
 */
package com.ds.voicedoll.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    /**
     * 16 ASCII characters give 16 key bytes, an AES-128 key; for CBC the IV must also be 16 bytes.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    @Test
    public void cbcRoundTripWithKeyAndIv() throws Exception {
        String secret = AESUtils.aesEncrypt("你好 voicedoll", "UTF-8", "AES/CBC/PKCS5Padding", KEY, IV);
        assertNotEquals("你好 voicedoll", secret);
        assertEquals("你好 voicedoll", AESUtils.aesDecrypt(secret, "UTF-8", "AES/CBC/PKCS5Padding", KEY, IV));
    }

    @Test
    public void ecbRoundTripIgnoresTheIv() throws Exception {
        String secret = AESUtils.aesEncrypt("hello", "UTF-8", "AES/ECB/PKCS5Padding", KEY, "x");
        // ECB uses no IV and is deterministic, so different IV strings produce the same
        // ciphertext.
        assertEquals(secret, AESUtils.aesEncrypt("hello", "UTF-8", "AES/ECB/PKCS5Padding", KEY, "other"));
        assertEquals("hello", AESUtils.aesDecrypt(secret, "UTF-8", "AES/ECB/PKCS5Padding", KEY, ""));
    }

    @Test
    public void keyOfWrongLengthFails() {
        // "short" is 5 bytes, not one of the AES key lengths of 16, 24 or 32.
        assertThrows(Exception.class, () -> AESUtils.aesEncrypt("hello", "UTF-8", "AES/CBC/PKCS5Padding", "short", IV));
    }
}

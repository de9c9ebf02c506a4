/*
 * Checks EncryptUtil under Robolectric. It compares the SHA-1 and MD5 digests of "abc" with known
 * lowercase hex, builds query strings from an ordered map, and round-trips the simple and AES
 * ciphers, with Korean text included. It also checks how keys are padded with '#' up to 16, 24 or
 * 32 characters.
 */
package com.torrivex.yesformtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilTest {

    @Test
    public void digestsAreLowerCaseHex() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EncryptUtil.encrypt_SHA1("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.md5("abc"));
    }

    @Test
    public void queryStringJoinsPairsInMapOrder() {
        LinkedHashMap<String, String> data = new LinkedHashMap<>();
        // An empty map gives an empty string, with no lone "?".
        assertEquals("", EncryptUtil.encodeQueryData(data));
        data.put("id", "7");
        data.put("q", "toy");
        assertEquals("?id=7&q=toy", EncryptUtil.encodeQueryData(data));
    }

    @Test
    public void simpleEncryptionRoundTrips() throws Exception {
        String secret = EncryptUtil.simple_encrypt("Hello, kids 123", "key");
        assertNotEquals("Hello, kids 123", secret.trim());
        assertEquals("Hello, kids 123", EncryptUtil.simple_decrypt(secret, "key"));
        // Korean input must survive the round trip, so the simple cipher has to handle characters
        // outside ASCII.
        assertEquals("와이파이 유튜브", EncryptUtil.simple_decrypt(EncryptUtil.simple_encrypt("와이파이 유튜브", "key"), "key"));
    }

    @Test
    public void verifyKeyPadsToTheNextAesKeySize() {
        // Worked sizes: "abc" has 3 characters, so 13 '#' bring it to 16. The 20-character key
        // gets 4 '#' to reach 24. The 31-character key reaches 32, and a 36-character key, already
        // past 32, comes back unchanged.
        assertEquals("abc#############", EncryptUtil.verifyKey("abc"));
        assertEquals("0123456789abcdefghij####", EncryptUtil.verifyKey("0123456789abcdefghij"));
        assertEquals(32, EncryptUtil.verifyKey("0123456789abcdefghijklmnopqrstu").length());
        String longKey = "0123456789abcdefghijklmnopqrstuvwxyz";
        assertEquals(longKey, EncryptUtil.verifyKey(longKey));
    }

    @Test
    public void aesRoundTrips() {
        String secret = EncryptUtil.AesEncrypt("pass", "와이파이 유튜브");
        assertNotEquals("와이파이 유튜브", secret);
        assertEquals("와이파이 유튜브", EncryptUtil.AesDecrypt("pass", secret));
        // AesDecrypt must return rather than throw when the key is wrong, since a throw fails the
        // test; any result but the plaintext passes, null included.
        assertNotEquals("와이파이 유튜브", EncryptUtil.AesDecrypt("other", secret));
    }
}

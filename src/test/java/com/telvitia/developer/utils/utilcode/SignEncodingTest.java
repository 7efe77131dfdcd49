package com.telvitia.developer.utils.utilcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/**
 * The request signature (HttpSignHelper) is BASE64(JSON) followed by two MD5s that the server cuts
 * off as 32 + 32 characters: the MD5 must be 32 upper-case hex digits, the Base64 one line.
 */
public class SignEncodingTest {
    @Test
    public void md5IsUpperCaseHexAndBase64IsOneLine() {
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", EncryptUtils.encryptMD5ToString(""));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.encryptMD5ToString("abc"));

        StringBuilder json = new StringBuilder("{\"mobile\":\"13800000000\",\"text\":\"");
        for (int i = 0; i < 40; i++) json.append("长文本");
        byte[] bytes = json.append("\"}").toString().getBytes(StandardCharsets.UTF_8);
        String encoded = EncodeUtils.base64Encode2String(bytes);
        assertFalse(encoded.contains("\n"));
        assertArrayEquals(bytes, Base64.getDecoder().decode(encoded));
    }
}

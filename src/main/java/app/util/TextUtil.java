/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hex.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文本工具：MD5 摘要（32 位小写十六进制）。
 */
public class TextUtil {

    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so each byte gives two characters and the result is
                // always 32 characters; for example, byte 0x0a becomes 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}

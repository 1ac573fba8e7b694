/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding under a fixed key, and returns
 * standard Base64 without line breaks.
 */
package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数加密：AES/ECB/PKCS5Padding，密钥 "dk2018loanmarket"，结果 Base64（NO_WRAP）。
 */
public class Encryptor {
    private static final byte[] KEY = "dk2018loanmarket".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // ECB with a fixed key is deterministic, so the same JSON always yields the same
            // output.
            return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure is rethrown unchecked, so callers such as login get no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}

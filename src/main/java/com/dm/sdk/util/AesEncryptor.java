/*
 * Encrypts a string with AES in ECB mode under a fixed key and returns the result as URL-encoded
 * Base64 text.
 */
package com.dm.sdk.util;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    private static final String key = "AES_KEY_16_BYTES";

    /**
     * AES加密
     */
    public static String encrypt(String content) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            // The UTF-8 bytes are padded up to a multiple of 16 bytes before they are encrypted.
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            String enBody = Base64.encodeToString(encrypted, Base64.NO_WRAP);
            // URL encoding turns the Base64 characters '+', '/' and '=' into percent escapes, so
            // the result can sit in a query string.
            String result = URLEncoder.encode(enBody, "UTF-8");
            return result;
        } catch (Exception e) {
            Logger.logPlatformError("AES加密->Exception : " + e.toString());
        }

        // Any failure, including null content, yields an empty string instead of an exception.
        return "";
    }
}

/*
 * Returns the MD5 digest of a string's bytes, encoded with the platform default charset (UTF-8 on
 * Android), as 32 lowercase hex characters.
 */
package com.dm.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 哈希工具类，提供字符串的 MD5 摘要生成功能。 */
public class Md5Util {

    /**
     * 计算字符串的 MD5 哈希值。
     *
     * @param input 要计算哈希的字符串
     * @return MD5 哈希值（32 位小写十六进制），失败时返回空字符串
     */
    public static String md5(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                // Adding 256 makes each value three hex digits, and substring drops the leading 1
                // so zero padding is kept: 0x0A gives 266, then "10a", then "0a".
                sb.append(Integer.toString((b & 255) + 256, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}

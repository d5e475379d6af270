package com.welvodor.breader.commonlib.utils;

/** String conversions. */
public class StringUtils {

    /** The decimal number in str, or 0 when it holds none. */
    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

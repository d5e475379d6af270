package com.welvodor.breader.commonlib.advertisement.util;

import android.util.Base64;

/** Base64 as the server sends it. */
public class Base64Utils {

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}

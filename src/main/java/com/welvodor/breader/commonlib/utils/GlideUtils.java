package com.welvodor.breader.commonlib.utils;

import android.text.TextUtils;

/** Image URL helpers for Glide. */
public class GlideUtils {

    /** A cover URL from the image store, asked in WebP; others, and empty ones, unchanged. */
    public static String coverOssImageUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("x-oss-process")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/format,webp";
    }
}

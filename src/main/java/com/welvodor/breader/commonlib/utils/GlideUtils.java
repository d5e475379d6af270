package com.welvodor.breader.commonlib.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.CommonUtils;

/** Image URL helpers for Glide. */
public class GlideUtils {

    /** A cover URL from the image store, asked in WebP; others, and empty ones, unchanged. */
    public static String coverOssImageUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("x-oss-process")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/format,webp";
    }

    /** Loads url into view with corners of radiusDp, showing placeholder until it arrives. */
    public static void displayRoundImage(Activity activity, String url, ImageView view, int placeholder, int radiusDp) {
        Glide.with(activity).load(url).placeholder(placeholder)
                .transform(new RoundedCornersTransformation(activity, CommonUtils.dipToPixel(radiusDp), 0))
                .into(view);
    }
}

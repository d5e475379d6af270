/*
 * Converts dp to pixels and reports the screen size from the display metrics of
 * AppContextHolder.globalContext, fetched afresh on every call.
 */
package com.colossus.common.utils;

import android.util.DisplayMetrics;

import com.colossus.common.AppContextHolder;

/** Screen size and dp conversion for the app's context. */
public class ScreenUtils {
    private static DisplayMetrics metrics() {
        return AppContextHolder.globalContext.getResources().getDisplayMetrics();
    }

    public static int dipToPixel(int dip) {
        return dipToPixel((float) dip);
    }

    public static int dipToPixel(float dip) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, plus 0.5 is 28.0, which gives 28 px.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}

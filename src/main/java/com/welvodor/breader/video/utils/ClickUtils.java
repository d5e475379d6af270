package com.welvodor.breader.video.utils;

import android.os.SystemClock;

/** Tap debouncing shared by the video dialogs. */
public class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = -1;

    /** True for a tap that counts: the first one, or one at least 500 ms after the last that did. */
    public static synchronized boolean isClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}

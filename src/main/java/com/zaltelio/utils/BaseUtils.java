package com.zaltelio.utils;

import android.util.Log;

/**
 * Process-wide switches of the zaltelio utilities.
 */
public class BaseUtils {
    public static final String LOG_TAG = "ZalteLio";

    /**
     * Full logging is opened per device: adb shell setprop log.tag.ZalteLio DEBUG
     */
    public static boolean isOpenLog() {
        return Log.isLoggable(LOG_TAG, Log.DEBUG);
    }
}

/*
 * Gates Android logging behind the static enabled flag, which starts as false. Only logError and
 * logPlatformError can print, both at error level, the second under the fixed tag DM_SDK_PLATFORM;
 * the other log methods are empty.
 */
package com.dm.sdk.util;

import android.util.Log;

public class Logger {
    /** 是否启用日志输出 */
    public static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** 不输出任何内容。 */
    public static void logDebug(String tag, String message) {
    }

    public static void logError(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }

    /** 不输出任何内容。 */
    public static void logWarning(String message) {
    }

    public static void logPlatformError(String message) {
        if (enabled) {
            Log.e("DM_SDK_PLATFORM", message);
        }
    }

    /** 不输出任何内容。 */
    public static void logVerbose(String message) {
    }
}

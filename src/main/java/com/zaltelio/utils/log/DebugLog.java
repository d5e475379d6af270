/*
 * Static logging switchboard: init sets debug, errorEnabled or fallbackEnabled, and each log
 * method checks them in that order. When debug is on, messages go to standard output; otherwise
 * only the branches that call Log.e write to Android's error log. Empty or null messages are
 * dropped before any flag is read. logLong reads debugSnapshot instead of debug, and only init
 * updates it, so setDebug alone does not change what logLong prints.
 */
package com.zaltelio.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.zaltelio.utils.BaseUtils;

public class DebugLog {
    public static boolean debugSnapshot = false;

    public static String TAG_PREFIX = "----ubixdev---- ";
    public static String CLASS_PREFIX = "------C: ";
    public static boolean debug = false;

    private static boolean initialized;
    private static boolean errorEnabled;

    private static boolean fallbackEnabled;

    /**
     * The branches are exclusive: with the open-log switch on, neither error flag is touched, and
     * each call sets at most one flag. Nothing is cleared here, so a later call can add a level
     * but never remove one.
     */
    public static void init(boolean isError, boolean isFallbackError) {
        initialized = true;
        if (BaseUtils.isOpenLog())
            debug = true;
        else if (isError)
            errorEnabled = isError;
        else if (isFallbackError)
            fallbackEnabled = isFallbackError;

        // Copied only here, so a later setDebug does not reach logLong until init runs again.
        debugSnapshot = debug;
    }

    /**
     * Takes the open-log switch again and keeps the error levels as they are.
     */
    public static void init() {
        init(errorEnabled, fallbackEnabled);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * With debug on, the message goes to standard output instead of Log.e, so the two outputs
     * never both fire.
     */
    public static void logError(String err, String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        if (debug)
            System.out.println(err + "  :" + msg);
        else if (errorEnabled) {
            Log.e(err, msg);
        }
    }

    public static void logDebug(String err, String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        if (debug)
            System.out.println(err + "  :" + msg);
        else if (errorEnabled) {

        }
    }

    /**
     * 按1000长度分段切分log
     */
    public static void logLong(String tag, String msg) {
        try {
            if (debugSnapshot) {
                if (msg.length() > 1000) { //长度超过1000时分段
                    // Example: length 2500 gives chunkCount 2, so the loop prints 0–1000 and
                    // 1000–2000, then 2000–2500 because max 3000 is past the end.
                    int chunkCount = msg.length() / 1000;     // integer division
                    for (int i = 0; i <= chunkCount; i++) {
                        int max = 1000 * (i + 1);
                        if (max < msg.length())
                            System.out.println(tag + "  :" + msg.substring(1000 * i, max));
                        else
                            System.out.println(tag + "  :" + msg.substring(1000 * i, msg.length()));
                    }
                } else
                    System.out.println(tag + "  :" + msg);
            }
        } catch (Exception e) {
            // A null msg fails at msg.length() and is caught here, so the caller never sees the
            // exception.
            e.printStackTrace();
        }

    }

    public static void logDebugMessage(String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        if (debug)
            System.out.println(TAG_PREFIX + "  :" + msg);
        else if (errorEnabled) {

        } else if (fallbackEnabled) {

        }
    }

    public static void logErrorMessage(String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        // Both the error and the fallback level write through Log.e under TAG_PREFIX.
        if (debug)
            System.out.println(TAG_PREFIX + "  :" + msg);
        else if (errorEnabled) {
            Log.e(TAG_PREFIX, msg);
        } else if (fallbackEnabled) {
            Log.e(TAG_PREFIX, msg);
        }
    }

    public static void logTagged(String tag, String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        if (debug)
            System.out.println(tag + "  :" + msg);
        else if (errorEnabled) {

        }
    }

    public static void logMessage(String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        if (debug)
            System.out.println(TAG_PREFIX + "  :" + msg);
        else if (errorEnabled) {

        } else if (fallbackEnabled) {

        }
    }

    public static void logThrowable(Throwable e) {
        try {
            // A throwable without a message is skipped entirely, so nothing is printed even with
            // debug on.
            if (e == null || e.getMessage() == null)
                return;

            if (debug)
                System.out.println(TAG_PREFIX + "  :" + e.getMessage());
            else if (errorEnabled) {

            } else if (fallbackEnabled) {

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Debug logging for the ad layer, under a fixed tag or a tag the caller gives.
 */
package com.welvodor.breader.commonlib.advertisement.adlog;

import android.util.Log;

/** The ad layer's debug log. */
public class AdLogger {
    private static final String TAG = "AdLogger";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null" rather than passing null to
        // Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

/*
 * Turns ad events into log lines: each event is written to the info log with its parameters.
 * commonExceptionEvent packs a location and a message into one AD_COMMON_EXCEPTION event.
 */
package com.welvodor.breader.commonlib.advertisement;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/** Records the ad layer's events: fetches, exposures, clicks and caught exceptions. */
public class AdEventLogger {
    private static final String TAG = "AdEventLogger";

    public static void commonExceptionEvent(String where, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("where", where);
        params.put("msg", msg);
        onEvent("AD_COMMON_EXCEPTION", params);
    }

    public static void onEvent(String event, Map<String, String> params) {
        // The map prints through its toString, for example AD_COMMON_EXCEPTION {where=x, msg=y};
        // HashMap does not fix the key order.
        Log.i(TAG, event + " " + params);
    }
}

/*
 * Keeps one process-wide JSON object of app and device facts. Writers go through put and each
 * tracked event takes a snapshot, and both lock on the class.
 */
package com.zaltelio.utils.monitor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App and device facts that every event carries under "lib": the core ones (app id and version)
 * and the extra ones (screen size).
 */
public class MonitorUtils {
    private static final JSONObject PROPERTIES = new JSONObject();

    public static void initCore(Context context) {
        put("appId", context.getPackageName());
        try {
            // If the package lookup fails, the lib object simply has no appVersion key.
            put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static void initExtra(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        put("screenWidth", metrics.widthPixels);
        put("screenHeight", metrics.heightPixels);
    }

    public static synchronized void put(String key, Object value) {
        try {
            PROPERTIES.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static synchronized JSONObject snapshot() {
        try {
            // Round-tripping through text gives each event its own copy, so later put calls never
            // alter events already queued.
            return new JSONObject(PROPERTIES.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}

package com.zaltelio.utils.monitor;

import android.os.Build;

import com.zaltelio.utils.monitor.util.MonitorUtils;

import java.util.TimeZone;

/**
 * Device facts that every event carries: prepare() reads the fixed ones, refresh() the one that can
 * change while the app runs.
 */
public class MonitorHelper {

    public static void prepare() {
        MonitorUtils.put("os", "Android");
        MonitorUtils.put("osVersion", Build.VERSION.RELEASE);
        MonitorUtils.put("manufacturer", Build.MANUFACTURER);
        MonitorUtils.put("model", Build.MODEL);
    }

    public static void refresh() {
        MonitorUtils.put("timezoneOffset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
    }
}

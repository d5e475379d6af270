package com.welvodor.breader.commonlib.utils;

import android.os.Build;

/** Facts about the device the app runs on. */
public class DeviceUtils {

    /** Whether the device looks like an emulator: a generic build, emulator hardware or model. */
    public static boolean checkDevice() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}

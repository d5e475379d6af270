/*
 * Typed reads and writes of one private SharedPreferences file, looked up through
 * AppContextHolder.globalContext on every call, so this works only once the application has set
 * that context. The type of the default value picks which getter overload runs, and every setter
 * writes asynchronously with apply.
 */
package com.colossus.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.colossus.common.AppContextHolder;

/** The app's key-value settings, in one SharedPreferences file. */
public class PreferenceUtils {
    private static final String NAME = "breader_preferences";

    private static SharedPreferences prefs() {
        return AppContextHolder.globalContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferences(String key) {
        // A missing key reads as "" rather than null.
        return getPreferences(key, "");
    }

    public static String getPreferences(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static boolean getPreferences(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    /**
     * Reading a key stored under another type throws ClassCastException; for example,
     * getPreferences(k, 0) fails on a key saved as a String.
     */
    public static int getPreferences(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Pass a long literal such as 0L; a plain 0 resolves to the int overload and reads the key
     * with getInt.
     */
    public static long getPreferences(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /**
     * Pass a float literal such as 0f; 0.0 is a double and does not match this overload.
     */
    public static float getPreferences(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public static void setPreferences(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // later read in this process already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static void setPreferences(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setPreferences(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setPreferences(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setPreferences(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }
}

/*
 * Keeps the ad statistics counters and the accumulated fill delay in one private SharedPreferences
 * file, reading through getValue and writing through putValue. Each increment reads the current
 * value and writes back the new one while holding the class lock. resetStatistics sets all five
 * statistics keys back to zero. Every write goes through EditorApplier, which prefers the
 * asynchronous apply and falls back to commit.
 */
package com.dm.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

public class AdPrefs {
    /**
     * 广告平台本地存储文件存储名称
     */
    private static final String SHARED_NAME = "DM_SDK_ADS_SHARED_NAME";
    private static final String KEY_CONFIG_STATISTICS_REQUEST_COUNT = "DM_SDK_ADS_REQUEST_AD_COUNT";
    private static final String KEY_CONFIG_STATISTICS_REQUEST_SUCCESS_COUNT = "DM_SDK_ADS_REQUEST_AD_SUCCESS_COUNT";
    private static final String KEY_CONFIG_STATISTICS_SHOW_COUNT = "DM_SDK_ADS_AD_SHOW_COUNT";
    private static final String KEY_CONFIG_STATISTICS_CLICK_COUNT = "DM_SDK_ADS_AD_CLICK_COUNT";
    private static final String KEY_CONFIG_STATISTICS_FILL_DELAY_TIME = "DM_SDK_ADS_FILL_DELAY_TIME";

    /**
     * The runtime type of defaultValue picks the getter, so a key must be read with a default of
     * the same type it was stored with, or the preferences getter throws ClassCastException. An
     * absent key, or a default of any other type, returns defaultValue itself.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        if (contains2(context, key)) {
            if (defaultValue instanceof String) {
                return settings.getString(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return settings.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return settings.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Float) {
                return settings.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                return settings.getLong(key, (Long) defaultValue);
            }
        }

        return defaultValue;
    }

    public static long getFillDelayTime(Context context) {
        // The 0l literal selects the Long branch; a plain 0 would go through getInt and fail
        // against the stored long.
        return (long) getValue(context, KEY_CONFIG_STATISTICS_FILL_DELAY_TIME, 0l);
    }

    /**
     * Adds delayTime to the running total, so a stored 120 plus 80 becomes 200. It is synchronized
     * so that two concurrent adds cannot both read 120 and lose one update.
     */
    public static synchronized void addFillDelayTime(Context context, long delayTime) {
        long currentDelayTime = getFillDelayTime(context);
        putValue(context, KEY_CONFIG_STATISTICS_FILL_DELAY_TIME, currentDelayTime + delayTime);
    }

    public static boolean contains2(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        return settings.contains(key);
    }

    public static int getClickCount(Context context) {
        return (int) getValue(context, KEY_CONFIG_STATISTICS_CLICK_COUNT, 0);
    }

    /**
     * apply updates the in-memory map at once, so the next increment sees the new count even
     * before it reaches disk.
     */
    public static synchronized void incrementClickCount(Context context) {
        int currentCount = getClickCount(context);
        putValue(context, KEY_CONFIG_STATISTICS_CLICK_COUNT, currentCount + 1);
    }

    public static int getRequestCount(Context context) {
        return (int) getValue(context, KEY_CONFIG_STATISTICS_REQUEST_COUNT, 0);
    }

    public static synchronized void incrementRequestCount(Context context) {
        int currentCount = getRequestCount(context);
        putValue(context, KEY_CONFIG_STATISTICS_REQUEST_COUNT, currentCount + 1);
    }

    public static int getRequestSuccessCount(Context context) {
        return (int) getValue(context, KEY_CONFIG_STATISTICS_REQUEST_SUCCESS_COUNT, 0);
    }

    public static synchronized void incrementRequestSuccessCount(Context context) {
        int currentCount = getRequestSuccessCount(context);
        putValue(context, KEY_CONFIG_STATISTICS_REQUEST_SUCCESS_COUNT, currentCount + 1);
    }

    public static int getShowCount(Context context) {
        return (int) getValue(context, KEY_CONFIG_STATISTICS_SHOW_COUNT, 0);
    }

    public static synchronized void incrementShowCount(Context context) {
        int currentCount = getShowCount(context);
        putValue(context, KEY_CONFIG_STATISTICS_SHOW_COUNT, currentCount + 1);
    }

    /**
     * Stores value with the setter matching its runtime type; any other type is saved as its
     * toString() text, so getValue can only read it back with a String default.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value.toString());
        }

        EditorApplier.applyOrCommit(editor);
    }

    /**
     * Each key is written in a separate edit, so a reader may briefly see some counters reset and
     * others not.
     */
    public static void resetStatistics(Context context) {
        Logger.logPlatformError("开始重置统计数据");
        putValue(context, KEY_CONFIG_STATISTICS_FILL_DELAY_TIME, 0l);
        putValue(context, KEY_CONFIG_STATISTICS_SHOW_COUNT, 0);
        putValue(context, KEY_CONFIG_STATISTICS_CLICK_COUNT, 0);
        putValue(context, KEY_CONFIG_STATISTICS_REQUEST_SUCCESS_COUNT, 0);
        putValue(context, KEY_CONFIG_STATISTICS_REQUEST_COUNT, 0);
    }


    public static class EditorApplier {
        /**
         * Resolved once when the class loads; null means the platform's Editor has no apply
         * method, and every write then uses commit.
         */
        public static final Method applyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }

            return null;
        }

        /**
         * apply writes to disk asynchronously. If it is unavailable, or invoking it throws, commit
         * writes synchronously on the calling thread instead.
         */
        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception ignored) {
            }

            editor.commit();
        }
    }
}

/*
 * Reads and writes SDK settings as typed values in one private SharedPreferences file named
 * DM_SDK_COMMON_SHARED_NAME. getPref picks the typed getter from the runtime class of the default
 * value, and putPref picks the typed putter from the value's class. Each key must therefore be
 * read with a default of the same type it was written with. The named getters and setters wrap
 * these two methods for fixed keys, and every write ends in EditorCompat.apply.
 */
package com.dm.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

// 通用数据存储
public class PrefsStore {

    /**
     * Looks up Editor.apply() by reflection once, when the class is initialised. If the lookup
     * found nothing or the reflective call throws, it falls back to commit(). apply() queues the
     * disk write in the background, while commit() writes synchronously.
     */
    public static class EditorCompat {

        public static final Method applyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // The return skips the commit after a successful apply, so each edit is
                    // written only once.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception unused) {
            }
            editor.commit();
        }
    }

    /**
     * 获取ANDROID_ID。
     */
    public static String getAndroidId(Context context) {
        return (String) getPref(context, "DM_SDK_COMMON_ANDROID_ID", "");
    }

    /**
     * 获取配置信息更新时间。
     */
    public static long getConfigTime(Context context) {
        return ((Long) getPref(context, "DM_SDK_COMMON_CONFIG_TIME", 0L)).longValue();
    }

    /**
     * 获取设备标记码。
     */
    public static String getImei(Context context) {
        return (String) getPref(context, "DM_SDK_COMMON_IMEI", "");
    }

    /**
     * 获取OAID。
     */
    public static String getOaid(Context context) {
        return (String) getPref(context, "DM_SDK_COMMON_OAID", "");
    }

    /**
     * 获取权限请求时间。
     */
    public static long getPermissionRequestTime(Context context) {
        return ((Long) getPref(context, "DM_SDK_COMMON_REQUEST_PERMISSION_TIME", 0L)).longValue();
    }

    /**
     * An absent key returns the caller's default object itself, without calling any typed getter.
     * A present key is read with the getter that matches the default's class, so reading an int
     * key with a Long default makes SharedPreferences throw ClassCastException. A default of any
     * other class, null included, is returned even when the key exists.
     */
    public static Object getPref(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DM_SDK_COMMON_SHARED_NAME", 0);
        if (!hasPref(context, key)) {
            return defaultValue;
        }
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        }
        if (defaultValue instanceof Integer) {
            return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
        }
        if (defaultValue instanceof Boolean) {
            return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        }
        if (defaultValue instanceof Float) {
            return Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
        }
        if (defaultValue instanceof Long) {
            return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
        }
        return defaultValue;
    }

    /**
     * 获取启动Id。
     */
    public static String getStartId(Context context) {
        return (String) getPref(context, "DM_SDK_COMMON_START_ID", "");
    }

    /**
     * 获取状态栏高度。
     */
    public static int getStatusBarHeight(Context context) {
        // The Integer default matches setStatusBarHeight, which stores an int, so the cast back to
        // Integer holds.
        return ((Integer) getPref(context, "DM_SDK_COMMON_STATUS_BAR_HEIGHT", 0)).intValue();
    }

    /**
     * 获取微信 AppId。
     */
    public static String getWxAppId(Context context) {
        return (String) getPref(context, "DM_SDK_COMMON_THIRD_WX_APP_ID", "");
    }

    public static boolean hasPref(Context context, String key) {
        return context.getSharedPreferences("DM_SDK_COMMON_SHARED_NAME", 0).contains(key);
    }

    /**
     * 更新ANDROID_ID。
     */
    public static void setAndroidId(Context context, String androidId) {
        putPref(context, "DM_SDK_COMMON_ANDROID_ID", androidId);
    }

    /**
     * 更新配置信息更新时间。
     */
    public static void setConfigTime(Context context) {
        // Stores System.currentTimeMillis() as a long, which getConfigTime reads back with its
        // Long default.
        putPref(context, "DM_SDK_COMMON_CONFIG_TIME", Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * 更新设备标记码。
     */
    public static void setImei(Context context, String imei) {
        putPref(context, "DM_SDK_COMMON_IMEI", imei);
    }

    /**
     * 更新OAID。
     */
    public static void setOaid(Context context, String oaid) {
        putPref(context, "DM_SDK_COMMON_OAID", oaid);
    }

    /**
     * 更新权限请求时间。
     */
    public static void setPermissionRequestTime(Context context) {
        // Stores the current time plus 2,592,000,000 ms, which is 30 days, so
        // getPermissionRequestTime returns a moment 30 days after this call rather than the time
        // of the call.
        putPref(context, "DM_SDK_COMMON_REQUEST_PERMISSION_TIME", 2592000000L + Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Values of any other class are stored as their toString() text and must be read back with a
     * String default.
     */
    public static void putPref(Context context, String key, Object value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("DM_SDK_COMMON_SHARED_NAME", 0).edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value).booleanValue());
        } else {
            edit.putString(key, value.toString());
        }
        EditorCompat.apply(edit);
    }

    /**
     * 更新微信 AppId。
     */
    public static void setWxAppId(Context context, String wxAppId) {
        putPref(context, "DM_SDK_COMMON_THIRD_WX_APP_ID", wxAppId);
    }

    public static void setStatusBarHeight(Context context, int height) {
        putPref(context, "DM_SDK_COMMON_STATUS_BAR_HEIGHT", Integer.valueOf(height));
    }

    public static String getConfigVersion(Context context) {
        return (String) getPref(context, "DM_SDK_COMMON_CONFIG_VERSION", "");
    }

    public static void setConfigVersion(Context context, String configVersion) {
        putPref(context, "DM_SDK_COMMON_CONFIG_VERSION", configVersion);
    }

    /**
     * 更新启动Id。
     */
    public static void setStartId(Context context) {
        // Each call stores a new value from PlatformUtils.generateUuid and replaces the previous
        // start id.
        putPref(context, "DM_SDK_COMMON_START_ID", PlatformUtils.generateUuid());
    }
}

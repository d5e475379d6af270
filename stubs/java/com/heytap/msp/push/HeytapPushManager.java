package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Stand-in for the OPPO (Heytap) push SDK (not served). Supported on OPPO, realme and OnePlus
 * devices; register needs init first and a non-empty app key and secret, gives the device a
 * register id (kept until unRegister) and answers on the main thread through the callback.
 */
public class HeytapPushManager {
    static final int ERROR_NOT_INIT = -2;
    static final int ERROR_INVALID_APP = -1;

    private static Context appContext;
    private static ICallBackResultService callback;

    public static void init(Context context, boolean debug) {
        appContext = context.getApplicationContext();
    }

    public static boolean isSupportPush(Context context) {
        String brand = Build.BRAND;
        return "oppo".equalsIgnoreCase(brand) || "realme".equalsIgnoreCase(brand)
                || "oneplus".equalsIgnoreCase(brand);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService cb) {
        callback = cb;
        final int code;
        String id = null;
        if (appContext == null) {
            code = ERROR_NOT_INIT;
        } else if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            code = ERROR_INVALID_APP;
        } else {
            code = 0;
            id = prefs().getString("register_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs().edit().putString("register_id", id).apply();
            }
        }
        final String registerId = id;
        new Handler(Looper.getMainLooper()).post(() -> cb.onRegister(code, registerId));
    }

    public static void unRegister() {
        if (appContext != null) {
            prefs().edit().remove("register_id").apply();
        }
        if (callback != null) {
            callback.onUnRegister(0);
        }
    }

    public static String getRegisterID() {
        return appContext == null ? null : prefs().getString("register_id", null);
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("heytap_push_stub", Context.MODE_PRIVATE);
    }
}

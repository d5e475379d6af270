package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the vivo push SDK's client (not served). Supported on vivo and iQOO devices; once
 * initialised, turning push on gives the device a registration id (kept until push is turned
 * off) and reports the state on the main thread.
 */
public class PushClient {
    static final int STATE_UNSUPPORTED = 101;
    static final int STATE_NOT_INIT = 102;

    private static PushClient instance;
    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.BRAND) || "iqoo".equalsIgnoreCase(Build.BRAND);
    }

    public void turnOnPush(IPushActionListener listener) {
        int state = 0;
        if (!isSupport()) {
            state = STATE_UNSUPPORTED;
        } else if (!initialized) {
            state = STATE_NOT_INIT;
        } else if (getRegId() == null) {
            prefs().edit().putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        final int result = state;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(result));
    }

    public void turnOffPush(IPushActionListener listener) {
        prefs().edit().remove("reg_id").apply();
        new Handler(Looper.getMainLooper()).post(() -> listener.onStateChanged(0));
    }

    public String getRegId() {
        return prefs().getString("reg_id", null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo_push_stub", Context.MODE_PRIVATE);
    }
}

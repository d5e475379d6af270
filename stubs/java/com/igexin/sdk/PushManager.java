package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (not served). Initialising gives the device a client id (kept
 * until push is turned off); once the app's GTIntentService is registered and the SDK is
 * initialised, the id reaches it at once, on the caller's thread.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        if (getClientid(context) == null) {
            prefs(context).edit().putString("client_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        deliver();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.serviceClass = service;
        deliver();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().remove("client_id").apply();
    }

    public String getClientid(Context context) {
        return prefs(context).getString("client_id", null);
    }

    private void deliver() {
        if (context == null || serviceClass == null) {
            return;
        }
        try {
            serviceClass.newInstance().onReceiveClientId(context, getClientid(context));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push_stub", Context.MODE_PRIVATE);
    }
}

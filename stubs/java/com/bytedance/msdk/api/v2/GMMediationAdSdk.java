// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry: initialize registers the app, after which the setting config counts as loaded
 * (on the main thread) and the waiting callbacks are told.
 */
public class GMMediationAdSdk {
    static Context context;
    private static GMAdConfig config;
    private static boolean configLoaded;
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig config) {
        GMMediationAdSdk.context = context.getApplicationContext();
        GMMediationAdSdk.config = config;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                configLoaded = true;
                for (GMSettingConfigCallback callback : new ArrayList<>(callbacks)) {
                    callback.configLoad();
                }
            }
        });
    }

    /** The custom network serving a code id, as {name, adapter class}, or null. */
    public static String[] customAdapter(String codeId) {
        if (config != null && codeId != null) {
            for (java.util.Map.Entry<String, String> adn : config.customAdapters.entrySet()) {
                if (codeId.startsWith(adn.getKey() + "-")) {
                    return new String[]{adn.getKey(), adn.getValue()};
                }
            }
        }
        return null;
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callbacks.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }
}

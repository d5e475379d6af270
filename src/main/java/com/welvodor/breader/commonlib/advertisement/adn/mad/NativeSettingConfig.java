package com.welvodor.breader.commonlib.advertisement.adn.mad;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits for the GroMore SDK's setting config: fetches asked for before it has loaded run once it
 * has.
 */
public class NativeSettingConfig implements GMSettingConfigCallback {
    private static final NativeSettingConfig INSTANCE = new NativeSettingConfig();
    private final List<OnRegisterSettingConfigCallback> pending = new ArrayList<>();
    private boolean registered;

    public interface OnRegisterSettingConfigCallback {
        void onRegisterSuccess();
    }

    public static NativeSettingConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRegisterSuccess() {
        return GMMediationAdSdk.configLoadSuccess();
    }

    /** Starts listening for the config, once. */
    public synchronized void initRegisterSettingConfig() {
        if (!registered) {
            registered = true;
            GMMediationAdSdk.registerConfigCallback(this);
        }
    }

    /** Runs the callback once the config has loaded: at once if it has. */
    public void registerSettingConfig(OnRegisterSettingConfigCallback callback) {
        synchronized (this) {
            if (!isRegisterSuccess()) {
                pending.add(callback);
                initRegisterSettingConfig();
                return;
            }
        }
        callback.onRegisterSuccess();
    }

    public synchronized void unregisterSettingConfig() {
        GMMediationAdSdk.unregisterConfigCallback(this);
        registered = false;
        pending.clear();
    }

    @Override
    public void configLoad() {
        List<OnRegisterSettingConfigCallback> ready;
        synchronized (this) {
            ready = new ArrayList<>(pending);
            pending.clear();
        }
        for (OnRegisterSettingConfigCallback callback : ready) {
            callback.onRegisterSuccess();
        }
    }
}

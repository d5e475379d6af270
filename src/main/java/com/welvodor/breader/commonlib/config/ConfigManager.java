package com.welvodor.breader.commonlib.config;

import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;

/** Switches read from the static configuration (AppConfigManager). */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** Review mode: ads and rewards are hidden. */
    public boolean isForceCheck() {
        return AppConfigManager.getInstance().isForceCheck();
    }

    private AppStaticConfigInfo.AdConfig adConfig() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config == null ? null : config.getAdConfig();
    }

    /** Whether the top banner's button tries the interstitial before the reward video. */
    public boolean getZkAdOrder() {
        AppStaticConfigInfo.AdConfig adConfig = adConfig();
        return adConfig != null && adConfig.isZkAdOrder();
    }

    /** Whether the bottom banner's button tries the interstitial before the reward video. */
    public boolean getBottomAdOrder() {
        AppStaticConfigInfo.AdConfig adConfig = adConfig();
        return adConfig != null && adConfig.isBottomAdOrder();
    }

    /** Milliseconds the float page ignores a new entry after it slid in. */
    public int getFloatPageDelay() {
        return AppConfigManager.getInstance().getFloatAdConfig().floatPageDelay;
    }

    /** The float page's VIP tip. */
    public String getFloatAdVipTip() {
        return AppConfigManager.getInstance().getFloatAdConfig().floatAdVipTip;
    }
}

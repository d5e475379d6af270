package com.welvodor.breader.commonlib.config;

import android.text.TextUtils;

import com.colossus.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;

import java.util.List;

/**
 * The app's static configuration, as the server last sent it (kept as JSON in the settings under
 * KEY_APP_STATIC_CONFIG). Without one every switch is off.
 */
public class AppConfigManager {
    public static final String KEY_APP_STATIC_CONFIG = "key_app_static_config";
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    public AppStaticConfigInfo getAppStaticConfig() {
        String json = PreferenceUtils.getPreferences(KEY_APP_STATIC_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, AppStaticConfigInfo.class);
    }

    public boolean getHomeTipSwitch() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config != null && config.isHomeTipSwitch();
    }

    public String getHomeTabTip() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config == null ? null : config.getHomeTabTip();
    }

    public AppStaticConfigInfo.TabButtonInfo getTabButtonInfo() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config == null ? null : config.getTabButtonInfo();
    }

    public boolean isForceCheck() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config != null && config.isForceCheck();
    }

    public String getWalletUrl() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config == null ? null : config.getWalletUrl();
    }

    public String getRechargeCenter() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config == null ? null : config.getRechargeCenter();
    }

    public boolean isTaskSwitchOn() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config != null && config.isTaskSwitch();
    }

    public boolean userCenterVipStyleVideoSwitch() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config != null && config.isUserCenterVipStyleVideoSwitch();
    }

    /** The reader float's config; an empty one when the server sent none. */
    public AppStaticConfigInfo.FloatAdConfig getFloatAdConfig() {
        AppStaticConfigInfo config = getAppStaticConfig();
        AppStaticConfigInfo.FloatAdConfig floatAdConfig = config == null ? null : config.getFloatAdConfig();
        return floatAdConfig == null ? new AppStaticConfigInfo.FloatAdConfig() : floatAdConfig;
    }

    /** Whether the float's reward-video entry shakes now and then. */
    public boolean getNewFloatRewardVideoAnimationSwitch() {
        return getFloatAdConfig().newFloatRewardVideoAnimationSwitch;
    }

    public boolean isListenBookVersionCheck() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config != null && config.isListenBookVersionCheck();
    }

    public boolean checkUserLoginDialogSwitch() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config != null && config.isUserLoginDialogSwitch();
    }

    public List<AppStaticConfigInfo.OwnerIconFit> getSevenIconList() {
        AppStaticConfigInfo config = getAppStaticConfig();
        return config == null ? null : config.getOwnerIconFitList();
    }

    /**
     * How many episodes one unlock video opens: the ad config's value, kept as text in the setting
     * key_ad_config_unlock_num like its countdown (key_ad_config_countdown_second); 5 without one.
     */
    public int getAdConfigUnlockNum() {
        try {
            return Integer.parseInt(PreferenceUtils.getPreferences("key_ad_config_unlock_num", "5"));
        } catch (NumberFormatException e) {
            return 5;
        }
    }
}

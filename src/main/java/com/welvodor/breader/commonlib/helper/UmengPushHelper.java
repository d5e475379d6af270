package com.welvodor.breader.commonlib.helper;

import com.colossus.common.utils.PreferenceUtils;

/** The device's push registration: the id its channel gave it and the channel's name, kept in the settings. */
public class UmengPushHelper {
    private static final String KEY_REG_ID = "push_reg_id";
    private static final String KEY_PLATFORM = "push_platform";
    private static final UmengPushHelper INSTANCE = new UmengPushHelper();

    public static UmengPushHelper getInstance() {
        return INSTANCE;
    }

    public String getRegId() {
        return PreferenceUtils.getPreferences(KEY_REG_ID);
    }

    public void setRegId(String regId) {
        PreferenceUtils.setPreferences(KEY_REG_ID, regId);
    }

    public String getPlatform() {
        return PreferenceUtils.getPreferences(KEY_PLATFORM);
    }

    public void setPlatform(String platform) {
        PreferenceUtils.setPreferences(KEY_PLATFORM, platform);
    }
}

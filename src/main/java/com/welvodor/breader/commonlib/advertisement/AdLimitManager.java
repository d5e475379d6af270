package com.welvodor.breader.commonlib.advertisement;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;

/** Whether the server limits this user's ads (then no reward or coin ads are offered). */
public class AdLimitManager {
    private static final AdLimitManager INSTANCE = new AdLimitManager();

    public static AdLimitManager getInstance() {
        return INSTANCE;
    }

    public boolean userLimit() {
        return AdConfigManager.getInstance().isUserLimit();
    }
}

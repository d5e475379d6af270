package com.welvodor.breader.commonlib.log.sensordatalog;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;

/** Shared state for the event logs. */
public class CommonDataCenter {
    private static final CommonDataCenter INSTANCE = new CommonDataCenter();

    public static CommonDataCenter getInstance() {
        return INSTANCE;
    }

    /** True when ads are switched off for the whole app. */
    public boolean getAdTotalSwitch() {
        return !AdConfigManager.isGlobalAdAvailable();
    }
}

package com.welvodor.breader.commonlib.log.sensordatalog;

import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;

/** Shared switches for the event logs. */
public class CommonDataCenter {
    private static final CommonDataCenter INSTANCE = new CommonDataCenter();

    public static CommonDataCenter getInstance() {
        return INSTANCE;
    }

    /** Whether ads are switched on at all (static config adTotalSwitch). */
    public boolean getAdTotalSwitch() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config != null && config.isAdTotalSwitch();
    }
}

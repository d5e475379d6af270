package com.welvodor.breader.commonlib.external;

import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;

/** The exit-for-coins offer's settings from the app's static configuration. */
public class AppExitConfigManager {
    private static final AppExitConfigManager INSTANCE = new AppExitConfigManager();

    public static AppExitConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean getAppExitDialogSwitch() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config != null && config.isAppExitDialogSwitch();
    }

    public int getAppExitCoinCount() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config == null ? 0 : config.getAppExitCoinCount();
    }
}

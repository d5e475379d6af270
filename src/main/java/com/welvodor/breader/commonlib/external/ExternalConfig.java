package com.welvodor.breader.commonlib.external;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;

/** The user's group and the task switch, from the server's static config; off without one. */
public class ExternalConfig {
    /** The sex the reader chose on the first start: 1 male, 2 female, 0 none yet. */
    public static final String KEY_SELECT_SEX = "key_select_sex";
    private static final ExternalConfig INSTANCE = new ExternalConfig();

    public static ExternalConfig getInstance() {
        return INSTANCE;
    }

    public boolean isUnlimitedGroup() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config != null && config.isUnlimitedGroup();
    }

    /** True: the sign entry opens the task screen; false: the sign screen. */
    public boolean isTaskSwitchOn() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        return config != null && config.isTaskSwitch();
    }

    public int getSelectSex() {
        return PreferenceUtils.getPreferences(KEY_SELECT_SEX, 0);
    }
}

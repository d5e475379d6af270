package com.welvodor.breader.commonlib.theme;

import com.colossus.common.utils.PreferenceUtils;

/** The reading theme: night mode is a setting (KEY_NIGHT_MODE). */
public class ThemeHelper {
    public static final String KEY_NIGHT_MODE = "key_night_mode";

    public static boolean isNight() {
        return PreferenceUtils.getPreferences(KEY_NIGHT_MODE, false);
    }
}

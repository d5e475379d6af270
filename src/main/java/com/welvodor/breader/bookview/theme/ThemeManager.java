/*
 * Keeps one shared instance that reads the night flag from preferences on each call. When the
 * setting is absent, the default is false, meaning day.
 */
package com.welvodor.breader.bookview.theme;

import com.colossus.common.utils.PreferenceUtils;

/** The reader's theme: night mode is the "SettingThemeNight" setting. */
public class ThemeManager {
    public static final String KEY_NIGHT = "SettingThemeNight";
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isNight() {
        return PreferenceUtils.getPreferences(KEY_NIGHT, false);
    }
}

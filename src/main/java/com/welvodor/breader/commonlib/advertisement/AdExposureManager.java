/*
 * Keeps a running count of live-room ad exposures in preferences, through one shared instance.
 */
package com.welvodor.breader.commonlib.advertisement;

import com.colossus.common.utils.PreferenceUtils;

/** Counts the live-room ads the user has seen. */
public class AdExposureManager {
    public static final String KEY_LIVE_AD_EXPOSURE = "KEY_LIVE_AD_EXPOSURE";
    private static final AdExposureManager INSTANCE = new AdExposureManager();

    public static AdExposureManager getInstance() {
        return INSTANCE;
    }

    public void recordLiveAdExposure() {
        // Reads the stored count (0 if none) and writes it back plus one, so two calls on a fresh
        // install leave 2.
        PreferenceUtils.setPreferences(KEY_LIVE_AD_EXPOSURE, PreferenceUtils.getPreferences(KEY_LIVE_AD_EXPOSURE, 0) + 1);
    }
}

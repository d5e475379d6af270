package com.welvodor.breader.commonlib.log.sensordatalog;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

/** Event helpers for ads. */
public class BKEventUtils {
    /** Tags the ad's events with the place it is shown in (ad_category); no ad, nothing. */
    public static void setupAdCategory(CachedNativeAd ad, String category) {
        if (ad != null) {
            ad.addStatisticsParams("ad_category", category);
        }
    }
}

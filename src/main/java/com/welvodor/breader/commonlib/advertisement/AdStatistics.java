/*
 * Passes an ad event for one position on to NativeAdManager's statistics, adding nothing.
 */
package com.welvodor.breader.commonlib.advertisement;

import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;

/** Ad events of one position. */
public class AdStatistics {
    public static void adStatistics(String event, AdConfigModel.AdPosItem adPosItem) {
        NativeAdManager.adStatistics(event, adPosItem);
    }
}

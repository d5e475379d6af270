/*
 * Holds a loaded reward video together with its position, so the app's video-ad flow can show it
 * later through showInternal.
 */
package com.welvodor.breader.commonlib.advertisement.adn.mad;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedVideoAd;

/** A loaded GroMore reward video; BKMAdImpl passes its events to it. */
public class MRewardVideoAd extends CachedVideoAd {
    private final GMRewardAd gmRewardAd;

    public MRewardVideoAd(GMRewardAd gmRewardAd, AdConfigModel.AdPosItem adPosItem) {
        this.gmRewardAd = gmRewardAd;
        this.adPosItem = adPosItem;
    }

    @Override
    public void showInternal(Activity activity) {
        // Displays the video over the given activity.
        gmRewardAd.showRewardAd(activity);
    }
}

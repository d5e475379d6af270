/*
 * Wraps a loaded reward video so the app's video-ad code can show or destroy it. LenovoAdImpl
 * relays the SDK's events to it.
 */
package com.welvodor.breader.commonlib.advertisement.adn.lxad;

import android.app.Activity;

import com.lenovo.sdk.ads.RewardVideoAd;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedVideoAd;

/** A loaded Lenovo reward video. */
public class LenovoRewardVideoAd extends CachedVideoAd {
    private final RewardVideoAd rewardAd;

    public LenovoRewardVideoAd(RewardVideoAd rewardAd, AdConfigModel.AdPosItem adPosItem) {
        this.rewardAd = rewardAd;
        this.adPosItem = adPosItem;
    }

    @Override
    public void showInternal(Activity activity) {
        // Shows the already loaded video over the given activity.
        rewardAd.showAD(activity);
    }

    @Override
    public void adDestroy() {
        // Releases the SDK's reward ad object.
        rewardAd.destroy();
    }
}

/*
 * Wraps a loaded interstitial with its position. show marks it as shown and then has the SDK
 * display it.
 */
package com.welvodor.breader.commonlib.advertisement.adn.mad;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;

/** A loaded GroMore interstitial. */
public class MInterstitialFullAd extends CachedAd {
    private final GMInterstitialFullAd gmInterstitialFullAd;

    public MInterstitialFullAd(GMInterstitialFullAd gmInterstitialFullAd, AdConfigModel.AdPosItem adPosItem) {
        this.gmInterstitialFullAd = gmInterstitialFullAd;
        this.adPosItem = adPosItem;
    }

    public void show(Activity activity) {
        // The flag is set before showAd runs, so it stays set even if showing fails.
        setIsShow(true);
        gmInterstitialFullAd.showAd(activity);
    }
}

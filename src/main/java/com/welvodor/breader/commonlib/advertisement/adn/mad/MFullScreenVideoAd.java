/*
 * Holds a loaded full screen video together with its position, so it can be kept and shown later
 * through showInternal.
 */
package com.welvodor.breader.commonlib.advertisement.adn.mad;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedVideoAd;

/** A loaded GroMore full screen video; BKMAdImpl passes its events to it. */
public class MFullScreenVideoAd extends CachedVideoAd {
    private final GMFullVideoAd gmFullVideoAd;

    public MFullScreenVideoAd(GMFullVideoAd gmFullVideoAd, AdConfigModel.AdPosItem adPosItem) {
        this.gmFullVideoAd = gmFullVideoAd;
        this.adPosItem = adPosItem;
    }

    @Override
    public void showInternal(Activity activity) {
        // The SDK draws the video over the activity passed in.
        gmFullVideoAd.showFullAd(activity);
    }
}

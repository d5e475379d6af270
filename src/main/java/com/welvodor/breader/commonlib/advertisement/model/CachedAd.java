/*
 * Base of every cached ad: it records the position config, the fetch time in epoch milliseconds
 * and whether the ad was shown. The format checks answer false and the lifecycle hooks do nothing,
 * so a subclass overrides the ones that apply.
 */
package com.welvodor.breader.commonlib.advertisement.model;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;

/** A fetched ad of any format, kept until it is shown. */
public class CachedAd {
    public AdConfigModel.AdPosItem adPosItem;
    public long fetchTime = System.currentTimeMillis();
    protected boolean show;

    public boolean isSplashAd() {
        return false;
    }

    public boolean isNativeFeedAd() {
        return false;
    }

    public boolean isBannerRenderingAd() {
        return false;
    }

    public boolean isDrawRenderingAd() {
        return false;
    }

    public boolean isShow() {
        return show;
    }

    public void setIsShow(boolean show) {
        this.show = show;
    }

    public void adDestroy() {
    }

    public void adPause() {
    }

    public void adResume() {
    }
}

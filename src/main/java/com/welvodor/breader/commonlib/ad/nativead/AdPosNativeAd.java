package com.welvodor.breader.commonlib.ad.nativead;

import android.text.TextUtils;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

/** An own ad, built from its position's config (adApiType 5) with no network fetch. */
public class AdPosNativeAd extends CachedNativeAd {
    public String mLinkUrl;

    public AdPosNativeAd(AdConfigModel.AdPosItem adPosItem) {
        this.adPosItem = adPosItem;
        if (adPosItem.opAdInfo != null) {
            mTitle = adPosItem.opAdInfo.title;
            mContentImg = adPosItem.opAdInfo.pic;
            mLinkUrl = adPosItem.opAdInfo.scheme;
        }
    }

    /** An own ad links to a page or a scheme, or, with an .apk link, to an app. */
    @Override
    public boolean isAppAd() {
        return !TextUtils.isEmpty(mLinkUrl) && mLinkUrl.endsWith(".apk");
    }
}

package com.welvodor.breader.commonlib.ad.callback;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

/** Result of NativeAdManager.fetchNativeAd: one native ad, or the failure. */
public interface NativeAdFetchCallback {
    void onFetchSucc(CachedNativeAd cachedNativeAd);

    void onFetchFail(int code, String msg, AdConfigModel.AdPosItem adPosItem);
}

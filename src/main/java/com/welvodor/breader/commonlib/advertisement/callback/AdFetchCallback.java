package com.welvodor.breader.commonlib.advertisement.callback;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;

/** Result of a native or interstitial fetch: one onFetchSucc per ad, or onFetchFail. */
public interface AdFetchCallback {
    void onFetchSucc(CachedAd ad);

    void onFetchFail(int code, String msg, AdConfigModel.AdPosItem adPosItem);
}

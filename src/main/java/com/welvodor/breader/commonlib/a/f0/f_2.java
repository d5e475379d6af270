package com.welvodor.breader.commonlib.a.f0;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;

/** Result of a native or interstitial fetch: one onFetchSucc per ad, or onFetchFail. */
public interface f_2 {
    void onFetchSucc(CachedAd ad);

    void onFetchFail(int code, String msg, AdConfigModel.AdPosItem adPosItem);
}

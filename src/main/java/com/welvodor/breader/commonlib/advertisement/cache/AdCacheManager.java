/*
 * Keeps one native ad ready for the reader's float slot. It asks NativeAdManager for an ad at
 * FLOAT_AD_POS and hands each ad that comes back to BookAdCache. The class is an eagerly built
 * singleton with no state of its own.
 */
package com.welvodor.breader.commonlib.advertisement.cache;

import com.welvodor.breader.bookview.view.ad.BookAdCache;
import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;

/** Fetches the reader's next float ad ahead, into BookAdCache. */
public class AdCacheManager {
    /** The reader float's native position. */
    public static final int FLOAT_AD_POS = 492;
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void preloadFloatAdInternal() {
        NativeAdManager.getInstance().fetchNativeAd(FLOAT_AD_POS, new NativeAdManager.FetchAdCallback() {
            @Override
            public void fetchAdSuccess(CachedAd ad, AdConfigModel.AdPosItem adPosItem) {
                BookAdCache.getInstance().putBookCacheAd(ad);
            }

            // A failed fetch leaves BookAdCache as it was.
            @Override
            public void fetchAdFail(int error, String msg, AdConfigModel.AdPosItem adPosItem) {
            }
        });
    }
}

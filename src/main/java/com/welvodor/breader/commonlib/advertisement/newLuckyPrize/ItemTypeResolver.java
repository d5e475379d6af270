package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import java.util.List;

/**
 * The row type of an ad in the lucky-prize list: 5 the banner positions (376, 379), 4 a landscape
 * video, 2 three images or more, 3 a large image, else 1 (small).
 */
public class ItemTypeResolver {
    public int getItemType(List<CachedNativeAd> ads, int position) {
        CachedNativeAd ad = ads.get(position);
        if (ad == null) {
            return 1;
        }
        if (ad.adPosItem != null && (ad.adPosItem.getAdPos() == 376 || ad.adPosItem.getAdPos() == 379)) {
            return 5;
        }
        if (ad.isNativeVideoAd() && !ad.isNativeVerticalVideoAd()) {
            return 4;
        }
        if (ad.mMultiImg != null && ad.mMultiImg.size() >= 3) {
            return 2;
        }
        if (ad.isNativeBigImgAd()) {
            return 3;
        }
        return 1;
    }
}

/*
 * onClick is the only method a screen must implement; the other two delegate to
 * AdListenerDefaults, whose bodies are empty.
 */
package com.welvodor.breader.commonlib.advertisement.callback;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

/** A screen's listener on a bound native ad. */
public interface NativeAdClickListener {
    void onClick(CachedNativeAd ad);

    default void onAdRewardSuceess() {
        AdListenerDefaults.onAdRewardSuceess(this);
    }

    default void onExposure(CachedNativeAd ad) {
        AdListenerDefaults.onExposure(this, ad);
    }
}

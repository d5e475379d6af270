package com.welvodor.breader.commonlib.advertisement.callback;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

/** What NativeAdClickListener does where a screen overrides nothing: nothing. */
public final class AdListenerDefaults {
    private AdListenerDefaults() {
    }

    public static void onAdRewardSuceess(NativeAdClickListener listener) {
    }

    public static void onExposure(NativeAdClickListener listener, CachedNativeAd ad) {
    }
}

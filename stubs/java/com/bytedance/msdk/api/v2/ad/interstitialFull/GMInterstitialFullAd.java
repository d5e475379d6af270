// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import stubs.adserver.AdServerClient;
import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.List;

/** A full screen interstitial. */
public class GMInterstitialFullAd extends GMBaseAd {
    public GMInterstitialFullAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        AdServerClient.load(context, codeId, false, slot.timeOut, new AdServerClient.Callback() {
            @Override
            public void onAds(List<AdServerClient.Ad> ads) {
                data = ads.get(0);
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }

            @Override
            public void onFail(int code, String msg) {
                AdError error = new AdError(code, msg);
                callback.onInterstitialFullLoadFail(error);
            }
        });
    }

    /** Counts as shown once asked to show. */
    public void showAd(Activity activity) {
        trackShow();
    }
}

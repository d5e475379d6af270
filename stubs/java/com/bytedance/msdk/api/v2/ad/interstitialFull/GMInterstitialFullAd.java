// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdData;
import com.bytedance.msdk.api.v2.GMAdServer;
import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import java.util.List;

/** A full screen interstitial. */
public class GMInterstitialFullAd extends GMBaseAd {
    public GMInterstitialFullAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        GMAdServer.load(context, codeId, false, slot.timeOut, new GMAdServer.Callback() {
            @Override
            public void onAds(List<GMAdData> ads) {
                data = ads.get(0);
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }

            @Override
            public void onFail(AdError error) {
                callback.onInterstitialFullLoadFail(error);
            }
        });
    }

    /** Counts as shown once asked to show. */
    public void showAd(Activity activity) {
        trackShow();
    }
}

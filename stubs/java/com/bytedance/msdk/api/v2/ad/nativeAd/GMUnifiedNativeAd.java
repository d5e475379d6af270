// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMAdData;
import com.bytedance.msdk.api.v2.GMAdServer;
import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/** Loads up to the slot's count of native ads for a code id. */
public class GMUnifiedNativeAd extends GMBaseAd {
    public GMUnifiedNativeAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        GMAdServer.load(context, codeId, false, slot.timeOut, new GMAdServer.Callback() {
            @Override
            public void onAds(List<GMAdData> ads) {
                List<GMNativeAd> result = new ArrayList<>();
                for (GMAdData ad : ads.subList(0, Math.min(ads.size(), slot.getAdCount()))) {
                    result.add(new GMNativeAd(context, codeId, ad));
                }
                callback.onAdLoaded(result);
            }

            @Override
            public void onFail(AdError error) {
                callback.onAdLoadedFail(error);
            }
        });
    }
}

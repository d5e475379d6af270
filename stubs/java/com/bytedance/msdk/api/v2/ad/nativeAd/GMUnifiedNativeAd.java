// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import stubs.adserver.AdServerClient;
import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/** Loads up to the slot's count of native ads for a code id. */
public class GMUnifiedNativeAd extends GMBaseAd {
    public GMUnifiedNativeAd(Context context, String codeId) {
        super(context, codeId);
    }

    public void loadAd(final GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        String[] custom = GMMediationAdSdk.customAdapter(codeId);
        if (custom != null) {
            loadCustom(custom[0], custom[1], slot, callback);
            return;
        }
        AdServerClient.load(context, codeId, false, slot.timeOut, new AdServerClient.Callback() {
            @Override
            public void onAds(List<AdServerClient.Ad> ads) {
                List<GMNativeAd> result = new ArrayList<>();
                for (AdServerClient.Ad ad : ads.subList(0, Math.min(ads.size(), slot.getAdCount()))) {
                    result.add(new GMNativeAd(context, codeId, ad));
                }
                callback.onAdLoaded(result);
            }

            @Override
            public void onFail(int code, String msg) {
                AdError error = new AdError(code, msg);
                callback.onAdLoadedFail(error);
            }
        });
    }

    /** Loads through a custom network's adapter, which bids in real time; its win is reported. */
    private void loadCustom(String adnName, String className, GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final GMCustomNativeAdapter adapter;
        try {
            adapter = (GMCustomNativeAdapter) Class.forName(className).newInstance();
        } catch (Exception e) {
            callback.onAdLoadedFail(new AdError(AdError.ERROR_CODE_NO_AD, String.valueOf(e)));
            return;
        }
        adapter.setLoadListener(new GMCustomNativeAdapter.LoadListener() {
            @Override
            public void onLoadSuccess(final List<? extends GMCustomNativeAd> ads) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        List<GMNativeAd> result = new ArrayList<>();
                        for (GMCustomNativeAd ad : ads) {
                            result.add(new GMNativeAd(context, codeId, ad));
                        }
                        if (!ads.isEmpty()) {
                            // This stub always reports a win at the first ad's own price. The real
                            // SDK reports win or loss from the auction among the slot's networks.
                            adapter.receiveBidResult(true, ads.get(0).getBiddingPrice(), 0, null);
                        }
                        callback.onAdLoaded(result);
                    }
                });
            }

            @Override
            public void onLoadFail(final GMCustomAdError error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdLoadedFail(new AdError(error.code, error.msg));
                    }
                });
            }
        }, 1);
        // The adapter JSON is a fixed "{}" here, and bidding type 1 is forced above. The real SDK
        // passes both from the slot's settings on the platform.
        adapter.load(context, slot, new GMCustomServiceConfig(adnName, codeId, "{}"));
    }
}

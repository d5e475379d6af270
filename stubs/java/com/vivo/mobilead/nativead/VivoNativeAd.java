// Stand-in for the vivo ad SDK (not served): the members the app calls; its ads come from the ad-server stand-in.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.ArrayList;
import java.util.List;

import stubs.adserver.AdServerClient;

/** Loads native ads for a vivo position id. */
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdServerClient.load(activity, params.positionId, false, 5000, new AdServerClient.Callback() {
            @Override
            public void onAds(List<AdServerClient.Ad> ads) {
                List<NativeResponse> responses = new ArrayList<>();
                for (AdServerClient.Ad ad : ads.subList(0, Math.min(ads.size(), params.adCount))) {
                    responses.add(new NativeResponse(ad, listener));
                }
                listener.onADLoaded(responses);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onNoAD(new AdError(code, msg));
            }
        });
    }
}

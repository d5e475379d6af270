// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import stubs.adserver.AdServerClient;
import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.List;

/** A splash: loaded within the slot's timeout, then shown in a container until tapped or skipped. */
public class GMSplashAd extends GMBaseAd {
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, final GMSplashAdLoadCallback callback) {
        AdServerClient.load(context, codeId, false, slot.timeOut, new AdServerClient.Callback() {
            @Override
            public void onAds(List<AdServerClient.Ad> ads) {
                data = ads.get(0);
                callback.onSplashAdLoadSuccess();
            }

            @Override
            public void onFail(int code, String msg) {
                AdError error = new AdError(code, msg);
                if (error.code == AdError.ERROR_CODE_TIMEOUT) {
                    callback.onAdLoadTimeout();
                } else {
                    callback.onSplashAdLoadFail(error);
                }
            }
        });
    }

    /** Shows the ad's title in the container: a tap is a click, a long press skips it. */
    public void showAd(final ViewGroup container) {
        if (data == null) {
            if (listener != null) {
                listener.onAdShowFail(new AdError(AdError.ERROR_CODE_NO_AD, "not loaded"));
            }
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText(data.title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick();
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                container.removeView(v);
                if (listener != null) {
                    listener.onAdSkip();
                    listener.onAdDismiss();
                }
                return true;
            }
        });
        container.addView(view);
        trackShow();
        if (listener != null) {
            listener.onAdShow();
        }
    }
}

// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import android.app.Activity;

import java.util.List;

/** Loads ads for a slot and hands them, or the failure, to its listener. */
public abstract class AdLoader {
    public Activity activity;
    public AdSlot slot;
    public AdListener listener;
    /** 2 once destroyed: later results are dropped. */
    public int isDestroy;

    public AdLoader(Activity activity, AdSlot slot, AdListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        isDestroy = 0;
    }

    public void destroy() {
        isDestroy = 2;
    }

    public void deliverError(AdError error) {
        if (listener != null) {
            listener.onEvent(new AdEvent2.Builder(102).setSlot(slot).setError(error.code, error.msg).build());
        }
    }

    /** Hands on the loaded ads: each is given the listener, which then gets event 101 with them. */
    public void deliverAds(List<AdProvider> ads) {
        for (AdProvider ad : ads) {
            ad.setListener(listener);
        }
        if (listener != null) {
            listener.onEvent(new AdEvent2.Builder(101).setSlot(slot).setAds(ads).build());
        }
    }
}

// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import android.app.Activity;

/** A reward video for a slot: loaded, then shown; its events go to the listener. */
public abstract class BaseRewardAd {
    public Activity activity;
    public AdSlot slot;
    public AdListener listener;

    public BaseRewardAd(Activity activity, AdSlot slot) {
        this.activity = activity;
        this.slot = slot;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
    }

    public abstract void showAD();

    public abstract void showAD(Activity activity);

    public void destroy() {
    }

    public abstract int getECPM();

    public abstract void reportBidSuccess(int ecpm, int clientBid);

    public abstract void reportBidFailed(int ecpm, int clientBid, String reason);
}

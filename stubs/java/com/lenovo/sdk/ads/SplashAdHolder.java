// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import android.view.ViewGroup;

import com.dm.sdk.ads.code.DMAdCloseType;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

/** A splash ad's state, and its show, click and close events passed on to the listener. */
public class SplashAdHolder implements DMTemplateAd.SplashAdListener {
    public AdListener listener;
    public AdSlot slot;
    public DMTemplateAd splashAd;
    public boolean shouldShow;
    public ViewGroup container;

    @Override
    public void onAdClick() {
        send(105);
    }

    @Override
    public void onAdShow() {
        send(103);
        send(104);
    }

    @Override
    public void onAdClose(DMAdCloseType type) {
        send(106);
    }

    private void send(int type) {
        if (listener != null) {
            listener.onEvent(new AdEvent2.Builder(type).setSlot(slot).build());
        }
    }
}

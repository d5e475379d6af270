/*
 * Receives the ad SDK's splash load and render callbacks for a SplashAdHolder and reports them to
 * the holder's listener as AdEvent2 events. A successful load stores the ad in the holder and
 * starts rendering. A successful render makes the holder the ad's splash listener. If the holder's
 * shouldShow flag is set and it has a container, the ad is then shown in that container. Load and
 * render failures both become event 102 with the SDK's code and message.
 */
package com.lenovo.sdk.ads;

import com.dm.sdk.ads.interfaces.ad.DMSplashAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

/**
 * 开屏广告监听器
 */
public class SplashAdListener implements DMSplashAdListener {
    public final SplashAdHolder owner;

    public SplashAdListener(SplashAdHolder splashAdHolder) {
        this.owner = splashAdHolder;
    }

    @Override
    public void onLoadFail(int code, String msg) {
        Logger.debug("#48 splash fail----> " + code + " ," + "msg: " + msg);
        if (owner.listener != null)
            owner.listener.onEvent(new AdEvent2.Builder(102).setSlot(owner.slot).setError(code, msg).build());
    }

    @Override
    public void onLoadSuccess(DMTemplateAd dmTemplateAd) {
        owner.splashAd = dmTemplateAd;
        Logger.debug("#48 splash loaded ----> ");

        if (owner.listener != null)
            owner.listener.onEvent(new AdEvent2.Builder(101).setSlot(owner.slot).build());
        try {
            // Any exception from startRender is swallowed, so the 101 event already sent is not
            // followed by an error event from here.
            owner.splashAd.startRender();
        } catch (Throwable e) {

        }
    }

    @Override
    public void onRenderFail(int code, String msg) {
        Logger.debug("#48 splash render fail----> " + code + " ," + "msg: " + msg);
        if (owner.listener != null)
            owner.listener.onEvent(new AdEvent2.Builder(102).setSlot(owner.slot).setError(code, msg).build());
    }

    @Override
    public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
        // Display uses the ad stored by onLoadSuccess, not this callback's argument. A render
        // without a prior successful load is therefore reported as error 40013, and that event
        // carries no slot.
        if (owner.splashAd == null) {
            Logger.info("#48 splash error splash view is null---->");
            if (owner.listener != null)
                owner.listener.onEvent(new AdEvent2.Builder(102).setError(40013, "广告返回为空！").build());
            return;
        }
        Logger.info("#48 splash render success----> " + dmTemplateAd + " " + dmTemplateAd.getBidPrice());
        owner.splashAd.setSplashAdListener(owner);
        if (owner.shouldShow) {
            if (owner.container != null) {
                //展示前移除view
                owner.container.removeAllViews();
                owner.splashAd.showSplashAd(owner.container);
            }
        }
    }
}

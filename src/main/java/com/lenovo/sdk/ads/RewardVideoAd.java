/*
 * Adapts a reward video template ad from the ad SDK to this module's AdListener events. loadAD
 * posts a RewardLoadTask to the UI thread. The SDK then calls onRenderSuccess, which stores the ad
 * in templateAd and registers this object for playback callbacks, or it calls onFailed or
 * onRenderFail. Each SDK callback here is turned into an AdEvent2 that carries the slot. showAD,
 * the bid reports and getECPM all act on templateAd; they do nothing, or return 0, until a render
 * has succeeded. destroy releases the ad.
 */
package com.lenovo.sdk.ads;

import android.app.Activity;
import android.os.Bundle;

import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.interfaces.ad.DMRewardAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

/**
 * 激励视频
 */
public class RewardVideoAd extends BaseRewardAd implements DMRewardAdListener, DMTemplateAd.RewardAdListener {

    public DMTemplateAd templateAd;

    public RewardVideoAd(Activity activity, AdSlot slot) {
        super(activity, slot);
    }

    @Override
    public void onAdClick() {
        Logger.debug("#48 reward video click---->");
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(105).setSlot(this.slot).build());
    }

    @Override
    public void onAdClose() {
        Logger.debug("#48 reward video close---->");
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(106).setSlot(this.slot).build());
    }

    @Override
    public void onAdShow() {
        // A single SDK show callback produces two events in a row, 103 then 104.
        Logger.debug("#48 reward video present---->");
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(103).setSlot(this.slot).build());
        Logger.debug("#48 reward video expose---->");
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(104).setSlot(this.slot).build());
    }

    @Override
    public void onFailed(int code, String msg) {
        Logger.debug("#48 reward video error---->" + msg);
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(102).setError(code, msg).setSlot(this.slot).build());
    }

    @Override
    public void onRenderFail(int code, String msg) {
        Logger.debug("#48 reward video render error---->" + msg);
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(102).setError(code, msg).setSlot(this.slot).build());
    }

    @Override
    public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
        // The ad is stored before the listener is told. A listener that calls showAD from the 101
        // or 201 event therefore finds templateAd already set.
        templateAd = dmTemplateAd;
        templateAd.setRewardAdListener(this);
        Logger.debug("#48 reward video loaded---->");
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(101).setSlot(this.slot).build());
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(201).setSlot(this.slot).build());
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, Bundle extraInfo) {
        Logger.debug("#48 reward video reward---->" + isRewardValid + " " + extraInfo);
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(107).setSlot(this.slot).build());
    }

    /**
     * Skipping is reported with the same code, 106, as closing, so a listener cannot tell the two
     * apart by code.
     */
    @Override
    public void onSkipVideo() {
        Logger.debug("#48 reward video skip---->");
        if (listener != null) {
            listener.onEvent(new AdEvent2.Builder(106).setSlot(this.slot).build());
        }
    }

    @Override
    public void onVideoComplete() {
        Logger.debug("#48 reward video complete---->");
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(206).setSlot(this.slot).build());
    }

    @Override
    public void onVideoError() {
        Logger.debug("#48 reward video error---->");
        // The SDK passes no code or message here, so the 102 event carries the fixed code 50003
        // and its own message.
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(102).setError(50003, "视频素材播放错误!").setSlot(this.slot).build());
    }

    @Override
    public void showAD() {
        // Shows on the activity that was passed at construction.
        showAD(activity);
    }

    @Override
    public void showAD(Activity activity) {
        // A missing ad, a null activity or an inactive activity each produce only a debug log. No
        // error event reaches the listener in these cases.
        if (templateAd != null && activity != null) {
            if (!ActivityUtils.isActivityActive(activity)) {
                Logger.debug("#48 reward video error----> 当前Context(Activity)不处于活跃状态");
                return;
            }
            templateAd.showRewardVideoAd(activity);
        } else {
            Logger.debug("#48 reward video error----> 请先调用加载");
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first. The template ad is then destroyed and cleared, so later
        // show, bid and getECPM calls find no ad.
        super.destroy();
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 until onRenderSuccess has stored an ad, and again after destroy or a reload
        // clears it.
        return templateAd != null ? (int) templateAd.getBidPrice() : 0;
    }

    @Override
    public void reportBidSuccess(int ecpm, int clientBid) {
        if (templateAd != null) {
            // Only the winning ecpm is forwarded to the SDK; clientBid is ignored.
            templateAd.biddingSuccess(ecpm);
        }
    }

    @Override
    public void reportBidFailed(int ecpm, int clientBid, String reason) {
        // The reason sent is always FLOOR_PRICE_OVERSHOOT. clientBid and reason are not used.
        if (templateAd != null) {
            templateAd.biddingFailed(ecpm, DMAdBiddingCode.FLOOR_PRICE_OVERSHOOT);
        }
    }

    @Override
    public void loadAD() {
        // The SDK load runs on the UI thread through RewardLoadTask, after the base class's loadAD
        // has run and the slot ids are logged.
        super.loadAD();
        Logger.info("#48 reward video----" + "aid >>>" + slot.aid + " pid >>>" + slot.pid);
        activity.runOnUiThread(new RewardLoadTask(this));
    }
}

/*
 * Loads a single feed template ad for a slot. loadAd posts a FeedLoadTask to the UI thread, and
 * the SDK later calls onSuccess or onFailed on this object. A non-null ad is wrapped in a
 * TemplateAdWrapper and delivered as a one-item list. A null ad, or any exception while wrapping,
 * is delivered as error 50004.
 */
package com.lenovo.sdk.ads;

import android.app.Activity;

import com.dm.sdk.ads.interfaces.template.DMLoadTemplateAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

import java.util.ArrayList;
import java.util.List;

/**
 * feed 信息流
 */
public class TemplateFeedAd extends AdLoader implements DMLoadTemplateAdListener {

    public TemplateFeedAd(Activity activity, AdSlot slot, AdListener listener) {
        super(activity, slot, listener);
    }

    @Override
    public void loadAd() {
        super.loadAd();
        try {
            Logger.info("#48 native express" + " --> aid--->" + slot.aid + " pid--->" + slot.pid);
            // If posting the task throws, error 20006 is delivered instead.
            activity.runOnUiThread(new FeedLoadTask(this));
        } catch (Throwable e) {
            deliverError(new AdError(20006, "资源加载错误: #48 native express load error"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onSuccess(DMTemplateAd dmTemplateAd) {
        // A result that arrives after isDestroy has been set to 2 is dropped and not delivered.
        if (isDestroy == 2) return;
        try {
            if (dmTemplateAd != null) {
                Logger.debug("#48 native express load success-->");
                List<AdProvider> objects = new ArrayList<>();
                // The wrapper's constructor registers listeners on the ad and starts rendering. An
                // exception from those SDK calls lands in the catch below and is reported as
                // 50004.
                objects.add(new TemplateAdWrapper(dmTemplateAd, activity));
                deliverAds(objects);
            } else {
                Logger.debug("#48 native express load fail, data empty-->");
                deliverError(new AdError(50004, "广告返回为空！"));
            }
        } catch (Throwable e) {
            Logger.debug("#48 native express error---->50004 msg->广告返回为空！");
            deliverError(new AdError(50004, "广告返回为空！"));
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        Logger.debug("#48 native express load fail--> code-> " + code + " msg-> " + msg);
        // The SDK's own code and message are passed through unchanged.
        deliverError(new AdError(code, msg));
    }
}

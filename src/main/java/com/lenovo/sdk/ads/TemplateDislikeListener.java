/*
 * Reports the template ad's dislike-item and close actions to the wrapper's listener as event 106.
 */
package com.lenovo.sdk.ads;

import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

/**
 * 广告不喜欢关闭监听
 */
public class TemplateDislikeListener implements DMTemplateAd.DislikeAdListener {
    public final TemplateAdWrapper adView;

    public TemplateDislikeListener(TemplateAdWrapper ad) {
        this.adView = ad;
    }

    @Override
    public void onItemClick(int position, String msg) {
        Logger.debug("#48 native express dislike item click-->" + msg);
        // Choosing a dislike item also empties the wrapper's container, hiding the ad. onClose
        // only sends the event.
        if (adView.container != null) {
            adView.container.removeAllViews();
        }
        // The listener is read from the wrapper when the callback runs, so a listener set after
        // construction still receives the event.
        AdListener listener = adView.listener;
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(106).build());
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
        Logger.debug("#48 native express close-->");
        AdListener listener = adView.listener;
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(106).build());
    }
}

/*
 * Wraps one feed template ad as an AdProvider whose view is an LXContainer created for the given
 * activity. The constructor registers a TemplateLoadListener, starts rendering, and registers a
 * TemplateDislikeListener. renderTemplate places the ad's template view in the container and sends
 * event 109. If the container, the ad or its view is missing, it sends 110 with code 50022
 * instead. Bid reports and getECPM act on the held ad. de destroys the ad, then empties and drops
 * the container, after which getView returns null.
 */
package com.lenovo.sdk.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.lenovo.sdk.mc.LXContainer;

/**
 * 广告模板包装类
 */
public class TemplateAdWrapper implements AdProvider {
    public DMTemplateAd templateAd;
    public AdListener listener;
    public LXContainer container;

    /**
     * Stores nothing. Only setListener sets the listener that events go to.
     */
    @Override
    public void attachListener(AdListener listener) {
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOptions(AdOptions options) {
    }

    @Override
    public void reportBidSuccess(int ecpm, int clientBid) {
        if (templateAd != null) {
            templateAd.biddingSuccess(ecpm);
        }
    }

    @Override
    public void reportBidFailed(int ecpm, int clientBid, String reason) {
        if (templateAd != null) {
            // The reason sent is always FLOOR_PRICE_OVERSHOOT. clientBid and reason are not used.
            templateAd.biddingFailed(ecpm, DMAdBiddingCode.FLOOR_PRICE_OVERSHOOT);
        }
    }

    @Override
    public int getECPM() {
        return templateAd != null ? (int) templateAd.getBidPrice() : 0;
    }

    @Override
    public void setBidECPM(int ecpm) {
    }

    @Override
    public void de() {
        if (templateAd != null) {
            templateAd.destroy();
            templateAd = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }

    public TemplateAdWrapper(DMTemplateAd templateAd, Activity activity) {
        this.templateAd = templateAd;
        this.container = new LXContainer(activity);
        // The load listener is registered before startRender, so render callbacks from that call
        // reach this wrapper.
        this.templateAd.setTemplateAdListener(new TemplateLoadListener(this));
        this.templateAd.startRender();
        this.templateAd.setDislikeAdListener(new TemplateDislikeListener(this));
    }

    /**
     * 渲染模板视图
     */
    public final void renderTemplate() {
        if (container == null || templateAd == null) {
            Logger.debug("#48 native express render container fail-->");
            if (listener != null)
                listener.onEvent(new AdEvent2.Builder(110).setError(50022, "广告模板渲染失败").build());
            return;
        }
        View adView = templateAd.getTemplateView();
        if (adView == null) {
            Logger.debug("#48 native express render view fail-->");
            if (listener != null)
                listener.onEvent(new AdEvent2.Builder(110).setError(50022, "广告模板渲染失败").build());
            return;
        }
        Logger.debug("#48 native express render success-->");
        container.removeAllViews();
        // Old children are removed first, so repeated renders leave only the current template
        // view, sized to fill the container.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null)
            listener.onEvent(new AdEvent2.Builder(109).build());
    }
}

/*
 * Implements DMTemplateAd as a holder that keeps a template view, a bid price and one listener
 * each for load, interaction and splash events, and hands them back through getters. The state is
 * only set and read through these plain accessors.
 */
package com.dm.sdk.ad.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dm.sdk.ads.interfaces.template.DMTemplateAd;

public class TemplateAdWrapper implements DMTemplateAd {
    /**
     * Stays 0 until setBidPrice is called. The value is kept exactly as given, with no unit or
     * range check.
     */
    public long bidPrice = 0L;
    public DMTemplateAd.AdListener adListener;
    public DMTemplateAd.AdInteractionListener interactionListener;
    public DMTemplateAd.SplashAdListener splashListener;
    public View templateView;

    public TemplateAdWrapper() {
    }

    /**
     * Stores the given view by reference; getTemplateView returns null until this is called.
     */
    public void setTemplateView(View selfRenderView) {
        this.templateView = selfRenderView;
    }

    @Nullable
    public View getTemplateView() {
        return this.templateView;
    }

    public DMTemplateAd.AdListener getAdListener() {
        return this.adListener;
    }

    /**
     * Two overloads share this name and are chosen by the argument's compile-time type. An
     * AdListener goes to adListener and an AdInteractionListener goes to interactionListener, so
     * setting one leaves the other untouched.
     */
    public void setTemplateAdListener(DMTemplateAd.AdListener listener) {
        this.adListener = listener;
    }

    public void setTemplateAdListener(DMTemplateAd.AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Nullable
    public DMTemplateAd.AdInteractionListener getInteractionListener() {
        return this.interactionListener;
    }

    public void setSplashAdListener(DMTemplateAd.SplashAdListener listener) {
        this.splashListener = listener;
    }

    @Nullable
    public DMTemplateAd.SplashAdListener getSplashListener() {
        return this.splashListener;
    }

    public void showRewardVideoAd(@NonNull Activity activity) {
    }

    public void showInteractionAd(@NonNull Activity activity) {
    }

    public void showSplashAd(@NonNull ViewGroup container) {
    }

    public void startRender() {
    }

    public void setRewardAdListener(DMTemplateAd.RewardAdListener listener) {
    }

    public void setDislikeAdListener(DMTemplateAd.DislikeAdListener listener) {
    }

    public void setBidPrice(long price) {
        this.bidPrice = price;
    }

    public long getBidPrice() {
        return this.bidPrice;
    }

    @Override
    public void destroy() {

    }

}

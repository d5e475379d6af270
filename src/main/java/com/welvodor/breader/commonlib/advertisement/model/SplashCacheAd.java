/*
 * Puts a fetched splash view into the caller's container and reports the show and each click to
 * the listener; isSplashAd returning true marks it apart from other CachedAd kinds.
 */
package com.welvodor.breader.commonlib.advertisement.model;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.welvodor.breader.commonlib.advertisement.callback.SplashAdListener;

/** A fetched splash ad: its view is put into the container given when it shows. */
public class SplashCacheAd extends CachedAd {
    public View mSplashView;

    @Override
    public boolean isSplashAd() {
        return true;
    }

    public void bindBookSplashView(Activity activity, FrameLayout container, int adPos, final SplashAdListener listener) {
        // With no activity, container or view there is nothing to show, so the listener hears
        // onAdClose and the caller can move on as if the splash had ended.
        if (activity == null || container == null || mSplashView == null) {
            if (listener != null) {
                listener.onAdClose();
            }
            return;
        }
        // Clearing first leaves this splash as the container's only child.
        container.removeAllViews();
        container.addView(mSplashView);
        mSplashView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick();
            }
        });
        setIsShow(true);
        if (listener != null) {
            listener.onAdShow();
        }
    }
}

package com.welvodor.breader.commonlib.advertisement.model;

import android.app.Activity;

import com.welvodor.breader.commonlib.advertisement.callback.VideoAdCallbackAdapter;

/**
 * A loaded full screen or reward video. show plays it; the network's events come back through the
 * onVideo* methods and reach the callback given to show.
 */
public abstract class CachedVideoAd extends CachedAd {
    protected VideoAdCallbackAdapter showCallback;

    public void show(Activity activity, VideoAdCallbackAdapter callback) {
        this.showCallback = callback;
        showInternal(activity);
    }

    /** Plays the video on the given Activity. */
    public abstract void showInternal(Activity activity);

    public void onVideoShow() {
        setIsShow(true);
        if (showCallback != null) {
            showCallback.onShow();
        }
    }

    public void onVideoClick() {
        if (showCallback != null) {
            showCallback.onClick();
        }
    }

    public void onVideoClose() {
        if (showCallback != null) {
            showCallback.onClose();
        }
    }

    public void onVideoPlayCompletion() {
        if (showCallback != null) {
            showCallback.onPlayCompletion();
        }
    }

    public void onVideoSkip() {
        if (showCallback != null) {
            showCallback.onAdSkip();
        }
    }

    public void onVideoFailed(int code, String msg) {
        if (showCallback != null) {
            showCallback.onFailed(code, msg, adPosItem);
        }
    }
}

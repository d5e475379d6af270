/*
 * Every VideoAdCallback method, plus onAdSkip, has an empty body, so a subclass overrides only the
 * events it handles.
 */
package com.welvodor.breader.commonlib.advertisement.callback;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedVideoAd;

/** A video ad callback that does nothing until a screen overrides what it needs. */
public class VideoAdCallbackAdapter implements VideoAdCallback {
    @Override
    public void onLoad() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onFailed(int code, String msg, AdConfigModel.AdPosItem adPosItem) {
    }

    @Override
    public void onPlayCompletion() {
    }

    @Override
    public void onFetchSuccess(CachedVideoAd ad) {
    }

    /**
     * onAdSkip is not part of VideoAdCallback, so it is reachable only through a reference typed
     * as this adapter or a subclass.
     */
    public void onAdSkip() {
    }
}

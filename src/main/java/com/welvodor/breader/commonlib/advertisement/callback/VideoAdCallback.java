package com.welvodor.breader.commonlib.advertisement.callback;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedVideoAd;

/** Events of a full screen or reward video, from its load to its close. */
public interface VideoAdCallback {
    void onLoad();

    void onShow();

    void onClick();

    void onClose();

    void onFailed(int code, String msg, AdConfigModel.AdPosItem adPosItem);

    void onPlayCompletion();

    void onFetchSuccess(CachedVideoAd ad);
}

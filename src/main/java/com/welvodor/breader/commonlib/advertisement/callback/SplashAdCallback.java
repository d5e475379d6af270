/*
 * Only the failure event carries data, a message and the position's config; the others are bare
 * signals.
 */
package com.welvodor.breader.commonlib.advertisement.callback;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;

/** Splash ad events. */
public interface SplashAdCallback {
    void onAdFail(String msg, AdConfigModel.AdPosItem adPosItem);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}

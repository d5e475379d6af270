package com.welvodor.breader.commonlib.a.f0;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;

/** Splash ad events. */
public interface k {
    void onAdFail(String msg, AdConfigModel.AdPosItem adPosItem);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}

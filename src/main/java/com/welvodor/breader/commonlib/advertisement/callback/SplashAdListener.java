package com.welvodor.breader.commonlib.advertisement.callback;

/** A bound splash ad's events. */
public interface SplashAdListener {
    void onAdShow();

    void onAdClose();

    void onAdClick();
}

package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

/** Told when a bound native ad turns out to be a video ad. */
public interface VideoAdShowListener {
    void onShowVideoAd();
}

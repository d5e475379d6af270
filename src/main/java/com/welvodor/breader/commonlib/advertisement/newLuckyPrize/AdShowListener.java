package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

/** Asked by a banner row to show a full-screen ad; bottom tells the bottom banner from the top one. */
public interface AdShowListener {
    void onShowInterstitialAd(boolean bottom);

    void onShowRewardVideoAd(boolean bottom);
}

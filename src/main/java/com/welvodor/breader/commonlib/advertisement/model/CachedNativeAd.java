package com.welvodor.breader.commonlib.advertisement.model;

/** A fetched native ad held by a screen; pause and resume follow the screen (the ad layer fills in the rest). */
public class CachedNativeAd {
    public void adPause() {
    }

    public void adResume() {
    }
}

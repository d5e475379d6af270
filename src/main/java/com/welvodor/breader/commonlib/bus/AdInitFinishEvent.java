package com.welvodor.breader.commonlib.bus;

/** Posted when the ad SDKs are ready: whether from a cached splash, and whether the shelf banner is. */
public class AdInitFinishEvent {
    public boolean isCacheSplash;
    public boolean isBookShelfBanner;
}

// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

/** The ids of the views in an app's native ad layout. */
public class GMViewBinder {
    public final int logoLayoutId;
    public final int mediaViewId;

    public GMViewBinder(int logoLayoutId, int mediaViewId) {
        this.logoLayoutId = logoLayoutId;
        this.mediaViewId = mediaViewId;
    }
}

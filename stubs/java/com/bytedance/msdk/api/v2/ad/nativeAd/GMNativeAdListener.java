// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

/** A registered native ad's exposure and clicks. */
public interface GMNativeAdListener {
    void onAdShow();

    void onAdClick();
}

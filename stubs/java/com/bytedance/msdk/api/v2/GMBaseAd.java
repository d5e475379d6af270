// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import stubs.adserver.AdServerClient;

/** An ad of one code id; once loaded it holds the ad the server sent. */
public class GMBaseAd {
    protected final Context context;
    protected final String codeId;
    protected AdServerClient.Ad data;

    protected GMBaseAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    /** The code id of the network that filled the ad; empty before it is loaded. */
    public String getAdNetworkRitId() {
        return data == null ? "" : data.codeId;
    }

    /** Reports the exposure to the server. */
    protected void trackShow() {
        if (data != null) {
            AdServerClient.track(data.impressionUrls);
        }
    }

    protected void trackClick() {
        if (data != null) {
            AdServerClient.track(data.clickUrls);
        }
    }
}

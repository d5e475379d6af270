// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.custom;

/** A custom network's failure. */
public class GMCustomAdError {
    public final int code;
    public final String msg;

    public GMCustomAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2;

/** Told once the SDK's setting config has loaded and ads may be asked for. */
public interface GMSettingConfigCallback {
    void configLoad();
}

// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.custom.bean;

/** What the SDK tells a custom network's adapter about the slot it loads for. */
public class GMCustomServiceConfig {
    private final String adnName;
    private final String slotId;
    private final String adapterJson;

    public GMCustomServiceConfig(String adnName, String slotId, String adapterJson) {
        this.adnName = adnName;
        this.slotId = slotId;
        this.adapterJson = adapterJson;
    }

    public String getADNNetworkName() {
        return adnName;
    }

    public String getADNNetworkSlotId() {
        return slotId;
    }

    public String getCustomAdapterJson() {
        return adapterJson;
    }
}

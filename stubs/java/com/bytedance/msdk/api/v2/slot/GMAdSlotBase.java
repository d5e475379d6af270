// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.slot;

import java.util.Map;

/** What a load asks for. */
public class GMAdSlotBase {
    public int width;
    public int height;
    public int timeOut = 3000;
    public int adCount = 1;
    public int adStyleType;
    public int orientation;
    public boolean muted;
    public float volume;
    public String userId;
    public String rewardName;
    public int rewardAmount;
    public Map<String, String> customData;
    public int downloadType;
    public boolean bidNotify;
    public boolean useSurfaceView;
    public GMAdSlotBaiduOption baiduOption;
    public GMAdSlotGDTOption gdtOption;

    public int getAdCount() {
        return adCount;
    }
}

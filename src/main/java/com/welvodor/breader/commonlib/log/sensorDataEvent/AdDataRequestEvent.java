/*
 * An AdDataRequest event for a video position. newVideoEvent makes it, and it is sent once the
 * outcome is known through one of the two track methods, each of which sets lw_is_success first.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Whether an ad position had a usable configuration when the app wanted an ad for it. */
public class AdDataRequestEvent extends AdEvent {
    @Expose
    @SerializedName("lw_ad_type")
    private String adType;
    @Expose
    @SerializedName("lw_ad_pos")
    private int adPos;
    @Expose
    @SerializedName("lw_is_success")
    private boolean success;

    private AdDataRequestEvent(String adType, int adPos) {
        super("AdDataRequest");
        this.adType = adType;
        this.adPos = adPos;
    }

    public static AdDataRequestEvent newVideoEvent(int adPos) {
        return new AdDataRequestEvent("video", adPos);
    }

    public void trackSuccessWithVideoItem() {
        success = true;
        track();
    }

    /**
     * Sends success as false; the position and type stay as the factory set them.
     */
    public void trackFailedWhenNoAdPosItem() {
        success = false;
        track();
    }
}

/*
 * An analytics event named AdVideoPlay whose fields are sent under the lw_ names of their
 * annotations. It is made only through newAppExitVideoReward, which fixes the scene, then filled
 * by the chained setters and sent by trackVideoPlay. Any field no setter filled keeps 0 or null.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;

/** How a reward video ended for the user: played and rewarded, or why not. */
public class AdConversionEvent extends AdEvent {
    @Expose
    @SerializedName("lw_scene")
    private String scene;
    @Expose
    @SerializedName("lw_play_status")
    private int playStatus;
    @Expose
    @SerializedName("lw_error_code")
    private int errorCode;
    @Expose
    @SerializedName("lw_error_msg")
    private String errorMsg;
    @Expose
    @SerializedName("lw_ad_pos")
    private int adPos;
    @Expose
    @SerializedName("lw_ad_code_id")
    private String adCodeId;
    @Expose
    @SerializedName("lw_advertiser_id")
    private int advertiserId;
    @Expose
    @SerializedName("lw_task_id")
    private String taskId;
    @Expose
    @SerializedName("lw_reward_type")
    private int rewardType;
    @Expose
    @SerializedName("lw_reward_num")
    private int rewardNum;

    /**
     * Private, so each event starts from a factory that sets its scene and play result.
     */
    private AdConversionEvent(String scene, int playStatus, int errorCode, String errorMsg) {
        super("AdVideoPlay");
        this.scene = scene;
        this.playStatus = playStatus;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The exit offer's reward video: its play status, error code and message. */
    public static AdConversionEvent newAppExitVideoReward(int playStatus, int errorCode, String errorMsg) {
        return new AdConversionEvent("app_exit", playStatus, errorCode, errorMsg);
    }

    public AdConversionEvent setupAdPosItem(AdConfigModel.AdPosItem adPosItem) {
        // A null item leaves the position, code id and advertiser at 0, null and 0.
        if (adPosItem != null) {
            adPos = adPosItem.getAdPos();
            adCodeId = adPosItem.getAdnCodeId();
            advertiserId = adPosItem.getAdvertiserId();
        }
        return this;
    }

    public AdConversionEvent setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    /**
     * The reward type and number are set together, as one reward.
     */
    public AdConversionEvent setReward(int rewardType, int rewardNum) {
        this.rewardType = rewardType;
        this.rewardNum = rewardNum;
        return this;
    }

    /**
     * Call this after the setters; it hands the event, as it stands, to the base class's track.
     */
    public void trackVideoPlay() {
        track();
    }
}

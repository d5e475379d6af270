package com.dm.sdk.ads.config;

/**
 * One ad request's settings. The slot id set by setCodeId is the one field that every format reads,
 * under the name its request uses. Sizes left at 0 mean "use the layout's own".
 */
public class DMAdConfig {
    private String codeId = "";
    private String userId = "";
    private String extra = "";
    private float bannerWidth;
    private float bannerHeight;
    private float imageWidth;
    private float imageHeight;
    private float mediaWidth;
    private float mediaHeight;
    private float height;

    public DMAdConfig setCodeId(String codeId) {
        this.codeId = codeId == null ? "" : codeId;
        return this;
    }

    /** The user a reward video is watched for; the reward check sends it. */
    public DMAdConfig setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
        return this;
    }

    public String getPlacementId() {
        return codeId;
    }

    public String getAdpId() {
        return codeId;
    }

    public String getSlotId() {
        return codeId;
    }

    public String getAdId() {
        return codeId;
    }

    public String getAdZoneId() {
        return codeId;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }

    public float getBannerWidth() {
        return bannerWidth;
    }

    public float getBannerHeight() {
        return bannerHeight;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public float getMediaWidth() {
        return mediaWidth;
    }

    public float getMediaHeight() {
        return mediaHeight;
    }

    public float getHeight() {
        return height;
    }
}

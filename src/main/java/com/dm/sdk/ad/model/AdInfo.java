/*
 * Holds one ad as public fields with getters and setters: identity, display text, self-rendered
 * material, URLs for landing, image, page, click and deeplink, lists of tracking URLs, and a free
 * extra string. The nested TrackInfo groups tracking URLs under a level, and AdMaterialInfo
 * carries headline, images and other creative text. DownloadNotifier.startDownload reads adId as
 * the APK file name and clickUrl as the address it downloads.
 */
package com.dm.sdk.ad.model;

import com.dm.sdk.event.BaseListener;

import java.util.List;

/**
 * 广告信息
 */

public class AdInfo {

    public int type;

    // 创意标识
    public String adId;

    public String adTag;

    //来源
    public String sourceName;

    public String title;

    public String desc;

    public String subTitle;

    // 按钮文字
    public String buttonText;

    //自渲染素材
    public AdMaterialInfo material;

    /**
     * 创建时间
     */
    public long createTime;

    public int status;

    public String landingUrl;

    public String imageUrl;

    public String pageUrl;

    /**
     * DownloadNotifier.startDownload uses this single URL, not any entry of clickUrls, as the
     * address of the APK it downloads.
     */
    public String clickUrl;

    public String deeplinkUrl;

    /**
     * Kept separately from clickUrl; the two are set and read independently, and nothing here
     * keeps them in step.
     */
    public List<String> clickUrls;

    public List<String> impressionUrls;

    public List<String> winUrls;

    public List<String> imageUrls;

    /**
     * Each entry pairs its own URL list with a level, so tracking URLs can be grouped by level
     * rather than kept in one flat list.
     */
    public List<TrackInfo> trackInfos;

    public String extra;

    /**
     * DownloadNotifier.startDownload turns this id into the APK file name. An empty id makes it
     * fall back to the current time in milliseconds, and an id containing a path separator stops
     * that download before it starts.
     */
    public String getAdId() {
        return adId;
    }

    public void setVersion(int version) {

    }

    public void setExpireTime(long expireTime) {

    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getImpressionUrls. The other list setters in this class store references the same way.
     */
    public void setImpressionUrls(List<String> urls) {
        impressionUrls = urls;
    }

    public void setReserved(String reserved) {

    }

    public void setMaterial(AdMaterialInfo materialInfo) {
        this.material = materialInfo;
    }

    public void setWinUrls(List<String> winUrls) {
        this.winUrls = winUrls;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setDelay(int delay) {

    }

    /**
     * createTime is a plain long with no unit checked here. Nothing in this class sets it
     * automatically, so it stays 0 until this is called.
     */
    public void setCreateTime(long time) {
        createTime = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCacheTime(long cacheTime) {

    }

    public void setTrackInfos(List<TrackInfo> trackInfos) {
        this.trackInfos = trackInfos;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setImageUrls(List<String> urls) {
        this.imageUrls = urls;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public String getDesc() {
        return desc;
    }

    public void setNoticeText(String noticeText) {

    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtraInfo(String extraInfo) {

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }


    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }


    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMark(String mark) {

    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSign(String sign) {

    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Returns the material under its BaseListener type, which AdMaterialInfo implements. Callers
     * that need headline, images or other fields must cast it back to AdMaterialInfo, and they get
     * null if setMaterial was never called.
     */
    public BaseListener getMaterial() {
        return material;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getImpressionUrls() {
        return impressionUrls;
    }

    public int getType() {
        return type;
    }

    public List<String> getWinUrls() {
        return winUrls;
    }

    public int getStatus() {
        return status;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Groups a list of tracking URLs with a level number. The level is stored as given, and
     * nothing in this class orders the entries or checks the level.
     */
    public static class TrackInfo {
        /**
         * 追踪url 列表
         */
        public List<String> urls;

        /**
         * 追踪url 列表层级
         */
        public int level;

        public int getLevel() {
            return level;
        }

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public List<String> getUrls() {
            return urls;
        }
    }

    /**
     * Self-rendered creative content of an ad. It implements BaseListener, which is the type
     * AdInfo.getMaterial returns it under. Its fields are public and are also set through setters
     * that store the given references.
     */
    public static class AdMaterialInfo implements BaseListener {
        public String headline;//标题
        public List<String> images;//封面图
        public String description;//描述
        public String iconUrl;//图标
        public String brandName;//品牌
        public String source;//来源
        public String author;//作者

        public String getHeadline() {
            return headline;
        }

        public void setPriority(int priority) {

        }

        public void setHeadline(String headline) {
            this.headline = headline;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getDescription() {
            return description;
        }

        public void setWeight(int weight) {

        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setOrder(int order) {

        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public List<String> getImages() {
            return images;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor() {
            return author;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }


    }
}

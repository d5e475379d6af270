/*
 * Every bind variant ends in bind, either directly or through bindView(ViewGroup, int), so the
 * base class treats all networks alike: it sets listeners on the click views and then reports one
 * exposure. Exposure and click reports go to NativeAdManager.adStatistics with statisticsParams,
 * then to clickListener if one is set. The format getters work out the layout a screen should use
 * from the material fields alone.
 */
package com.welvodor.breader.commonlib.advertisement.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.newLuckyPrize.VideoAdShowListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A native ad: its material, and the binders that put it into a screen's views. Binding registers
 * the given views for clicks and reports the exposure once; a network's subclass renders its own
 * view or reports to its network on top.
 */
public class CachedNativeAd extends CachedAd {
    public String mTitle;
    public String mDesc;
    public String mIconUrl;
    public String mContentImg;
    public List<String> mMultiImg;
    public String mVideoUrl;
    public String mBtnDesc;
    public String mApkPrivacyAgreement;
    public ApkInfo mApkInfo;
    public LiveAdData mLiveAdData;
    public int mCoin;
    public int mNoAdMinute;
    public int currentIndex;
    public boolean vertical;
    /**
     * May stay null; both reports check it before calling.
     */
    protected NativeAdClickListener clickListener;
    /**
     * Sent with every exposure and click report; addStatisticsParams overwrites the value under a
     * key that is already present.
     */
    protected final Map<String, String> statisticsParams = new HashMap<>();
    protected ViewGroup rootView;
    /**
     * Guards onAdExposed, so repeated binds of the same ad report a single exposure.
     */
    protected boolean exposed;

    @Override
    public boolean isNativeFeedAd() {
        return true;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * An empty or null mBtnDesc falls back to a fixed label, the download one when the ad carries
     * ApkInfo.
     */
    public String getBtnDesc() {
        if (!TextUtils.isEmpty(mBtnDesc)) {
            return mBtnDesc;
        }
        return isAppAd() ? "立即下载" : "查看详情";
    }

    /**
     * The base class's default drawable for the ad's source mark.
     */
    public int getAdvertiserLogo() {
        return R.drawable.ad_advertiser_logo;
    }

    /**
     * Whether ApkInfo is present alone decides whether this is an app ad.
     */
    public boolean isAppAd() {
        return mApkInfo != null;
    }

    /**
     * Any non-empty mVideoUrl makes the ad a video ad, whatever images it has.
     */
    public boolean isNativeVideoAd() {
        return !TextUtils.isEmpty(mVideoUrl);
    }

    public boolean isVerticalAd() {
        return vertical;
    }

    /**
     * The format checks split on mVideoUrl, vertical and mContentImg. No video, vertical false and
     * a content image gives a big image ad. The same with vertical true gives a vertical image ad.
     * A video with vertical true gives a vertical video ad. An ad with neither a video nor a
     * content image matches none of the image checks.
     */
    public boolean isNativeBigImgAd() {
        return !isNativeVideoAd() && !vertical && !TextUtils.isEmpty(mContentImg);
    }

    public boolean isNativeVerticalImgAd() {
        return !isNativeVideoAd() && vertical && !TextUtils.isEmpty(mContentImg);
    }

    public boolean isNativeVerticalVideoAd() {
        return isNativeVideoAd() && vertical;
    }

    public boolean isLiveAd() {
        return mLiveAdData != null;
    }

    /**
     * All network checks answer false in this base class.
     */
    public boolean isCSJNativeAd() {
        return false;
    }

    public boolean isGDTNativeAd() {
        return false;
    }

    public boolean isVIVOAd() {
        return false;
    }

    public boolean isLenovoAd() {
        return false;
    }

    public boolean isJDAd() {
        return false;
    }

    public boolean isUBIXAd() {
        return false;
    }

    public boolean isBKBRAd() {
        return false;
    }

    public boolean isBKFlAd() {
        return false;
    }

    public boolean isBKLrAd() {
        return false;
    }

    public boolean isBKOWAd() {
        return false;
    }

    public boolean isMIAd() {
        return false;
    }

    public void setClickListener(NativeAdClickListener listener) {
        this.clickListener = listener;
    }

    public void addStatisticsParams(String key, String value) {
        statisticsParams.put(key, value);
    }

    /** The ad's video player, or null for an ad without a video. */
    public View getVideoView(Context context) {
        return null;
    }

    /** A container of the ad's own that a screen may inflate its layout into. */
    public ViewGroup getRootView(Activity activity) {
        // Built once, on the first call with a non-null activity, and returned again on later
        // calls; a null activity before that yields null.
        if (rootView == null && activity != null) {
            rootView = new FrameLayout(activity);
        }
        return rootView;
    }

    public void bindView(ViewGroup container, int adPos) {
        // The container itself is the only click view.
        bind(container, Collections.<View>singletonList(container), adPos);
    }

    public void bindView(Activity activity, View view, int adPos) {
        bind(view, Collections.singletonList(view), adPos);
    }

    public void bindView(Activity activity, View view, int adPos, VideoAdShowListener listener) {
        bind(view, Collections.singletonList(view), adPos);
        // The listener hears only about video ads, and only after bind has reported the exposure.
        if (listener != null && isNativeVideoAd()) {
            listener.onShowVideoAd();
        }
    }

    public void bindViewWithSize(ViewGroup container, int width, int height, int adPos) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Without layout params the size is skipped and the ad is bound as it is.
        if (params != null) {
            params.width = width;
            params.height = height;
            container.setLayoutParams(params);
        }
        bindView(container, adPos);
    }

    public void bindViewWithMargin(ViewGroup container, int margin, int adPos) {
        // Replaces only the left and right padding; the top and bottom are kept.
        container.setPadding(margin, container.getPaddingTop(), margin, container.getPaddingBottom());
        bindView(container, adPos);
    }

    public void bindViewWithLenovo(Activity activity, int adPos) {
        // With no container and no click views, this only reports the exposure.
        bind(null, Collections.<View>emptyList(), adPos);
    }

    public void bindViewWithFl(Activity activity, View view, List<View> clickViews, int mediaId, int imgId, int adPos) {
        bind(view, clickViews, adPos);
    }

    public void bindViewWithLR(Activity activity, ViewGroup container, int adPos) {
        bindView(container, adPos);
    }

    public void bindViewWithVIVO(Activity activity, VivoNativeAdContainer container, View videoView, int adPos) {
        bindView(container, adPos);
    }

    public void bindViewWithBKBR(Activity activity, ViewGroup container, List<View> clickViews, int adPos) {
        bind(container, clickViews, adPos);
    }

    public void bindViewWithGDT(Activity activity, NativeAdContainer container, MediaView mediaView, List<View> clickViews, List<ImageView> imageViews, int adPos) {
        bind(container, clickViews, adPos);
    }

    public void bindViewWithJD(Activity activity, ViewGroup container, VideoView videoView, List<View> clickViews, int adPos) {
        bind(container, clickViews, adPos);
    }

    public void bindViewWithOW(Activity activity, FrameLayout container, FrameLayout mediaContainer, List<View> clickViews, int adPos) {
        bind(container, clickViews, adPos);
    }

    /**
     * Returns the container it was given, after binding it.
     */
    public FrameLayout bindViewWithUBIX(Activity activity, List<View> clickViews, FrameLayout container, ViewGroup adView, int adPos) {
        bind(container, clickViews, adPos);
        return container;
    }

    public void bindViewWithXiaoMi(Activity activity, ViewGroup container, int adPos) {
        bindView(container, adPos);
    }

    /**
     * Registers the click views and reports the exposure. A network that renders its own view
     * overrides this.
     */
    protected void bind(View container, List<View> clickViews, int adPos) {
        // Iterates a copy, so a change to the caller's list cannot disturb the loop; null entries
        // get no listener.
        List<View> views = new ArrayList<>(clickViews);
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAdClicked();
                    }
                });
            }
        }
        // Called on every bind; onAdExposed itself drops the repeats.
        onAdExposed();
    }

    /** The ad was seen: reported once, to the statistics and the screen's listener. */
    public void onAdExposed() {
        // exposed is never reset, so an ad reports its exposure once over its lifetime, even when
        // bound into new views.
        if (exposed) {
            return;
        }
        exposed = true;
        // Marks the ad shown through CachedAd's flag, which isShow then reports.
        setIsShow(true);
        NativeAdManager.adStatistics("AD_EXPOSURE", adPosItem, statisticsParams);
        if (clickListener != null) {
            clickListener.onExposure(this);
        }
    }

    /** The ad was tapped. */
    public void onAdClicked() {
        // Unlike exposure, every tap is reported; there is no once-only flag.
        NativeAdManager.adStatistics("AD_CLICK", adPosItem, statisticsParams);
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }
}

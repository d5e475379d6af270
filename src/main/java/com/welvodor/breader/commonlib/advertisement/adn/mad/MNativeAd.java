/*
 * Adapts a loaded native ad for the app's own layouts. The constructor copies the title,
 * description, images, video and button text into CachedNativeAd's fields. It also registers
 * itself for the SDK's show and click events, which it passes on to the base class's exposure and
 * click handling.
 */
package com.welvodor.breader.commonlib.advertisement.adn.mad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import java.util.ArrayList;
import java.util.List;

/** A GroMore native ad: its material, bound through the SDK, which counts exposure and clicks. */
public class MNativeAd extends CachedNativeAd implements GMNativeAdListener {
    private final GMNativeAd gmNativeAd;

    public MNativeAd(GMNativeAd gmNativeAd, AdConfigModel.AdPosItem adPosItem) {
        this.gmNativeAd = gmNativeAd;
        this.adPosItem = adPosItem;
        mTitle = gmNativeAd.getTitle();
        mDesc = gmNativeAd.getDescription();
        mContentImg = gmNativeAd.getImageUrl();
        mIconUrl = gmNativeAd.getIconUrl();
        // An empty video URL becomes null, so only a non-empty value means the ad has video.
        mVideoUrl = TextUtils.isEmpty(gmNativeAd.getVideoUrl()) ? null : gmNativeAd.getVideoUrl();
        mBtnDesc = gmNativeAd.getActionText();
        gmNativeAd.setNativeAdListener(this);
    }

    @Override
    protected void bind(View container, List<View> clickViews, int adPos) {
        List<View> views = new ArrayList<>();
        // Null entries, such as a view a layout lacks, are dropped into a new list; the caller's
        // list is not changed.
        for (View view : clickViews) {
            if (view != null) {
                views.add(view);
            }
        }
        // A container that is not a ViewGroup is passed to the SDK as null.
        gmNativeAd.registerView(container instanceof ViewGroup ? (ViewGroup) container : null, views);
    }

    @Override
    public void onAdShow() {
        onAdExposed();
    }

    @Override
    public void onAdClick() {
        onAdClicked();
    }
}

// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import java.util.List;

/**
 * A custom network's native ad: the adapter fills in its material and registers its views, and
 * reports its events through the call* methods to the SDK's listener.
 */
public class GMCustomNativeAd {
    /** The SDK's side of the ad's events. */
    public interface EventListener {
        void onShow();

        void onClick();
    }

    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private List<String> imageList;
    private int adImageMode;
    private int imageWidth;
    private int imageHeight;
    private String source;
    private int interactionType;
    private double biddingPrice;
    private EventListener eventListener;

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The big image, or the first of several. */
    public String getImageUrl() {
        return imageUrl != null || imageList == null || imageList.isEmpty() ? imageUrl : imageList.get(0);
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setAdImageMode(int mode) {
        this.adImageMode = mode;
    }

    public int getAdImageMode() {
        return adImageMode;
    }

    public void setImageWidth(int width) {
        this.imageWidth = width;
    }

    public void setImageHeight(int height) {
        this.imageHeight = height;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setInteractionType(int type) {
        this.interactionType = type;
    }

    public void setBiddingPrice(double price) {
        this.biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, GMViewBinder viewBinder) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public final void callNativeAdShow() {
        if (eventListener != null) {
            eventListener.onShow();
        }
    }

    public final void callNativeAdClick() {
        if (eventListener != null) {
            eventListener.onClick();
        }
    }

    public final void callNativeVideoStart() {
    }

    public final void callNativeVideoPause() {
    }

    public final void callNativeVideoCompleted() {
    }

    public final void callNativeVideoError(GMCustomAdError error) {
    }
}

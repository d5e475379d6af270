// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;

import java.util.Collections;
import java.util.List;

import stubs.adserver.AdServerClient;

/**
 * A native ad's material; registering its views counts the exposure and their taps as clicks. An
 * ad of a custom network is registered through that network's adapter, which reports them.
 */
public class GMNativeAd extends GMBaseAd {
    private final GMCustomNativeAd custom;
    private GMNativeAdListener listener;

    public GMNativeAd(Context context, String codeId, AdServerClient.Ad data) {
        super(context, codeId);
        this.data = data;
        this.custom = null;
    }

    public GMNativeAd(Context context, String codeId, GMCustomNativeAd custom) {
        super(context, codeId);
        this.custom = custom;
        custom.setEventListener(new GMCustomNativeAd.EventListener() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    @Override
    public String getAdNetworkRitId() {
        return custom != null ? codeId : super.getAdNetworkRitId();
    }

    public String getTitle() {
        return custom != null ? custom.getTitle() : data.title;
    }

    public String getDescription() {
        return custom != null ? custom.getDescription() : data.description;
    }

    public String getImageUrl() {
        return custom != null ? custom.getImageUrl() : data.imageUrl;
    }

    public String getIconUrl() {
        return custom != null ? custom.getIconUrl() : data.iconUrl;
    }

    public String getVideoUrl() {
        return custom != null ? null : data.videoUrl;
    }

    public String getActionText() {
        return custom != null ? null : data.actionText;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public void registerView(ViewGroup container, List<View> clickViews) {
        if (custom != null) {
            TTNativeAdView root;
            if (container instanceof TTNativeAdView) {
                root = (TTNativeAdView) container;
            } else {
                root = new TTNativeAdView(container.getContext());
                container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            custom.registerViewForInteraction(root, clickViews, Collections.<View>emptyList(), new GMViewBinder(0, 0));
            return;
        }
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick();
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
        }
        // Exposure is counted as soon as the views are registered here. The real SDK reports
        // onAdShow only once the ad is actually seen on screen.
        trackShow();
        if (listener != null) {
            listener.onAdShow();
        }
    }
}

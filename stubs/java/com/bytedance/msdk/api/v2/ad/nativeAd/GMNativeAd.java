// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMAdData;
import com.bytedance.msdk.api.v2.GMBaseAd;

import java.util.List;

/** A native ad's material; registering its views counts the exposure and their taps as clicks. */
public class GMNativeAd extends GMBaseAd {
    private GMNativeAdListener listener;

    public GMNativeAd(Context context, String codeId, GMAdData data) {
        super(context, codeId);
        this.data = data;
    }

    public String getTitle() {
        return data.title;
    }

    public String getDescription() {
        return data.description;
    }

    public String getImageUrl() {
        return data.imageUrl;
    }

    public String getIconUrl() {
        return data.iconUrl;
    }

    public String getVideoUrl() {
        return data.videoUrl;
    }

    public String getActionText() {
        return data.actionText;
    }

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public void registerView(ViewGroup container, List<View> clickViews) {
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
        trackShow();
        if (listener != null) {
            listener.onAdShow();
        }
    }
}

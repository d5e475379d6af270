// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;
import java.util.Map;

/**
 * A custom network's native adapter, made by the SDK from its class name: load fetches the
 * network's ads and hands them back with callLoadSuccess or callLoadFail.
 */
public abstract class GMCustomNativeAdapter {
    /** The SDK's side of a load. */
    public interface LoadListener {
        void onLoadSuccess(List<? extends GMCustomNativeAd> ads);

        void onLoadFail(GMCustomAdError error);
    }

    private LoadListener loadListener;
    private int biddingType;

    public void setLoadListener(LoadListener listener, int biddingType) {
        this.loadListener = listener;
        this.biddingType = biddingType;
    }

    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig config);

    /** 1: the network's ads bid in real time. */
    public int getBiddingType() {
        return biddingType;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public final void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        if (loadListener != null) {
            loadListener.onLoadSuccess(ads);
        }
    }

    public final void callLoadFail(GMCustomAdError error) {
        if (loadListener != null) {
            loadListener.onLoadFail(error);
        }
    }
}

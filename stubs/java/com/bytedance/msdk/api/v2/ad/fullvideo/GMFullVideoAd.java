// Stand-in for the GroMore mediation SDK (com.bytedance.msdk, not served): the members the app calls; its ads come from the ad-server stand-in.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import stubs.adserver.AdServerClient;
import com.bytedance.msdk.api.v2.GMBaseAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import java.util.List;

/**
 * A full screen video. The stand-in has no player: a show reports the exposure, then the play to
 * its end and the close, in order on the main thread.
 */
public class GMFullVideoAd extends GMBaseAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotFullVideo slot, final GMFullVideoAdLoadCallback callback) {
        AdServerClient.load(context, codeId, true, slot.timeOut, new AdServerClient.Callback() {
            @Override
            public void onAds(List<AdServerClient.Ad> ads) {
                data = ads.get(0);
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }

            @Override
            public void onFail(int code, String msg) {
                AdError error = new AdError(code, msg);
                callback.onFullVideoLoadFail(error);
            }
        });
    }

    public void showFullAd(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (data == null) {
                    listener.onFullVideoAdShowFail(new AdError(AdError.ERROR_CODE_NO_AD, "not loaded"));
                    return;
                }
                trackShow();
                listener.onFullVideoAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(true));
                listener.onFullVideoAdClosed();
            }
        });
    }
}

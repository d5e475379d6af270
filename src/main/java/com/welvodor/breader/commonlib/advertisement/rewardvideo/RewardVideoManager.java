package com.welvodor.breader.commonlib.advertisement.rewardvideo;

import android.app.Activity;

import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.advertisement.AdEventLogger;
import com.welvodor.breader.commonlib.advertisement.AdLimitManager;
import com.welvodor.breader.commonlib.advertisement.callback.VideoAdCallbackAdapter;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedVideoAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a reward position's video and tells the caller once it was watched to the end and closed.
 * Also counts how often the reader's float ad offered the reward video: after a few unused
 * offers, the float offers the VIP instead.
 */
public class RewardVideoManager {
    /** The reader float's reward position. */
    public static final int FLOAT_REWARD_AD_POS = 493;
    /** Unused offers after which the float offers the VIP. */
    public static final int MAX_UNUSED_EXPOSURE = 3;

    private static final RewardVideoManager INSTANCE = new RewardVideoManager();
    private int exposureNum;

    public static RewardVideoManager getInstance() {
        return INSTANCE;
    }

    /** Told once the video was watched to the end and closed. */
    public interface RewardCallback {
        void isSuccess();
    }

    /** Told of the video's outcome: the reward, or that there was none. */
    public interface RewardResultCallback extends RewardCallback {
        void onFail(int code, String msg);
    }

    public void loadVideo(int adPos, final Activity activity, final RewardCallback callback) {
        AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(adPos);
        if (adPosItem == null) {
            fail(callback, NativeAdManager.ERROR_NO_AD_POS, "no ad position " + adPos);
            return;
        }
        NativeAdManager.getInstance().fetchVideoAd(activity, adPosItem, new NativeAdManager.FetchAdCallback() {
            @Override
            public void fetchAdSuccess(CachedAd ad, AdConfigModel.AdPosItem item) {
                ((CachedVideoAd) ad).show(activity, new VideoAdCallbackAdapter() {
                    private boolean completed;

                    @Override
                    public void onPlayCompletion() {
                        completed = true;
                    }

                    @Override
                    public void onFailed(int code, String msg, AdConfigModel.AdPosItem adPosItem) {
                        fail(callback, code, msg);
                    }

                    @Override
                    public void onClose() {
                        if (completed) {
                            NativeAdManager.adStatistics("AD_REWARD", item);
                            callback.isSuccess();
                        } else {
                            fail(callback, 0, "closed before the end");
                        }
                    }
                });
            }

            @Override
            public void fetchAdFail(int error, String msg, AdConfigModel.AdPosItem item) {
                fail(callback, error, msg);
            }
        });
    }

    private static void fail(RewardCallback callback, int code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        AdEventLogger.onEvent("AD_REWARD_FAIL", params);
        if (callback instanceof RewardResultCallback) {
            ((RewardResultCallback) callback).onFail(code, msg);
        }
    }

    /** Whether the float may offer the reward video: its position is configured, the user unlimited. */
    public boolean isShowEntrance() {
        return !AdLimitManager.getInstance().userLimit()
                && AdConfigManager.getAvailableAdPosItemAndSupplement(FLOAT_REWARD_AD_POS) != null;
    }

    /** Whether the float offers the VIP instead, after enough unused offers of the video. */
    public boolean isShowOpenVipLayout() {
        return exposureNum >= MAX_UNUSED_EXPOSURE;
    }

    /** Counts one more offer of the float's reward video. */
    public void backExposure() {
        exposureNum++;
    }

    /** The reader took an offer, the video or the VIP: counting starts over. */
    public void clearExposureNum(boolean openVip) {
        exposureNum = 0;
    }
}

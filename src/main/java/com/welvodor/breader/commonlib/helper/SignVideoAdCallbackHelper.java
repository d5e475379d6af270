package com.welvodor.breader.commonlib.helper;

import android.app.Activity;

import com.welvodor.breader.commonlib.advertisement.rewardvideo.RewardVideoManager;

/** Plays the reward video of a sign-in position; the callback hears only of a video watched to the end. */
public class SignVideoAdCallbackHelper {
    private static final SignVideoAdCallbackHelper INSTANCE = new SignVideoAdCallbackHelper();

    public static SignVideoAdCallbackHelper getInstance() {
        return INSTANCE;
    }

    public void showRewardVideo(Activity activity, int adPos, SignVideoAdCallback callback) {
        RewardVideoManager.getInstance().loadVideo(adPos, activity, callback::isSuccess);
    }

    public interface SignVideoAdCallback {
        void isSuccess();
    }
}

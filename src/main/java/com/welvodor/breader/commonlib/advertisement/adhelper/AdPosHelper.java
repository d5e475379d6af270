package com.welvodor.breader.commonlib.advertisement.adhelper;

import com.welvodor.breader.commonlib.advertisement.rewardvideo.RewardVideoManager;

/** Facts about ad positions. */
public class AdPosHelper {
    /** Whether the position shows inside the reader's pages. */
    public static boolean isBookViewAdPos(int adPos) {
        return adPos == RewardVideoManager.FLOAT_REWARD_AD_POS;
    }
}

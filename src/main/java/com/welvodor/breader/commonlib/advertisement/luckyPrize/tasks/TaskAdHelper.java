package com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks;

import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;

/** Ad checks and reports for the reward tasks. */
public class TaskAdHelper {
    private static final TaskAdHelper INSTANCE = new TaskAdHelper();

    public static TaskAdHelper getInstance() {
        return INSTANCE;
    }

    /** Whether ads are on and the position has a configuration. */
    public boolean adPosItemEffective(int adPos) {
        return AdConfigManager.getAvailableAdPosItemAndSupplement(adPos) != null;
    }

    /** Reports a task's reward video as watched to the end. */
    public void logReport(AdConfigModel.AdPosItem adPosItem) {
        NativeAdManager.adStatistics("TASK_AD_VIDEO_COMPLETE", adPosItem);
    }
}

package com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks;

import com.welvodor.breader.commonlib.advertisement.AdEventLogger;

/** Shared handling of a reward video task's failure: it is logged. */
public class TaskCallbackHelper {
    public static void handleAdError(LuckyPrizeTaskManager.RewardVideoCallback callback) {
        AdEventLogger.commonExceptionEvent("RewardVideoCallback.onAdError", String.valueOf(callback));
    }
}

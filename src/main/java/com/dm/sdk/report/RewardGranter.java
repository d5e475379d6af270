/*
 * Starts reward granting on a new thread that runs an IncentiveTask, and turns any failure into a
 * negative result on the listener. IncentiveCallback reaches sendFailure through the static
 * dispatchFailure.
 */
package com.dm.sdk.report;

import android.content.Context;

import com.didiglobal.booster.instrument.ShadowThread;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.ui.RewardVideoPlayActivity;
import com.dm.sdk.callback.AdCallback;
import com.dm.sdk.util.Logger;

/**
 * Reward distribution
 * <p>
 * Asks the server whether the reward may be granted and reports the result to the callback.
 */
public class RewardGranter {
    public static void dispatchFailure(RewardGranter granter, AdCallback callback, String errorMsg) {
        // granter must be non-null, because the call is made on it.
        granter.sendFailure(callback, errorMsg);
    }

    public void grantReward(final Context context, final DMAdConfig config, final AdCallback callback) {
        ShadowThread.setThreadName(new ShadowThread(new IncentiveTask(this, context, config, callback),
                "\u200bcom.dm.sdk.g.c"), "\u200bcom.dm.sdk.g.c").start();
    }

    public final void sendFailure(AdCallback callback, String errorMsg) {
        Logger.logPlatformError("不发放激励视频奖励 : " + errorMsg);
        // When non-null, callback must be a RewardPlayListener, because it is cast to that type. A
        // null callback gets only the log line.
        if (callback != null) {
            ((RewardVideoPlayActivity.RewardPlayListener) callback).onRewardResult(false, errorMsg);
        }
    }

}

/*
 * Handles the server's reply to an incentive request. The response bytes are parsed as an
 * IncentiveResponse, and the reward is confirmed to the task's callback only when the status is OK
 * and the incentive flag is set. Any other outcome goes to RewardGranter.dispatchFailure,
 * including a parse exception or a transport failure.
 */
package com.dm.sdk.report;

import com.dm.sdk.ads.ui.RewardVideoPlayActivity;
import com.dm.sdk.common.proto.Incentive.IncentiveResponse;
import com.dm.sdk.common.proto.Status.StatusCode;
import com.dm.sdk.http.HttpCallback;
import com.dm.sdk.util.Logger;

public class IncentiveCallback implements HttpCallback {
    private final IncentiveTask task;

    public IncentiveCallback(IncentiveTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            IncentiveResponse response = IncentiveResponse.parseFrom(data);

            Logger.logWarning("奖励发放服务器请求完成 : " + response.toString());
            StatusCode code = response.getCode();
            // Both conditions must hold. For example, code OK with isIncentive false still fails,
            // and the server's msg is passed on to the listener.
            if (!(code == StatusCode.OK && response.getIsIncentive())) {
                Logger.logPlatformError("奖励发放服务器请求失败,StatusCode = " + code);
                RewardGranter.dispatchFailure(task.granter, task.callback, response.getMsg());
                return;
            }

            if (task.callback != null) {
                ((RewardVideoPlayActivity.RewardPlayListener) task.callback).onRewardResult(true, "");
            }
        } catch (Exception e) {
            Logger.logPlatformError("奖励发放服务器数据解析异常 : " + e.toString());
            RewardGranter.dispatchFailure(task.granter, task.callback, "请求服务器异常");
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        Logger.logPlatformError("奖励发放服务器请求失败 : " + msg);
        // The HTTP code is not used; the listener receives a fixed message instead.
        RewardGranter.dispatchFailure(task.granter, task.callback, "请求服务器失败");
    }
}

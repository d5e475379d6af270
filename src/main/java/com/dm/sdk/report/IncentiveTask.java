/*
 * Builds and posts one reward-grant request. run() fills an IncentiveRequest from several sources:
 * the SDK-wide config, the stored start id, a fresh UUID request id, the user, extra and zone
 * fields of the ad config, the app package name and the current time. It then posts the serialized
 * bytes with an IncentiveCallback, which reads granter and callback back from this task.
 */
package com.dm.sdk.report;

import android.content.Context;

import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.callback.AdCallback;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.Incentive.IncentiveRequest;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.PrefsStore;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * Incentive reward task
 */
@NBSInstrumented
public class IncentiveTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * granter and callback are public because IncentiveCallback reads them from the task to report
     * the outcome.
     */
    public final RewardGranter granter;
    public final Context context;
    public final DMAdConfig config;
    public final AdCallback callback;

    public IncentiveTask(RewardGranter granter, Context context, DMAdConfig config, AdCallback callback) {
        this.granter = granter;
        this.context = context;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // One timestamp feeds both the formatted request time and the millisecond field, so the
        // two always describe the same instant.
        Long nowMs = System.currentTimeMillis();
        String nowDate = PlatformUtils.formatTime(nowMs);
        String requestId = PlatformUtils.generateUuid();

        IncentiveRequest.Builder builder = IncentiveRequest.newBuilder();
        builder.setSdkVersion(PlatformSdk.config().getSdkVersion());
        builder.setIsDebug(PlatformSdk.config().isDebug());
        builder.setBootUid(PrefsStore.getStartId(context));
        builder.setRequestId(requestId);
        builder.setUserId(config.getUserId());
        builder.setExtra(config.getExtra());
        builder.setPackageName(context.getPackageName());
        builder.setAdZoneId(config.getAdZoneId());
        builder.setRequestTime(nowDate);
        builder.setRequestTimeTs(nowMs);
        Logger.logVerbose("奖励发放请求参数 : " + builder.toString());
        final IncentiveRequest request = builder.build();
        // run() reports nothing itself. Success or failure reaches the listener only through
        // IncentiveCallback.
        PlatformSdk.httpClient().post("https://api.adserver.example/incentive", request.toByteArray(), new IncentiveCallback(this));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}

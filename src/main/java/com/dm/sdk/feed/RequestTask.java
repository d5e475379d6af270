/*
 * Sends one RTB ad request on a background thread for the handler that created it. The reply is
 * routed through a ResponseHandler tied to this task.
 */
package com.dm.sdk.feed;

import android.content.Context;
import android.text.TextUtils;

import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.DMAdsApi;
import com.dm.sdk.report.RtbRequestBuilder;
import com.dm.sdk.util.AdPrefs;
import com.dm.sdk.util.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 广告请求任务
 */
@NBSInstrumented
public class RequestTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final BaseAdHandler handler;
    public final Context context;
    public final DMAdConfig config;
    public final DMAdsApi.RTBAdsRequest.Impression impression;

    /**
     * 初始化广告请求任务
     * @param context    全局上下文
     * @param config    DM广告请求配置对象
     * @param impression    广告请求内容实体
     */
    public RequestTask(BaseAdHandler handler, Context context, DMAdConfig config,
                       DMAdsApi.RTBAdsRequest.Impression impression) {
        this.handler = handler;
        this.context = context;
        this.config = config;
        this.impression = impression;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Without a context or a non-empty placement id no request is made, and the handler's
        // failure path runs with an empty message.
        if (context != null && !TextUtils.isEmpty(config.getPlacementId())) {
            // The request counter is incremented before the request is built, so it counts
            // attempts rather than successes.
            AdPrefs.incrementRequestCount(context);
            //1.构建请求信息
            DMAdsApi.RTBAdsRequest request = RtbRequestBuilder.getInstance().buildRequest(context, impression);
            Logger.logVerbose(handler.getLogTag() + "" + request.toString());
            //2.获取请求URL
            String url = "";
            // The endpoint is chosen by the SDK debug flag.
            if (PlatformSdk.getInstance().isDebug()) {
                url = "";
            } else {
                url = "";
            }
            //3.请求远端广告
            PlatformSdk.getNetClient().post(url, request.toByteArray(), new ResponseHandler(this));
        } else {
            BaseAdHandler.notifyFailure(handler, "");
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}

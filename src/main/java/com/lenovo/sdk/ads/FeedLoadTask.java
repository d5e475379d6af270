/*
 * Runs on the UI thread after TemplateFeedAd.loadAd posts it. It asks the ad SDK singleton to load
 * a feed template ad for the task's activity, uses the slot's pid as the code id, and passes the
 * TemplateFeedAd itself as the load listener. The NBS calls bracket the run.
 */
package com.lenovo.sdk.ads;

import com.dm.sdk.ads.DMAdSdk;
import com.dm.sdk.ads.config.DMAdConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 在主线程加载信息流模板广告
 */
@NBSInstrumented
public class FeedLoadTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final TemplateFeedAd task;

    public FeedLoadTask(TemplateFeedAd task) {
        this.task = task;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        DMAdSdk.getInstance().loadFeedAdTemplate(task.activity, new DMAdConfig().setCodeId(task.slot.pid), task);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}

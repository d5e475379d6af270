/*
 * Runs on the UI thread after RewardVideoAd.loadAD posts it. It starts a reward video template
 * load that uses the owner's slot pid as the code id and the owner as the listener for the result.
 */
package com.lenovo.sdk.ads;

import com.dm.sdk.ads.DMAdSdk;
import com.dm.sdk.ads.config.DMAdConfig;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * 在主线程加载激励视频模板广告
 */
@NBSInstrumented
public class RewardLoadTask implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final RewardVideoAd owner;

    public RewardLoadTask(RewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        // Any previously rendered ad is destroyed and dropped before the new load, so a reload
        // replaces it. Until onRenderSuccess runs again, showAD does nothing and getECPM returns
        // 0.
        if (owner.templateAd != null) {
            owner.templateAd.destroy();
            owner.templateAd = null;
        }

        DMAdSdk.getInstance().loadRewardVideoAdTemplate(owner.activity, new DMAdConfig().setCodeId(owner.slot.pid), owner);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}

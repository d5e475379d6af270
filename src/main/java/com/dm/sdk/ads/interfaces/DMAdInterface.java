/*
 * The calls a host app makes into the ad SDK: start-up with its settings, then one load call per
 * ad format. Each load call takes an Activity, the slot settings and the listener that receives
 * the result.
 */
package com.dm.sdk.ads.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.ad.DMRewardAdListener;
import com.dm.sdk.ads.interfaces.ad.DMSplashAdListener;
import com.dm.sdk.ads.interfaces.template.DMLoadTemplateAdListener;
import com.dm.sdk.common.config.DMConfig;

/**
 * The SDK's entry points, reached through DMAdSdk.getInstance().
 */
public interface DMAdInterface {
    /**
     * CommonApplication calls this and then init, both from its onCreate, passing a DMConfig whose
     * permissions are left at their defaults.
     */
    void onAppCreate(Application application, DMConfig adConfig);

    void init(Context context);

    /**
     * Takes an Activity because Android runtime permission prompts are launched from one.
     */
    void requestPermissions(Activity activity);

    void loadSplashAdTemplate(Activity activity, DMAdConfig adConfig, DMSplashAdListener listener);

    void loadInteractionAdTemplate(Activity activity, DMAdConfig dmAdConfig, DMLoadTemplateAdListener templateAdListener);

    void loadFeedAdTemplate(Activity activity, DMAdConfig dmAdConfig, DMLoadTemplateAdListener templateAdListener);

    void loadBannerAdTemplate(Activity activity, DMAdConfig dmAdConfig, DMLoadTemplateAdListener templateAdListener);

    void loadRewardVideoAdTemplate(Activity activity, DMAdConfig dmAdConfig, DMRewardAdListener rewardAdListener);
}

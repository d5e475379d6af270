/*
 * Exposes the ad SDK's entry point as one lazily created instance behind the DMAdInterface
 * contract, plus static access to the shared platform configuration. onAppCreate hands the
 * application and config to SdkInit, and init then sets up the device, engine and manager
 * services. Each load method builds a new ad handler per call and starts its request with the
 * caller's listener.
 */
package com.dm.sdk.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.DMAdInterface;
import com.dm.sdk.ads.interfaces.ad.DMRewardAdListener;
import com.dm.sdk.ads.interfaces.ad.DMSplashAdListener;
import com.dm.sdk.ads.interfaces.template.DMLoadTemplateAdListener;
import com.dm.sdk.common.config.DMConfig;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.interfaces.ConfigInterface;
import com.dm.sdk.feed.BannerAd;
import com.dm.sdk.feed.FeedTemplateAd;
import com.dm.sdk.feed.RewardVideoAdLoader;
import com.dm.sdk.feed.SplashAd;
import com.dm.sdk.feed.TemplateInteractionAd;
import com.dm.sdk.init.SdkInit;
import com.dm.sdk.util.AdFiles;
import com.dm.sdk.util.LogReporter;
import com.dm.sdk.util.PrefsStore;

public class DMAdSdk implements DMAdInterface {

    /**
     * The first construction happens while InstanceHolder is still initializing, so getInstance()
     * sees a null field and passes. Any later construction, such as one through reflection, finds
     * the instance already set and throws.
     */
    public DMAdSdk() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 DMAdSdk 对象!");
        }
    }

    public static DMAdInterface getInstance() {
        return InstanceHolder.get();
    }

    public static ConfigInterface config() {
        return PlatformSdk.getConfig();
    }

    /**
     * The JVM creates the instance only when this holder class is first touched, and it does so
     * once under its class-initialization lock, so no explicit locking is needed.
     */
    public static class InstanceHolder {
        public static final DMAdInterface instance = new DMAdSdk();

        public static DMAdInterface get() {
            return instance;
        }
    }

    @Override
    public void onAppCreate(Application application, DMConfig adConfig) {
        SdkInit.init(application, adConfig);
    }

    @Override
    public void init(Context context) {
        // Uses the context already held by the platform config, and falls back to the caller's
        // application context when none is set, so init still works if the config carries no
        // context.
        Context appContext = PlatformSdk.getConfig().getContext();
        if(null == appContext){
            appContext = context.getApplicationContext();
        }
        PrefsStore.setStartId(appContext);
        PlatformSdk.device().init(appContext);
        PlatformSdk.engine().init();
        PlatformSdk.manager().init();
        // Saved error logs are uploaded and the ad file cache is cleared only after the platform
        // services above have been initialized.
        LogReporter.uploadSavedErrorLogs(appContext);
        AdFiles.clearCache(appContext);
    }


    @Override
    public void requestPermissions(Activity activity) {
        SdkInit.requestPermissions(activity);
    }


    @Override
    public void loadSplashAdTemplate(Activity activity, DMAdConfig adConfig, DMSplashAdListener listener) {
        // Each call creates its own handler, so the listener of one load is never shared with
        // another load.
        SplashAd splashAd = new SplashAd(activity, adConfig);
        splashAd.loadAd(listener);
    }

    @Override
    public void loadInteractionAdTemplate(Activity activity, DMAdConfig dmAdConfig, DMLoadTemplateAdListener templateAdListener) {
        TemplateInteractionAd templateInteractionAd = new TemplateInteractionAd(activity, dmAdConfig);
        templateInteractionAd.loadAd(templateAdListener);
    }

    @Override
    public void loadFeedAdTemplate(Activity activity, DMAdConfig dmAdConfig, DMLoadTemplateAdListener templateAdListener) {
        FeedTemplateAd feedTemplateAd = new FeedTemplateAd(activity, dmAdConfig);
        feedTemplateAd.loadAd(templateAdListener);
    }

    @Override
    public void loadBannerAdTemplate(Activity activity, DMAdConfig dmAdConfig, DMLoadTemplateAdListener templateAdListener) {
        BannerAd bannerAd = new BannerAd(activity, dmAdConfig);
        bannerAd.loadAd(templateAdListener);
    }

    @Override
    public void loadRewardVideoAdTemplate(Activity activity, DMAdConfig dmAdConfig, DMRewardAdListener rewardAdListener) {
        RewardVideoAdLoader videoAdTemplate = new RewardVideoAdLoader(activity, dmAdConfig);
        videoAdTemplate.loadAd(rewardAdListener);
    }
}

/*
 * Fetches ad configuration from the server on a fixed schedule and applies it. scheduleRequests
 * runs requestConfig at once and then every 30 minutes on one background thread. Each run builds a
 * protobuf request from device, app and version data and posts it. On an OK response it records
 * the config version, persists settings, and pushes values into the static AdConfig and several ad
 * classes via applyConfiguration, then caches the raw response. init supplies the context and
 * creates AdConfig; requestConfig calls init itself when the context is still missing.
 */
package com.dm.sdk.config;

import android.content.Context;
import android.text.TextUtils;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.Config;
import com.dm.sdk.common.proto.Configuration;
import com.dm.sdk.common.proto.Status;
import com.dm.sdk.feed.FeedTemplateAd;
import com.dm.sdk.feed.SplashAd;
import com.dm.sdk.feed.TemplateInteractionAd;
import com.dm.sdk.ads.ui.RewardVideoPlayActivity;
import com.dm.sdk.http.HttpCallback;
import com.dm.sdk.util.AdFiles;
import com.dm.sdk.util.LogReporter;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.PrefsStore;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConfigRequest {

    private static class ConfigRequestHolder {
        private static final ConfigRequest INSTANCE = new ConfigRequest();

        public static ConfigRequest getInstance() {
            return INSTANCE;
        }
    }

    /**
     * A single worker thread, so scheduled config fetches run one after another and never overlap.
     */
    private final ScheduledExecutorService scheduler = ShadowExecutors.newOptimizedScheduledThreadPool(1, "\u200bcom.dm.sdk.l.c");

    private ConfigRequest() {
        // The holder's INSTANCE is null only while it is first being built, so only a later,
        // reflective construction reaches the throw.
        if (ConfigRequestHolder.getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 ConfigRequest 对象!");
        }
    }

    public static ConfigRequest getInstance() {
        return ConfigRequestHolder.getInstance();
    }

    /**
     * Static and written both by init and by the network callback; getAdConfig returns null until
     * init has run.
     */
    private static AdConfig adConfig = null;
    private static String configVersion = null;
    private Context context;

    //广告配置(从服务器拉取)
    public AdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * 初始化配置,初始化AdConfig,尝试在本地缓存加载配置信息
     *
     * @param context 上下文,用于加载本地配置
     */
    public void init(Context context) {
        // A new AdConfig does not reset its static options, so settings already applied survive
        // re-initialisation.
        this.context = context;
        adConfig = new AdConfig();
        AdFiles.loadLocalConfig(context);
    }

    /**
     * 应用配置,更新AdConfig对象中的广告配置参数
     *
     * @param configuration 服务器返回的配置对象
     */
    public void applyConfiguration(Config.Configuration configuration) {
        //陀螺仪默认值map
        Map<Long, Integer> gyroscopeMap = configuration.getDefaultGyroscopeMap();
        // Each known key overwrites a static default in an ad class, and a missing key leaves that
        // class's current value; for example a map {60002: 5} only sets SplashAd.shakeTimeout to
        // 5.
        if (gyroscopeMap != null && !gyroscopeMap.isEmpty()) {
            if (gyroscopeMap.containsKey(60002L)) {
                SplashAd.shakeTimeout = gyroscopeMap.get(60002L);
            }
            if (gyroscopeMap.containsKey(50001L)) {
                TemplateInteractionAd.countdownSeconds = gyroscopeMap.get(50001L);
            }
            if (gyroscopeMap.containsKey(20005L)) {
                FeedTemplateAd.timeout = gyroscopeMap.get(20005L);
            }
            if (gyroscopeMap.containsKey(70001L)) {
                RewardVideoPlayActivity.defaultGyroscopeValue = gyroscopeMap.get(70001L);
            }
            if (gyroscopeMap.containsKey(10002L)) {
                RewardVideoPlayActivity.secondDefaultGyroscopeValue = gyroscopeMap.get(10002L);
            }
            // Only runs after init, but the map's values above reach the ad classes even before
            // then.
            if (adConfig != null) {
                adConfig.applyGyroscopeMap(gyroscopeMap);
            }
        }
        //配置项(广告展示类型)
        if (adConfig == null) {
            // Without init there is no AdConfig to hold the option lists, so they are dropped for
            // this response.
            return;
        }
        List<Config.MediaOption> mediaOptionList = configuration.getMediaOptionList();
        // Each list or map replaces the stored one only when non-empty, so a response that omits a
        // field keeps the previous value, or for the app list and dislike texts the built-in
        // defaults.
        if (mediaOptionList != null && !mediaOptionList.isEmpty()) {
            adConfig.setMediaOptions(mediaOptionList);
        }
        //陀螺仪参数设置
        List<Config.TargetOption> gyroscopeOptionList = configuration.getGyroscopeOptionList();
        if (gyroscopeOptionList != null && !gyroscopeOptionList.isEmpty()) {
            adConfig.setGyroscopeOptions(gyroscopeOptionList);
        }
        //点击热区
        List<Config.TargetOption> clickAreaOptionList = configuration.getClickAreaOptionList();
        if (clickAreaOptionList != null && !clickAreaOptionList.isEmpty()) {
            adConfig.setClickAreaOptions(clickAreaOptionList);
        }
        //安装清单
        List<String> strings = configuration.getInstallAppsList();
        if (strings != null && !strings.isEmpty()) {
            adConfig.setAppList(strings);
        }
        //点差按钮文案映射表
        Map<Integer, String> stringMap = configuration.getCloseButtonsMap();
        if (stringMap != null && !stringMap.isEmpty()) {
            adConfig.setDislikeMap(stringMap);
        }
    }

    /**
     * Returns an empty string instead of null before any successful fetch or when the server sent
     * no version.
     */
    public String getSafeConfigVersion() {
        return TextUtils.isEmpty(configVersion) ? "" : configVersion;
    }

    private void requestConfig() {
        try {
            // If init has not run, the context held by the platform config is used to init now;
            // with no context at all this run is skipped and the next scheduled run tries again.
            if (context == null) {
                Context tempContext = PlatformSdk.getConfig().getContext();
                Logger.logPlatformError("发送配置请求,Context为空: " + (tempContext == null));
                if (tempContext == null) {
                    return;
                }
                Logger.logPlatformError("发送配置请求,Context重新获取,开始重新初始化");
                init(tempContext);
            }
            // One timestamp goes into the request twice, as a formatted string and as epoch
            // milliseconds.
            final Long requestTime = System.currentTimeMillis();
            String requestTimeFormat = PlatformUtils.formatTime(requestTime);
            final String requestId = PlatformUtils.generateUuid();
            final Configuration.ConfigurationRequest.Builder builder = Configuration.ConfigurationRequest.newBuilder();
            builder.setSdkVersion(PlatformSdk.getConfig().getSdkVersion());//SDK版本
            builder.setIsDebug(PlatformSdk.getConfig().isDebug());//是否调试模式
            builder.setBootUid(PrefsStore.getStartId(context));//开机id
            builder.setRequestId(requestId);//request id
            builder.setDevice(PlatformSdk.device().getDeviceInfo());//设备信息
            builder.setApp(PlatformSdk.getAppInfo(context));//app相关信息
            builder.setConfigEffectiveInfo(PlatformSdk.getConfigEffectiveInfo(context));//配置信息版本号
            builder.setRequestTime(requestTimeFormat);
            builder.setRequestTimeTs(requestTime);
            Logger.logVerbose("配置请求参数 : " + builder.toString());
            final Configuration.ConfigurationRequest request = builder.build();
            PlatformSdk.getHttpManager().sendRequest("https://config-service.example/configuration", request.toByteArray(), new HttpCallback() {
                @Override
                public void onSuccess(byte[] response) {
                    try {
                        Configuration.ConfigurationResponse responseObj = Configuration.ConfigurationResponse.parseFrom(response);
                        Logger.logWarning("配置请求完成 : " + responseObj.toString());
                        // Non-OK status codes are only logged, leaving the current configuration
                        // untouched.
                        if (responseObj.getCode() == Status.StatusCode.OK) {
                            Config.Configuration configuration = responseObj.getConfiguration();
                            if (configuration != null) {
                                configVersion = configuration.getVersion();
                                // An empty version is reported through LogReporter and not stored,
                                // but the rest of the configuration is still saved and applied.
                                if (TextUtils.isEmpty(configVersion)) {
                                    Logger.logPlatformError("=======服务器配置版本号获取为空======");
                                    String infoStr = "服务器返回的配置版本号为空";
                                    LogReporter.uploadLog(LogReporter.buildInfoLog("AndroidInfo", infoStr));
                                } else {
                                    PrefsStore.setConfigVersion(context, configVersion);
                                }
                                //保存上次配置请求时间
                                PrefsStore.setConfigTime(context);
                                PrefsStore.setWxAppId(context, configuration.getWxAppid());
                                applyConfiguration(configuration);
                                // The unparsed response bytes are saved, not the parsed object,
                                // and only after the configuration has been applied.
                                AdFiles.saveConfigAsync(context, response);
                            } else {
                                Logger.logPlatformError("配置请求Configuration为空");
                            }
                        } else {
                            Logger.logPlatformError("配置请求失败,StatusCode = " + responseObj.getCode());
                        }
                    } catch (Exception e) {
                        // Any parse or apply error ends here with a log line, and nothing retries
                        // before the next scheduled run.
                        Logger.logPlatformError("配置请求成功,数据解析异常");
                    }
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Logger.logPlatformError("配置请求失败 : " + msg);
                }
            });
        } catch (Exception e) {
            // Catching here keeps the periodic task alive, because with scheduleAtFixedRate an
            // exception escaping the task would cancel all later runs.
            String errorMsg = "配置请求异常 : " + e.toString();
            Logger.logPlatformError(errorMsg);
        }
    }

    public void scheduleRequests() {
        // Initial delay 0, then 1,800,000 ms (30 minutes) between starts; a run that overruns
        // delays the next one. Calling this twice schedules two independent fetch loops.
        scheduler.scheduleAtFixedRate(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                requestConfig();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 0, 1800000, TimeUnit.MILLISECONDS);
    }

    /**
     * After shutdown no further fetches run, and a later scheduleRequests call is rejected by the
     * executor with RejectedExecutionException.
     */
    public void shutdown() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
}

/*
 * A singleton that sends ad statistics plus device and app data to a collector as a protobuf
 * heartbeat. startHeartbeatTimer first folds the stored ad counters into eventStats and resets
 * them. It then schedules sendHeartbeat at once and every five minutes on a one-thread scheduler.
 * Each send attaches eventStats and any given log entries. eventStats is cleared only after a
 * response with OK status, so the same stats go out again until one heartbeat succeeds. eventStats
 * is shared by the scheduler thread, send threads and the main thread, where responses arrive.
 * sendHeartbeatAsync performs one send on its own thread, outside the timer.
 */
package com.dm.sdk.report2;

import android.content.Context;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.didiglobal.booster.instrument.ShadowThread;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.DMLog;
import com.dm.sdk.common.proto.Heartbeat;
import com.dm.sdk.common.proto.Stats;
import com.dm.sdk.common.proto.Status;
import com.dm.sdk.http.CompletionCallback;
import com.dm.sdk.http.HttpCallback;
import com.dm.sdk.util.AdPrefs;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.PrefsStore;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 心跳上报，单例创建，心跳上报
 */

public class HeartbeatReporter {

    /**
     * With one thread, timed sendHeartbeat calls run one after another; sends from
     * sendHeartbeatAsync use their own threads.
     */
    public final ScheduledExecutorService scheduler = ShadowExecutors.newOptimizedScheduledThreadPool(1, "\u200bcom.dm.sdk.m.a");

    /**
     * The holder builds the one instance while its field is still null, so that call passes; any
     * later construction throws.
     */
    public HeartbeatReporter() {
        if (getInstance() != null) {
            throw new RuntimeException("禁止使用反射来创建 Heartbeat 对象!");
        }
    }

    public static HeartbeatReporter getInstance() {
        return HeartbeatReporter.InstanceHolder.getInstance();
    }

    /**
     * Set through setContext; if it is still null when a heartbeat is sent, sendHeartbeat fills it
     * from PlatformSdk.
     */
    public Context context;
    /**
     * Null means no stats are attached; collectStats writes it, and a successful heartbeat
     * response clears it on the main thread.
     */
    public Stats.EventStats eventStats = null;

    public void startHeartbeatTimer() {
        // Gets the context field as it is now, before any sendHeartbeat could fill it in.
        collectStats(context);
        // An initial delay of 0 sends the first heartbeat at once; 300000 ms puts five minutes
        // between starts.
        scheduler.scheduleAtFixedRate(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // Timer heartbeats carry no log entries and no completion callback.
                sendHeartbeat(null, null);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 0L, 300000L, TimeUnit.MILLISECONDS);
    }

    /**
     * 采集广告指标数据
     */
    public final void collectStats(Context context) {
        // The counters are read as doubles so the ratios below are not cut down by integer
        // division.
        double requestCountNumber = AdPrefs.getRequestCount(context);
        // With no counted requests nothing is computed or reset, and eventStats keeps its previous
        // value.
        if (requestCountNumber > 0) {
            double requestSuccessCountNumber = AdPrefs.getRequestSuccessCount(context);
            double clickCountNumber = AdPrefs.getClickCount(context);
            double showCountNumber = AdPrefs.getShowCount(context);
            long fillDelayTime = AdPrefs.getFillDelayTime(context);

            // Each rate is per 10000. The show-based rates stay 0 unless shows are above zero;
            // the request success rate does not depend on shows.
            int requestSuccessRate = (int) (requestSuccessCountNumber / requestCountNumber * 10000);
            int impRate = 0;
            int clickRate = 0;
            int averageAdShowDelay = 0;
            if (showCountNumber > 0) {
                if (requestSuccessCountNumber > 0) {
                    // For example, 200 successes and 150 shows give 150 / 200 * 10000 = 7500.
                    impRate = (int) (showCountNumber / requestSuccessCountNumber * 10000);
                }
                if (clickCountNumber > 0) {
                    // For example, 150 shows and 3 clicks give 10000 * 3 / 150 = 200.
                    clickRate = (int) (10000 * (clickCountNumber / showCountNumber));
                }
                if (fillDelayTime > 0) {
                    // fillDelayTime is in milliseconds; the per-show average is divided by 1000
                    // and truncated to whole seconds. For example, 45000 ms over 150 shows is 300
                    // ms, which becomes 0.
                    averageAdShowDelay = (int) ((fillDelayTime / showCountNumber) / 1000);
                }
            }

            Stats.EventStats.Builder eventStatsBuilder = Stats.EventStats.newBuilder();
            eventStatsBuilder.setRequestTimes((int) requestCountNumber);
            eventStatsBuilder.setBiddingRate(requestSuccessRate);
            eventStatsBuilder.setImpRate(impRate);
            eventStatsBuilder.setClickRate(clickRate);
            eventStatsBuilder.setImpLagAvg(averageAdShowDelay);

            this.eventStats = eventStatsBuilder.build();
            StringBuffer statsStr = new StringBuffer();
            statsStr.append("\n广告请求总次数: " + requestCountNumber);
            statsStr.append("\n请求成功次数: " + requestSuccessCountNumber);
            statsStr.append("\n点击次数: " + clickCountNumber);
            statsStr.append("\n曝光次数: " + showCountNumber);
            statsStr.append("\n曝光总延迟时间: " + fillDelayTime + " ms");

            statsStr.append("\n\n万次请求成功率: " + requestSuccessRate);
            statsStr.append("\n万次曝光率: " + impRate);
            statsStr.append("\n万次点击率: " + clickRate);
            statsStr.append("\n曝光平均延迟时间: " + averageAdShowDelay + " m");

            Logger.logWarning("上周期广告指标情况: " + statsStr.toString());
            // The counters are cleared right after being folded into eventStats, so each period
            // starts from zero even if the send later fails; the unsent values survive only in
            // eventStats.
            AdPrefs.resetStatistics(context);

        } else {
            Logger.logPlatformError("广告请求总数为0,不进行数据统计");
        }
    }


    public static class InstanceHolder {
        public static final HeartbeatReporter instance = new HeartbeatReporter();

        public static HeartbeatReporter getInstance() {
            return instance;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public final void sendHeartbeat(final List<DMLog.LogInfo> list, final CompletionCallback callback) {
        // Falls back to the SDK's context and keeps it in the field for later sends.
        if (context == null) {
            context = PlatformSdk.getInstance().getContext();
            Logger.logPlatformError("发送心跳失败,Context为空: " + (context == null));
        }
        // With no context the heartbeat is skipped, and the callback never runs.
        if (context == null) {
            Logger.logPlatformError("发送心跳失败,Context为空");
            return;
        }
        try {
            // One timestamp feeds both the formatted time and the epoch-millisecond field, so the
            // two always match.
            Long requestTime = System.currentTimeMillis();
            String formatTime = PlatformUtils.formatTime(requestTime);
            // 心跳请求 ID
            String requestId = PlatformUtils.generateUuid();

            Heartbeat.HeartbeatRequest.Builder builder = Heartbeat.HeartbeatRequest.newBuilder();
            // 设置SDK版本
            builder.setSdkVersion(PlatformSdk.getInstance().getSdkVersion());
            // 设置 Debug 模式
            builder.setIsDebug(PlatformSdk.getInstance().isDebug());

            builder.setBootUid(PrefsStore.getStartId(context));
            // 设置请求 ID
            builder.setRequestId(requestId);
            // 设置设备信息
            builder.setDevice(PlatformSdk.device().getDeviceInfo());
            // 设置应用信息
            builder.setApp(PlatformSdk.getAppInfo(context));
            // 设置配置下发的生效信息

            builder.setConfigEffectiveInfo(PlatformSdk.getConfigEffectiveInfo(context));
            // A null list just sends no log entries.
            if (list != null) {
                builder.addAllLogInfo(list);
            }
            // The stats ride along on every heartbeat until a successful response clears them.
            if (eventStats != null) {
                builder.setEventStats(eventStats);
            }
            builder.setRequestTime(formatTime);
            builder.setRequestTimeTs(requestTime);
            Logger.logVerbose("心跳请求数据 : " + builder.toString());

            Heartbeat.HeartbeatRequest request = builder.build();

            // post3 uses the default client, and both callbacks below run on the main thread.
            PlatformSdk.getHttpClient().post3("https://collector.example/heartbeat", request.toByteArray(), new HttpCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    try {
                        Heartbeat.HeartbeatResponse response = Heartbeat.HeartbeatResponse.parseFrom(data);
                        Logger.logWarning("心跳请求成功 : " + response.toString());
                        // A non-OK status keeps eventStats and skips the callback, so the stats
                        // are sent again next time.
                        if (response.getCode() != Status.StatusCode.OK) {
                            Logger.logPlatformError("心跳请求失败,msg : " + response.getMsg());
                            return;
                        }
                        if (null != callback) {
                            callback.onComplete();
                        }
                        // Cleared only after the callback returns; if onComplete throws, the catch
                        // logs it and eventStats stays set.
                        eventStats = null;

                    } catch (Exception ex) {
                        Logger.logPlatformError("心跳数据解析异常 : " + ex.toString());
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    // Failures are only logged; the stats are kept for the next send, and the
                    // callback is not called.
                    Logger.logPlatformError("心跳请求失败:" + code + ", msg : " + msg);
                }
            });

        } catch (Exception e) {
            Logger.logPlatformError("心跳上报异常 : " + e.toString());
        }

    }


    /**
     * Requests already handed to HttpClient are not affected.
     */
    public void shutdown() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    public void sendHeartbeatAsync(final List<DMLog.LogInfo> list, final CompletionCallback callback) {
        // Runs one send on a new thread, so the caller does not build the request itself; the
        // completion callback still runs on the main thread.
        ShadowThread.setThreadName(new ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                sendHeartbeat(list, callback);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.m.a"), "\u200bcom.dm.sdk.m.a").start();
    }
}

/*
 * Loads one reward-video ad, downloads its video, and opens a full-screen player when the app asks
 * to show it. loadAd stores the listener and requests an interstitial impression. On success,
 * LoadCallback takes the first AdInfo, wraps it in an AdShowListener and renders it, which
 * downloads the video and then calls onRenderSuccess. Request-stage problems reach onFailed, and
 * render-stage problems go through showError to onRenderFail. The loader's fields are shared
 * state: the wrapper writes the template listener and the activity, the download writes the video
 * file, and ShowVideoRunnable reads all of them.
 */
package com.dm.sdk.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.ad.model.TemplateAdWrapper;
import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.ad.DMRewardAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.ads.ui.RewardVideoPlayActivity;
import com.dm.sdk.ads.utils.AdLog;
import com.dm.sdk.common.proto.DMAdsApi;
import com.dm.sdk.event.BaseListener;
import com.dm.sdk.http.DownloadCallback;
import com.dm.sdk.http.NetworkHelper;
import com.dm.sdk.loader.DataCallback;
import com.dm.sdk.report.AdEventReporter;
import com.dm.sdk.report.RtbRequestBuilder;
import com.dm.sdk.constant.ResultCode;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;

import java.io.File;
import java.util.List;

/**
 * 激励视频广告处理类
 */
public class RewardVideoAdLoader extends BaseAdHandler {
    
    /**
     * Caller's listener; it may be null, so every callback to it is guarded.
     */
    public DMRewardAdListener adListener;
    public Activity activity;
    /**
     * Set through the wrapper's setRewardAdListener. It must be set before showing, or the show
     * only displays a toast.
     */
    public DMTemplateAd.RewardAdListener templateListener;
    public DMAdConfig adConfig;
    /**
     * Downloaded video; it stays null until the download succeeds and is passed as is to the
     * player.
     */
    public File videoFile;
    public Context appContext;

    //记录请求广告的时间
    public long requestTime = 0;
    
    public RewardVideoAdLoader(Activity activity, DMAdConfig adConfig) {
        super(activity);
        this.appContext = activity.getApplicationContext();
        this.adConfig = adConfig;
    }

    /**
     * The listener is stored before the request starts because every later callback reads
     * adListener from this loader.
     */
    public void loadAd(DMRewardAdListener listener) {
        // 保存广告监听器
        this.adListener = listener;
        // 请求广告数据
        getListener(new LoadCallback(this));
    }
    
    /**
     * Only ad type 4 with a non-empty source URL is downloaded. A missing material, another type
     * or an empty URL each ends in showError, and so in onRenderFail.
     */
    public final void renderVideo(AdInfo adInfo, TemplateAdWrapper adWrapper) {
        Logger.logVerbose("激励视频->开始渲染");
        BaseListener material = adInfo.getMaterial();
        if (material != null) {
            if (adInfo.getType() == 4) {
                String videoUrl = ((AdInfo.AdMaterialInfo) material).getSource();
                if (!TextUtils.isEmpty(videoUrl)) {
                    downloadVideo(adWrapper, videoUrl);
                } else {
                  showError("视频链接为空");
                }
            } else {
              showError("广告类型暂不支持");
            }
        } else {
          showError("广告物料为空");
        }
    }
    
    /**
     * On success the file is kept for the player before onRenderSuccess fires, so a show that
     * follows render success finds the video. A null file and a download error both report a
     * render failure.
     */
    public final void downloadVideo( final TemplateAdWrapper adWrapper, String source) {
        NetworkHelper.downloadFile(appContext, source, new DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                if (null != file) {
                    videoFile = file;
                    Logger.logWarning("激励视频->视频下载成功 : " + file.getAbsolutePath());
                    if (adListener != null) {
                        adListener.onRenderSuccess(adWrapper);
                    }
                } else {
                  showError("下载的视频资源为空");
                }
            }

            @Override
            public void onFailed(String error) {
              showError("视频下载失败 : " + error);
            }
        });
    }

    /**
     * 请求广告数据
     */
    public final void getListener(DataCallback dataCallback) {
        // Orientation is read at request time and passed with the slot id into the impression, so
        // the request matches the current screen orientation.
        boolean portrait = PlatformUtils.isPortrait(this.appContext);
        DMAdsApi.RTBAdsRequest.Impression impression = RtbRequestBuilder.getInstance().buildInterstitialImpression(
                this.adConfig.getSlotId(),
                portrait);
        // This wrapper callback stamps requestTime before forwarding a success, so the time is
        // already set when LoadCallback starts rendering. Failures pass through unchanged.
        startRequest(this.appContext, this.adConfig, impression, new DataCallback() {
            @Override
            public void onSuccess(List<Object> list) {
                //记录请求成功的时间
                requestTime = currentTime();
                Logger.logVerbose("激励视频->广告请求成功的时间: " + requestTime + "ms");
                dataCallback.onSuccess(list);
            }

            @Override
            public void onFailed(int code, String message) {
                dataCallback.onFailed(code, message);
            }
        });
    }

    @Override
    public String getLogTag() {
        return "激励视频->";
    }

    /**
     * 记录错误并回调渲染失败
     */
    public final void showError(String msg) {
        // Logs with the same prefix that getLogTag returns and reports the message with the
        // generic failure code.
        AdLog.e("激励视频->" + msg);
        if (adListener != null) {
            adListener.onRenderFail(ResultCode.FAIL.getCode(), msg);
        }
    }

    public static class LoadCallback implements DataCallback {
        private final RewardVideoAdLoader loader;

        public LoadCallback(RewardVideoAdLoader loader) {
            this.loader = loader;
        }
        @Override
        public void onSuccess(List<Object> list) {
            // Any exception raised while parsing or during the synchronous part of rendering is
            // caught here and reported through onFailed rather than onRenderFail. A first element
            // that is not an AdInfo is one example.
            try {
                if (list == null || list.isEmpty()) {
                    if (loader.adListener != null) {
                      loader.adListener.onFailed(ResultCode.FAIL.getCode(), "激励视频->数据为空");
                    }
                } else {
                    // 获取广告数据
                    AdInfo adInfo = (AdInfo) list.get(0);
                    // 创建广告展示监听器
                    AdShowListener adShowListener = new AdShowListener(this, adInfo);
                    // Only the first list element is used. A null entry ends in showError and so
                    // in onRenderFail.
                    if (adInfo != null) {
                        adShowListener.setBidPrice(adInfo.getCreateTime());
                        // 调用渲染视频方法
                        loader.renderVideo(adInfo, adShowListener);
                    } else {
                      loader.showError("广告内容为空");
                    }
                }
            } catch (Exception e) {
                if (loader.adListener != null) {
                  loader.adListener.onFailed(ResultCode.FAIL.getCode(), "激励视频->数据请求出错 : " + e.toString());
                }
            }
        }

        /**
         * Request failures keep the code and message they came with.
         */
        @Override
        public void onFailed(int code, String message) {
            if (loader.adListener != null) {
              loader.adListener.onFailed(code, message);
            }
        }

        /**
         * Wrapper handed to the app in onRenderSuccess. It reports bidding results for its AdInfo
         * and routes listener setup and showing back to the loader through the callback.
         */
        public static class AdShowListener extends TemplateAdWrapper {
            private final AdInfo adInfo;
            private final LoadCallback callback;

            public AdShowListener(LoadCallback callback, AdInfo adInfo) {
                this.callback = callback;
                this.adInfo = adInfo;
            }

            // 未中标回传
            @Override
            public void biddingFailed(long expectedValue, DMAdBiddingCode messageNotice) {
                // Without an AdInfo the loss cannot be reported, so it is only logged.
                if (adInfo != null) {
                    AdEventReporter.reportBidFailure(this.adInfo, expectedValue, messageNotice);
                } else {
                    Logger.logPlatformError("激励视频->DMAdData对象为空,竞价失败无法上报");
                }
            }

            // 中标回传
            @Override
            public void biddingSuccess(long expectedValue) {
                if (adInfo != null) {
                    AdEventReporter.reportBidWin(this.adInfo, expectedValue);
                } else {
                    Logger.logPlatformError("激励视频->DMAdData对象为空,竞价成功上报失败");
                }
            }

            // 设置监听器
            @Override
            public void setRewardAdListener(DMTemplateAd.RewardAdListener listener) {
                // Stored on the loader rather than on the wrapper because ShowVideoRunnable reads
                // it from the loader.
                callback.loader.templateListener = listener;
            }

            // 展示视频激励广告
            @Override
            public void showRewardVideoAd(Activity activity1) {
                AdLog.d("激励视频->广告开始显示");
                // The activity is stored before posting because the runnable reads it from the
                // loader when it runs, not when it is posted.
                callback.loader.activity = activity1;

                // 显示广告
                callback.loader.post(new ShowVideoRunnable(this));
            }

            /**
             * Does nothing if the stored activity is no longer alive. It shows a toast when no
             * reward listener was set. Otherwise it hands the config, AdInfo, video file, request
             * time and listener to RewardVideoPlayActivity through setPlayData, then starts that
             * activity.
             */
            public static class ShowVideoRunnable implements Runnable {
                private final AdShowListener showListener;

                public ShowVideoRunnable(AdShowListener showListener) {
                    this.showListener = showListener;
                }

                @Override
                public void run() {
                    // 确保Activity是存活的
                    if (PlatformUtils.isActivityAlive(showListener.callback.loader.activity)) {
                        // 如果没有监听器则提示
                        if (showListener.callback.loader.templateListener != null) {
                            // 存储数据并跳转到RewardVideoPlayActivity
                            RewardVideoPlayActivity.setPlayData(
                                    showListener.callback.loader.adConfig,
                                    showListener.adInfo,
                                    showListener.callback.loader.videoFile,
                                    showListener.callback.loader.requestTime,
                                    showListener.callback.loader.templateListener);

                            // 创建Intent并跳转到RewardVideoPlayActivity
                            Intent intent = new Intent(showListener.callback.loader.activity, RewardVideoPlayActivity.class);
                            // setPlayData has already run at this point, so the player's data is
                            // in place before the activity launches.
                            showListener.callback.loader.activity.startActivity(intent);
                            PlatformUtils.applyFadeTransition(showListener.callback.loader.activity);
                        } else {
                              // 提示信息
                              PlatformUtils.showToast(
                                      showListener.callback.loader.appContext,
                                      "请设置广告事件监听器,否则无法渲染");
                        }
                    }
                }
            }
        }
    }
}

/*
 * Runs the exit-time reward flow: it builds a status request for task 38 with a 500 ms timeout,
 * then either offers the coin dialog or tells the AppExitListener to go back. Accepting the offer
 * fetches a video ad for ad position 125 behind a loading dialog. The flags rewardEarned and
 * adFailed, shared by the ad callbacks, decide on close whether the finish request for task 38 is
 * sent. Refusing the offer calls appExit, while closing it only logs. The listener should be set
 * before showBackDialog, since each outcome is dropped while it is null.
 */
package com.welvodor.breader.view.exit;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.CommonUtils;
import com.welvodor.breader.video.view.dialog.CustomProgressDialog;
import com.welvodor.breader.commonlib.advertisement.AdLimitManager;
import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.advertisement.callback.VideoAdCallbackAdapter;
import com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks.TaskAdHelper;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedVideoAd;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.log.sensorDataEvent.AdConversionEvent;
import com.welvodor.breader.commonlib.log.sensorDataEvent.AdDataRequestEvent;
import com.welvodor.breader.commonlib.log.sensordatalog.CommonDataCenter;
import com.welvodor.breader.commonlib.model.TaskFinishInfo;
import com.welvodor.breader.commonlib.model.TaskStatusModel;
import com.welvodor.breader.commonlib.request.task.TaskFinishRequest;
import com.welvodor.breader.commonlib.request.task.TaskStatusRequest;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.view.dialog.BKTaskFinishDialog;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.HashMap;

public class AppExitManager {
    /**
     * Runs the timeout and the loading-dialog dismissals on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    /**
     * Set only by onPlayCompletion. It is reset at each ad load and after the finish request
     * answers, so one completed video pays at most once.
     */
    private boolean rewardEarned = false;
    private TaskStatusRequest taskRequest = null;
    private AppExitListener exitListener;
    private CustomProgressDialog loadingDialog;
    /**
     * Set by either failure callback; a true value blocks the reward on close even if playback
     * completed.
     */
    private boolean adFailed;

    public AppExitManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call replaces taskRequest, so timeoutRunnable cancels the most recent request.
     */
    private void createTaskRequest() {
        taskRequest = new TaskStatusRequest(38, new HttpCallback() {
            @Override
            public void fail(String errMessage) {
                // A failed request cancels the timeout, so onBack is called only once on this
                // path.
                mainHandler.removeCallbacks(timeoutRunnable);
                if (exitListener != null) {
                    exitListener.onBack();
                }
            }

            @Override
            public void success(Object obj) {
                TaskStatusModel taskStatusModel = (TaskStatusModel) obj;
                // A null model or status returns without removing the timeout, so timeoutRunnable
                // still calls onBack 500 ms after showBackDialog.
                if (taskStatusModel == null || taskStatusModel.getUserTaskStatus() == null) {
                    return;
                }
                TaskStatusModel.UserTaskStatus userTaskStatus = taskStatusModel.getUserTaskStatus();
                //过滤完成了就不需要弹框的
                if ((userTaskStatus.getMaxLimit() - userTaskStatus.getFinishTimes() > 0)
                        && !AppConfigManager.getInstance().isForceCheck()
                        && !CommonDataCenter.getInstance().getAdTotalSwitch()) {
                    mainHandler.removeCallbacks(timeoutRunnable);
                    // Even when the task is open, no SIM card or a user ad limit sends the user
                    // back instead of showing the offer.
                    if (CommonUtils.simCardReady() && !AdLimitManager.getInstance().userLimit()) {
                        showCoinDialog();
                    } else {
                        if (exitListener != null) {
                            exitListener.onBack();
                        }
                    }
                } else {
                    mainHandler.removeCallbacks(timeoutRunnable);
                    if (exitListener != null) {
                        exitListener.onBack();
                    }
                }
            }
        });

    }

    /**
     * Logs an exposure event and shows the dialog. Its callbacks map back to appExit, closing with
     * only a log, and confirm to the video flow.
     */
    private void showCoinDialog() {
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "APP_EXIT_COIN_AWARD_DIALOG_EXPOSURE");
        new AppExitGetCoinDialog(activity, new AppExitGetCoinDialog.AppExitCoinCallback() {
            @Override
            public void onBack() {
                if (exitListener != null) {
                    exitListener.appExit();
                }
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "APP_EXIT_COIN_AWARD_DIALOG_REFUSE");
            }

            @Override
            public void onClose() {
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "APP_EXIT_COIN_AWARD_DIALOG_CLOSE");
            }

            @Override
            public void onConfirm() {
                // The ad load starts before the confirm event is logged; the dialog dismisses
                // itself after this callback returns.
                loadAndShowVideoAd();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "APP_EXIT_COIN_AWARD_DIALOG_CONFIRM");
            }
        }).show();
    }

    private void loadAndShowVideoAd() {
        // Both flags are cleared for each attempt, so a failure from an earlier ad cannot block
        // this one.
        adFailed = false;
        rewardEarned = false;
        int adPos = 125;
        NativeAdManager.getInstance().fetchNativeAd(adPos, new NativeAdManager.FetchAdCallback() {
            @Override
            public void fetchAdSuccess(CachedAd ad, @Nullable AdConfigModel.AdPosItem adPosItem) {
                // Only video ads are shown; any other ad type gets no further handling here.
                if (ad instanceof CachedVideoAd) {
                    CachedVideoAd videoAd = (CachedVideoAd) ad;
                    videoAd.show(activity, new VideoAdCallbackAdapter() {

                        @Override
                        public void onShow() {
                            super.onShow();
                            // Dismissal is wrapped in try because the dialog's window may already
                            // be gone; the field is cleared either way.
                            if (loadingDialog != null) {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadingDialog = null;
                            }
                            HashMap<String, String> clickLogs = new HashMap<>();
                            if (adPosItem != null) {
                                clickLogs.put("adCodeId", adPosItem.getAdnCodeId());
                                clickLogs.put("advertiserId", String.valueOf(adPosItem.getAdvertiserId()));
                            }
                            StatisticsTracker.onEvent(AppContextHolder.globalContext, "APP_EXIT_AWARD_VIDEO_START", clickLogs);
                        }

                        @Override
                        public void onPlayCompletion() {
                            super.onPlayCompletion();
                            // Completion alone earns the reward; it is paid in onClose only if no
                            // failure was also reported.
                            rewardEarned = true;
                            HashMap<String, String> clickLogs = new HashMap<>();
                            if (adPosItem != null) {
                                clickLogs.put("adCodeId", adPosItem.getAdnCodeId());
                                clickLogs.put("advertiserId", String.valueOf(adPosItem.getAdvertiserId()));
                            }
                            StatisticsTracker.onEvent(AppContextHolder.globalContext, "APP_EXIT_AWARD_VIDEO_COMPLETION", clickLogs);
                            TaskAdHelper.getInstance().logReport(adPosItem);
                        }

                        @Override
                        public void onFailed(final int code, @NonNull String error, @Nullable AdConfigModel.AdPosItem adPosItem) {
                            super.onFailed(code, error, adPosItem);
                            // Posted to mainHandler so the loading dialog is dismissed on the main
                            // thread. The flag and event below are set at once on the calling
                            // thread.
                            mainHandler.post(new Runnable() {
                                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                                @Override
                                public void run() {
                                    NBSRunnableInstrumentation.preRunMethod(this);
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                    }
                                    NBSRunnableInstrumentation.sufRunMethod(this);
                                }
                            });
                            adFailed = true;
                            HashMap<String, String> clickLogs = new HashMap<>();
                            if (adPosItem != null) {
                                clickLogs.put("adCodeId", adPosItem.getAdnCodeId());
                                clickLogs.put("advertiserId", String.valueOf(adPosItem.getAdvertiserId()));
                            }
                            StatisticsTracker.onEvent(AppContextHolder.globalContext, "APP_EXIT_AWARD_VIDEO_GET_FAILED", clickLogs);
                        }

                        @Override
                        public void onClose() {
                            super.onClose();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            // A completed video with no failure sends the finish request when the
                            // ad closes. A skipped video, or one that failed, sends nothing.
                            if (rewardEarned && !adFailed) {
                                //进行领奖
                                new TaskFinishRequest(activity, "38", new HttpCallback() {
                                    @Override
                                    public void fail(String errMessage) {
                                        CommonUtils.showToast(errMessage, false);
                                        // Clearing the flag means a second onClose for the same ad
                                        // sends no second request.
                                        rewardEarned = false;
                                        // Reports the failure, together with the server message,
                                        // to the conversion event for task 38 and this ad
                                        // position.
                                        AdConversionEvent.newAppExitVideoReward(3, -2, errMessage)
                                                .setupAdPosItem(adPosItem)
                                                .setTaskId("38").trackVideoPlay();
                                    }

                                    @Override
                                    public void success(Object obj) {
                                        TaskFinishInfo taskFinish = (TaskFinishInfo) obj;
                                        // The reward amount comes from the server reply, not from
                                        // the exit coin count shown in the offer dialog.
                                        new BKTaskFinishDialog(activity, "观看激励视频", taskFinish.getNewRewardNum());
                                        rewardEarned = false;
                                        AdConversionEvent.newAppExitVideoReward(2, 0, null)
                                                .setupAdPosItem(adPosItem)
                                                .setTaskId("38")
                                                .setReward(taskFinish.getRewardType(), taskFinish.getNewRewardNum()).trackVideoPlay();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            super.onAdSkip();
                        }
                    });
                }
            }

            @Override
            public void fetchAdFail(int error, String msg, @Nullable AdConfigModel.AdPosItem adPosItem) {
                // A failed fetch dismisses the loading dialog on the main thread and sets
                // adFailed, so no reward can follow from this attempt.
                mainHandler.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
                adFailed = true;
                HashMap<String, String> clickLogs = new HashMap<>();
                if (adPosItem != null) {
                    clickLogs.put("adCodeId", adPosItem.getAdnCodeId());
                    clickLogs.put("advertiserId", String.valueOf(adPosItem.getAdvertiserId()));
                }
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "APP_EXIT_AWARD_VIDEO_GET_FAILED", clickLogs);
            }
        });
        // The loading dialog is created after the fetch call, and the user can cancel it by
        // touching outside.
        loadingDialog = new CustomProgressDialog(activity, "视频加载中...", true, null);
        loadingDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * True only when the exit dialog switch is on and ad position 125 has a usable config. With
     * the switch off, nothing is tracked; with it on, success or missing config is tracked.
     */
    public boolean isShowExitDialog() {
        boolean switchOpen = com.welvodor.breader.commonlib.external.AppExitConfigManager.getInstance().getAppExitDialogSwitch();
        boolean isAdConfigNotEmpty = TaskAdHelper.getInstance().adPosItemEffective(125);
        if (switchOpen) {
            if (isAdConfigNotEmpty) {
                AdDataRequestEvent.newVideoEvent(125).trackSuccessWithVideoItem();
            } else {
                AdDataRequestEvent.newVideoEvent(125).trackFailedWhenNoAdPosItem();
            }
        }
        return (switchOpen && isAdConfigNotEmpty);
    }

    /**
     * When the status request takes too long, this cancels it and sends the user back, so exiting
     * never waits on the network.
     */
    private Runnable timeoutRunnable = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (taskRequest != null) {
                // Cancelling keeps a late success from also showing the coin dialog after onBack
                // has already run.
                taskRequest.cancleRequest();
            }
            if (exitListener != null) {
                exitListener.onBack();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    public void setAppExitListener(AppExitListener exitListener) {
        this.exitListener = exitListener;
    }

    public void showBackDialog() {
        // The timeout is posted before the request is built, so even a slow request build counts
        // against the 500 ms.
        mainHandler.postDelayed(timeoutRunnable, 500);
        createTaskRequest();
    }

    /**
     * 监听app的退出
     */
    public interface AppExitListener {
        void onBack();

        void appExit();
    }
}

/*
 * Loads, renders and runs a full-screen splash ad. loadAd asks the base handler for an ad through
 * requestAd, inflates the splash layout and hands the caller a TemplateAdWrapper whose startRender
 * and showSplashAd calls drive the rest. renderContent wires the shake sensor, touch areas and
 * attach listener, then loads the image and reports render success or failure. Once the view is
 * attached to a window, the skip countdown starts and the show is reported; a tap, a shake, the
 * skip button or the end of the countdown then leads to a click or to onAdClose. The view fields,
 * timers, sensor and viewState are instance state shared by these callbacks, so initViews must run
 * before renderContent, and renderContent before the view is attached.
 */
package com.dm.sdk.feed;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.sdk.action.AdActionHelper;
import com.dm.sdk.action.GyroHotAreaHelper;
import com.dm.sdk.action.GyroShakeDetector;
import com.dm.sdk.ad.model.AdClick;
import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.ad.model.TemplateAdWrapper;
import com.dm.sdk.callback.CloseCallback;
import com.dm.sdk.config.AdConfig;
import com.dm.sdk.event.BaseListener;
import com.dm.sdk.constant.ResultCode;
import com.dm.sdk.loader.DataCallback;
import com.dm.sdk.report.AdEventReporter;
import com.dm.sdk.report.RtbRequestBuilder;
import com.dm.sdk.util.CountdownTimer;
import com.dm.sdk.util.ImageLoader;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.ResourceUtils;
import com.dm.sdk.util.ThrottledClickListener;
import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.code.DMAdCloseType;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.ad.DMSplashAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.ads.utils.AdLog;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.DMAdsApi;

import java.util.List;

public class SplashAd extends BaseAdHandler {

    /**
     * Root of the inflated splash layout. It is null until initViews runs on a successful load,
     * and every view field below is looked up inside it.
     */
    public View splashView;
    public TextView skipView;
    public ImageView splashImage, shakeImage;
    public TextView clickText;
    public TextView shakeText;
    public LinearLayout clickParent, shakeParent;
    /**
     * Primary five-second skip countdown. While a landing target is open it is paused rather than
     * dropped, so it can resume with the time it had left.
     */
    public CountdownTimer skipCountDown;
    public GyroShakeDetector shakeSensor;
    /**
     * Platform timer that is created only when the primary countdown could not be built, or when a
     * resume finds the primary already released. It is released by cancelling it and setting it to
     * null.
     */
    public CountDownTimer countDownTimer;


    public DMSplashAdListener adListener;
    /**
     * Filled in by showSplashAd. Until then it is null, and the show, click and close
     * notifications are skipped.
     */
    public DMTemplateAd.SplashAdListener templateListener;
    /**
     * Set when the ad response arrives and passed to the exposure report. It stays 0 if no request
     * has succeeded.
     */
    public long requestTime = 0;
    public Activity activity;
    public Context appContext;
    public DMAdConfig adConfig;

    public SplashAd(Activity activity, DMAdConfig adConfig) {
        super(activity);
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.adConfig = adConfig;
    }

    /*-----------------广告请求-----------------*/
    public void loadAd(DMSplashAdListener listener) {
        // Every later load, render and close callback goes to this listener. Only the first
        // returned object is used, and it must be an AdInfo; otherwise the cast throws and the
        // catch below reports a load failure.
        this.adListener = listener;
        requestAd(new DataCallback() {
            @Override
            public void onSuccess(List<Object> objects) {
                try {
                    if (objects != null && !objects.isEmpty()) {
                        // Inflation happens before the wrapper is handed out, so skipView and the
                        // other view fields already exist when the caller can call startRender.
                        initViews();
                        final AdInfo adInfo = (AdInfo) objects.get(0);
                        TemplateAdWrapper templateAdWrapper = new TemplateAdWrapper() {
                            @Override
                            public void biddingSuccess(long secondPrice) {
                                if (adInfo != null) {
                                    AdEventReporter.reportBidWin(adInfo, secondPrice);
                                } else {
                                    Logger.logPlatformError("开屏->DMAdData对象为空,竞价成功上报失败");
                                }
                            }

                            @Override
                            public void biddingFailed(long winPrice, DMAdBiddingCode reason) {
                                if (adInfo != null) {
                                    AdEventReporter.reportBidFailure(adInfo, winPrice, reason);
                                } else {
                                    Logger.logPlatformError("开屏->DMAdData对象为空,竞价失败无法上报");
                                }
                            }

                            @Override
                            public void showSplashAd(ViewGroup adContainer) {
                                AdLog.d("开屏->广告开始显示");
                                // The listener is fetched at show time. Without one the view is
                                // never added, only a toast is shown.
                                templateListener = getSplashListener();
                                if (templateListener != null) {
                                    if (adContainer != null && splashView != null) {
                                        // The splash view is detached from any earlier parent
                                        // first, because a view can have only one parent and
                                        // addView would throw otherwise.
                                        PlatformUtils.removeFromParent(splashView);
                                        adContainer.addView(splashView);
                                    }
                                } else {
                                    PlatformUtils.showToast(appContext, "请设置广告事件监听器,否则无法渲染");
                                }
                            }

                            @Override
                            public void startRender() {
                                if (adInfo != null) {
                                    renderContent(this, adInfo);
                                } else {
                                    showRenderFail("广告内容为空");
                                }
                            }

                            @Override
                            public void destroy() {
                                onPrepare();
                            }
                        };
                        if (adInfo != null) {
                            templateAdWrapper.setBidPrice(adInfo.getCreateTime());
                        }
                        if (adListener != null) {
                            adListener.onLoadSuccess(templateAdWrapper);
                        }
                    } else {
                        // A null or empty result counts as a load failure with ResultCode.FAIL.
                        if (adListener != null) {
                            adListener.onLoadFail(ResultCode.FAIL.getCode(), "开屏->数据为空");
                        }
                    }
                } catch (Exception e) {
                    // Any exception while inflating or building the wrapper ends here as a load
                    // failure carrying the exception text. This includes a failed cast of the
                    // first object.
                    if (adListener != null) {
                        adListener.onLoadFail(ResultCode.FAIL.getCode(), "开屏->数据请求出错 : " + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (adListener != null) {
                    adListener.onLoadFail(errCode, errMsg);
                }
            }
        });
    }

    /*-----------------广告渲染-----------------*/
    public AdClick viewState;

    public final void renderContent(TemplateAdWrapper wrapper, AdInfo adInfo) {
        AdLog.d("开屏->开始渲染");
        // viewState must exist before bindShakeView and bindEvents run, because their callbacks
        // and the size tracking write into it.
        viewState = new AdClick();
        bindShakeView(adInfo);
        bindEvents(adInfo);
        BaseListener material = adInfo.getMaterial();
        if(material != null){
            AdInfo.AdMaterialInfo splashMaterial = (AdInfo.AdMaterialInfo) material;
            if(!TextUtils.isEmpty(splashMaterial.getHeadline())){
                clickText.setText("点击"+splashMaterial.getHeadline());
                shakeText.setText("摇动或点击"+splashMaterial.getHeadline());
            }
            // Only type 2 is rendered, from the first image in the material. Any other type, an
            // empty image list or missing material ends in showRenderFail without loading
            // anything.
            if(adInfo.getType() == 2){
                List<String> images = splashMaterial.getImages();
                if(images != null && !images.isEmpty()){
                    loadImage(wrapper, images.get(0));
                }else{
                    showRenderFail("图片素材为空");
                }
            }else{
                showRenderFail("广告类型暂不支持");
            }
        }else{
            showRenderFail("物料信息为空");
        }
    }

    /**
     * 加载图片
     */
    public final void loadImage(final TemplateAdWrapper wrapper, String url) {
        ImageLoader.loadImageWithCallback(appContext, url, splashImage, new ImageLoader.ImageCallback() {
            @Override
            public boolean onReady() {
                // Render success is reported from here, once the image has loaded, and not from
                // renderContent.
                Logger.logVerbose("开屏->图片加载成功");
                if (adListener != null) {
                    adListener.onRenderSuccess(wrapper);
                }
                return false;
            }

            @Override
            public boolean onFailed(String error) {
                // On image failure the skip button is hidden and both timers are stopped before
                // the listener is told. This way no countdown can later fire onAdClose for an ad
                // that never rendered.
                PlatformUtils.hideView(skipView);
                releaseAll();
                showRenderFail("图片加载失败: " + error);
                return true;
            }
        });
    }

    public final void bindShakeView(final AdInfo adInfo) {
        try {
            // The detector is built with the shared static shakeTimeout. Its callback calls
            // stopShake first, which stops and nulls the sensor, so later shakes from this
            // detector are not handled.
            shakeSensor = new GyroShakeDetector(appContext, shakeTimeout, "开屏->", new GyroShakeDetector.ShakeCallback() {
                @Override
                public void onShake() {
                    stopShake();
                    //陀螺仪点击默认是2
                    viewState.setSlide(2);
                    AdEventReporter.reportClick(appContext, adInfo, viewState);
                    handleClick(adInfo);
                }
            });

            ImageLoader.loadShakeGif(appContext, shakeImage);
            // 调整图片容器的结构
            ViewGroup.LayoutParams layoutParams = splashImage.getLayoutParams();
            // The cast requires clickParent to sit in a FrameLayout. A ClassCastException here,
            // like any other failure in this method, is turned into a render failure by the catch
            // below.
            FrameLayout.LayoutParams textLayoutParams = (FrameLayout.LayoutParams) clickParent.getLayoutParams();
            int configHeight = PlatformUtils.dipToPx(appContext, adConfig.getHeight());
            int screenWidth = PlatformUtils.getScreenWidth(appContext);
            int screenHeight = PlatformUtils.getScreenHeight(appContext);
            // The threshold is three quarters of the screen height minus 10 px. On a 2000 px
            // screen it is 1490: a configured height of 1200 px gives a full-screen image, while
            // 1600 px keeps the image at 1600 px and lifts the click hint 30 dp off the bottom.
            int realHeight = (int) ((screenHeight / 4f) * 3);
            if (configHeight < realHeight - 10) {
                layoutParams.height = screenHeight;
            } else {
                layoutParams.height = configHeight;
                textLayoutParams.bottomMargin = PlatformUtils.dipToPx(appContext, 30f);
            }
            layoutParams.width = screenWidth;
            textLayoutParams.width = screenWidth - PlatformUtils.dipToPx(appContext, 110f);
            clickParent.setLayoutParams(textLayoutParams);
            splashImage.setLayoutParams(layoutParams);
            AdConfig config = PlatformSdk.getAdConfig();
            if (config != null) {
                // When the config turns the gyro feature off for this ad, the close listener stops
                // the sensor and swaps the shake hint for the plain click hint. Tapping is then
                // the only way to click.
                GyroHotAreaHelper.applyGyroSensitivity(adInfo.getStatus(), config, shakeSensor, 60002,"开屏->",new GyroHotAreaHelper.CloseListener() {
                    @Override
                    public void onClose() {
                        Logger.logPlatformError("开屏->关闭陀螺仪功能");
                        stopShake();
                        PlatformUtils.hideView(shakeParent);
                        PlatformUtils.showView(clickParent);
                    }
                });
                GyroHotAreaHelper.expandHotArea(appContext,clickParent,adInfo.getStatus(),config,60002,"开屏->");
            } else {
                // Without platform config, neither sensitivity nor hot area is adjusted, and the
                // detector is left as constructed.
                Logger.logPlatformError("开屏->配置信息为空,暂不设置");

            }
        } catch (Exception e) {
            showRenderFail("图片加载异常: " + e.toString());
        }
    }

    /**
     * 点击处理
     */
    public final void handleClick(AdInfo adInfo) {
        // Both the tap path and the shake path end here. The click is notified before the landing
        // target is opened.
        if (templateListener != null) {
            templateListener.onAdClick();
        }
        AdActionHelper.openAdWithCloseCallback(activity, adInfo, new CloseCallback() {
            @Override
            public void onResult(boolean close) {
                // When the open call reports true, the primary countdown is paused and the
                // fallback is cancelled and dropped. onClose resumes counting later.
                if (close) {
                    releaseTimer();
                }
            }

            @Override
            public void onClose() {
                // If the primary countdown is gone by now, resumeSkipTimer starts a fallback from
                // the full five seconds.
                resumeSkipTimer();
            }
        });
    }

    public final void showRenderFail(final String failReason) {
        // The failure is logged at once, but onRenderFail is queued through post instead of
        // running inside the caller's stack, whether the caller is the render, image or sensor
        // path.
        AdLog.e("开屏->"+failReason);
        post(new Runnable() {
            @Override
            public void run() {
                if(adListener != null){
                    adListener.onRenderFail(ResultCode.FAIL.getCode(),failReason);
                }else{
                    AdLog.e("开屏->事件监听回调为空,无法通知渲染失败");
                }
            }
        });
    }

    public final void bindEvents(final AdInfo adInfo) {
        // Every display-bound step starts on attach: the sensor, the visible skip button, the
        // countdown, onAdShow and the exposure report using requestTime. The listener stays
        // registered, so each re-attach repeats these steps.
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shakeSensor != null) {
                    shakeSensor.start();
                }
                PlatformUtils.showView(skipView);
                startTimer();
                if (templateListener != null) {
                    templateListener.onAdShow();
                }
                AdEventReporter.reportExposure(appContext, requestTime, adInfo, "开屏->");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching only stops the sensor and does not null it, so a later attach restarts
                // the same detector.
                if (shakeSensor != null) {
                    shakeSensor.stop();
                }
            }
        });

        AdActionHelper.trackViewSize(appContext, splashView, viewState);

        skipView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View view) {
                onAdClose(DMAdCloseType.CLICK_SKIP);
            }
        });

        // Both the shake hint and the plain click hint act as tap areas, so tapping still works
        // while the shake hint is shown.
        bindTouch(shakeParent, adInfo);
        bindTouch(clickParent, adInfo);
    }

    public final void bindTouch(View clickTarget, final AdInfo adInfo) {
        clickTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // ACTION_DOWN must return true. Otherwise Android stops sending the rest of
                    // the gesture to this listener, and the ACTION_UP that triggers the click
                    // never arrives.
                    case MotionEvent.ACTION_DOWN:
                        AdActionHelper.recordPressPosition(appContext, viewState, event);
                        return true;
                    // The press recorded on down and the release recorded here fill viewState
                    // before handleClick. Other actions, such as move or cancel, fall through and
                    // are not consumed.
                    case MotionEvent.ACTION_UP:
                        AdActionHelper.recordClick(appContext, viewState, event, adInfo);
                        handleClick(adInfo);
                        return true;
                }
                return false;
            }
        });
    }

    /*-----------------广告关闭-----------------*/

    public final void onAdClose(DMAdCloseType type) {
        // Closing happens in this order: the listener is told first, then the sensor and timers
        // are released, then ImageLoader's memory cache is cleared.
        if (templateListener != null) {
            templateListener.onAdClose(type);
        }
        stopShake();
        releaseAll();
        if (appContext != null) {
            ImageLoader.clearMemory(appContext);
        }
    }

    /*-----------------广告请求-----------------*/

    /**
     * 请求广告
     */
    public final void requestAd(final DataCallback callback) {
        // The impression is built from the configured ad id and sent through the base handler's
        // startRequest.
        DMAdsApi.RTBAdsRequest.Impression impression = RtbRequestBuilder.getInstance()
                .buildSplashImpression(adConfig.getAdId());
        startRequest(appContext, adConfig, impression, new DataCallback() {
            @Override
            public void onSuccess(List<Object> objects) {
                // requestTime is recorded only on success and before forwarding, so it is already
                // set when the exposure report reads it.
                requestTime = currentTime();
                Logger.logVerbose("开屏->广告请求成功的时间: " + requestTime + "ms");
                callback.onSuccess(objects);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        });
    }

    @Override
    public String getLogTag() {
        return "开屏->";
    }

    /*-----------------倒计时管理-----------------*/
    public final void createFallbackTimer() {
        Logger.logPlatformError("开屏->使用备用线路启动倒计时");
        // Five seconds with one-second ticks. It is only created here, and startTimer or
        // resumeSkipTimer starts it.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Adding one makes the label count 5 down to 1 rather than 4 down to 0.
                        // For example, 4999 ms gives 4 + 1 = 5, shown as "05", and 999 ms gives
                        // "01".
                        long time = (millisUntilFinished / 1000 + 1);
                        String timeStr = time < 10 ? "0" + time : time + "";
                        skipView.setText("跳过 " + timeStr);
                    }
                });
            }

            @Override
            public void onFinish() {
                onAdClose(DMAdCloseType.COUNT_DOWN_OVER);
            }
        };
    }

    public final void initViews() {
        // Inflated with no parent, so the splash root takes its layout params from the container
        // it is later added to.
        splashView = LayoutInflater.from(appContext).inflate(ResourceUtils.getLayoutId(appContext, "dm_ads_splash"), null);
        splashImage = splashView.findViewById(ResourceUtils.getIdId("dm_ads_splash_image"));
        skipView = splashView.findViewById(ResourceUtils.getIdId("dm_ads_splash_skip"));
        shakeParent = splashView.findViewById(ResourceUtils.getIdId("dm_ads_splash_shake_parent"));
        shakeImage = splashView.findViewById(ResourceUtils.getIdId("dm_ads_splash_shake_image"));
        shakeText = splashView.findViewById(ResourceUtils.getIdId("dm_ads_splash_shake_text"));
        clickParent = splashView.findViewById(ResourceUtils.getIdId("dm_ads_splash_click_parent"));
        clickText = splashView.findViewById(ResourceUtils.getIdId("dm_ads_splash_click"));
        /*
        设置跳过按钮margin
         */
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) skipView.getLayoutParams();
        // Half the status bar height goes on the top in portrait and on the right in landscape,
        // with 15 dp on the other side. An 80 px status bar gives a 40 px top margin in portrait.
        int statusBar = PlatformUtils.getStatusBarHeight(appContext) / 2;
        int baseMargin = PlatformUtils.dipToPx(appContext, 15f);
        if (PlatformUtils.isPortrait(appContext)) {
            layoutParams.topMargin = statusBar;
            layoutParams.rightMargin = baseMargin;
        } else {
            layoutParams.topMargin = baseMargin;
            layoutParams.rightMargin = statusBar;
        }
        skipView.setLayoutParams(layoutParams);

        try {
            // The primary countdown shows whole seconds without rounding up, so 4999 ms shows 4.
            // If building it throws, the fallback platform timer is created instead.
            skipCountDown = new CountdownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    skipView.setText("跳过 " + (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    onAdClose(DMAdCloseType.COUNT_DOWN_OVER);
                }
            };
        } catch (Exception e) {
            createFallbackTimer();
        }
    }

    /**
     * Pauses the primary countdown so it keeps its remaining time. The fallback has no pause in
     * the platform timer, so it is cancelled and dropped instead.
     */
    public final void releaseTimer() {
        if (skipCountDown != null) {
            skipCountDown.pause();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * When there is no primary countdown, a new fallback is created and started, so the time left
     * before the pause is not kept on that path.
     */
    public final void resumeSkipTimer() {
        if (skipCountDown != null) {
            skipCountDown.resume();
        } else {
            createFallbackTimer();
            countDownTimer.start();
        }
    }

    /**
     * Starts whichever timers exist. Normally only one does, because the fallback is created only
     * when the primary could not be.
     */
    public final void startTimer() {
        if (skipCountDown != null) {
            skipCountDown.start();
        }
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Static, so it is shared by every splash instance, and a change affects detectors built
     * afterwards. It is passed to GyroShakeDetector when bindShakeView builds one.
     */
    public static int shakeTimeout = 20;

    /**
     * Once the sensor has been nulled, further calls do nothing. Shake handling then needs a new
     * bindShakeView.
     */
    public final void stopShake() {
        if (shakeSensor != null) {
            shakeSensor.stop();
            shakeSensor = null;
        }
    }

    /**
     * Unlike releaseTimer, this stops and nulls both timers, so the primary cannot be resumed
     * afterwards. A later resumeSkipTimer falls back to a new five-second platform timer.
     */
    public final void releaseAll() {
        if (skipCountDown != null) {
            skipCountDown.stop();
            skipCountDown = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}

/*
 * Requests one fullscreen interstitial ad, inflates its layout and hands the caller a
 * TemplateAdWrapper whose callbacks drive the rest of the work. The wrapper's startRender fills
 * the inflated views from the first AdInfo, and showInteractionAd puts rootView into a
 * ContentDialog. Views, dialog, touchRecord, countdownTimer and interactionListener are instance
 * state that these callbacks share, so rendering and showing depend on a prior successful loadAd.
 * A tap on the image and a detected shake both end the same way: report the click, notify the
 * listener, close the dialog and open the ad. close() stops the detector, dismisses the dialog and
 * clears image memory.
 */
package com.dm.sdk.feed;

import android.app.Activity;
import android.content.Context;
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
import com.dm.sdk.config.AdConfig;
import com.dm.sdk.dialog.ContentDialog;
import com.dm.sdk.event.BaseListener;
import com.dm.sdk.constant.ResultCode;
import com.dm.sdk.loader.DataCallback;
import com.dm.sdk.report.AdEventReporter;
import com.dm.sdk.report.RtbRequestBuilder;
import com.dm.sdk.util.ImageLoader;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.ResourceUtils;
import com.dm.sdk.util.ThrottledClickListener;
import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.template.DMLoadTemplateAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.ads.utils.AdLog;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.DMAdsApi;

import java.util.List;

public class TemplateInteractionAd extends BaseAdHandler {

    public View rootView;
    public FrameLayout container;
    public ImageView imageView;
    public ImageView closeButton;
    public LinearLayout shakeParent;
    public ImageView shakeImage;
    public TextView shakeText;

    public ContentDialog dialog;
    public AdClick touchRecord;
    public GyroShakeDetector countdownTimer;
    public DMTemplateAd.AdInteractionListener interactionListener;

    /**
     * Static, so every instance passes the same value as the second GyroShakeDetector constructor
     * argument.
     */
    public static int countdownSeconds = 30;
    /**
     * Filled from the inherited currentTime() when the request succeeds, then sent with the
     * exposure report.
     */
    public long requestDuration = 0L;
    public Activity activity;
    public Context appContext;
    public DMAdConfig adConfig;

    public TemplateInteractionAd(Activity activity, DMAdConfig config) {
        super(activity);
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.adConfig = config;
    }

    /**
     * Failures reach the listener through onFailed, both from the request and from exceptions
     * thrown while building the wrapper; success hands over a wrapper that has not been rendered
     * yet.
     */
    public void loadAd(DMLoadTemplateAdListener listener) {
        requestAd(new DataCallback() {
            @Override
            public void onSuccess(List<Object> data) {
                try {
                    if (data == null || data.isEmpty()) {
                        if (listener != null)
                            listener.onFailed(ResultCode.FAIL.getCode(), "插屏->数据为空");
                        return;
                    }

                    // Views are inflated here, before the wrapper exists, so rootView and its
                    // children are already set by the time the caller invokes startRender or
                    // showInteractionAd; each successful load inflates a fresh tree.
                    initViews();
                    // Only the first element is used; any further items in the list are ignored.
                    final AdInfo adInfo = (AdInfo) data.get(0);
                    TemplateAdWrapper adWrapper = new TemplateAdWrapper() {
                        @Override
                        public void biddingFailed(long winnerPrice, DMAdBiddingCode code) {
                            if (adInfo != null) {
                                AdEventReporter.reportBidFailure(adInfo, winnerPrice, code);
                            } else {
                                Logger.logPlatformError("插屏->DMAdData对象为空,竞价失败无法上报");
                            }
                        }

                        @Override
                        public void biddingSuccess(long outBidPrice) {
                            if (adInfo != null) {
                                AdEventReporter.reportBidWin(adInfo, outBidPrice);
                            } else {
                                Logger.logPlatformError("插屏->DMAdData对象为空,竞价成功上报失败");
                            }
                        }

                        @Override
                        public void showInteractionAd(final Activity activity) {
                            // The dialog work runs through the inherited post rather than on the
                            // caller's stack.
                            TemplateInteractionAd.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    AdLog.d("插屏->广告开始显示");
                                    if (PlatformUtils.isActivityAlive(activity)) {
                                        // The dialog is created lazily and set back to null by
                                        // close(), so a show after a close builds a new
                                        // ContentDialog; a second show while one is visible is
                                        // logged and dropped.
                                        if (dialog == null) {
                                            dialog = new ContentDialog(activity);
                                        } else {
                                            if (dialog.isShowing()) {
                                                Logger.logPlatformError("插屏->已经显示了,重复显示无效");
                                                return;
                                            }
                                        }
                                        if (!dialog.isShowing()) {
                                            // rootView may still have a parent from an earlier
                                            // dialog, and a view with a parent cannot be added to
                                            // another one, so it is detached first.
                                            PlatformUtils.removeFromParent(rootView);
                                            dialog.show();
                                            dialog.setCustomView(rootView);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void startRender() {
                            // The listener is read from the wrapper at render time, so the caller
                            // must set it before calling startRender; without one, only a toast
                            // appears and nothing is rendered.
                            TemplateInteractionAd.this.interactionListener = getInteractionListener();
                            if (interactionListener == null) {
                                PlatformUtils.showToast(appContext, "请设置广告事件监听器,否则无法渲染");
                            } else {
                                if (adInfo != null) {
                                    renderAd(adInfo);
                                } else {
                                    onRenderError("广告内容为空");
                                }
                            }
                        }
                    };
                    if (adInfo != null) {
                        adWrapper.setBidPrice(adInfo.getCreateTime());
                    }
                    if (listener != null) {
                        listener.onSuccess(adWrapper);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailed(ResultCode.FAIL.getCode(), "插屏->数据请求出错 : " + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Resources are looked up by name, so the layout and each id must exist under these exact
     * names.
     */
    public final void initViews() {
        rootView = LayoutInflater.from(appContext).inflate(ResourceUtils.getLayoutId(appContext, "dm_ads_interaction"), null);
        container = rootView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_layout"));
        imageView = rootView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_img"));
        closeButton = rootView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_close"));
        shakeParent = rootView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_shake_parent"));
        shakeImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_shake_image"));
        shakeText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_interaction_shake_text"));
    }

    /**
     * Sets up the shake path: a detected shake is treated as a click that carries a slide value of
     * 2 in touchRecord.
     */
    public final void initTimerAndPlatform(final AdInfo adInfo) {
        countdownTimer = new GyroShakeDetector(appContext, countdownSeconds, "插屏->", new GyroShakeDetector.ShakeCallback() {
            @Override
            public void onShake() {
                // touchRecord is reset before the slide value is set, so tap coordinates left over
                // from earlier touches are not sent with the shake click.
                touchRecord.reset();
                touchRecord.setSlide(2);
                AdEventReporter.reportClick(appContext, adInfo, touchRecord);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                // close() runs before the ad is opened, which stops the detector so it cannot fire
                // a second click.
                close();
                AdActionHelper.openAd(activity, adInfo);
            }
        });

        AdConfig config = PlatformSdk.getAdConfig();
        if (config != null) {
            // Without a global AdConfig this step is skipped and the detector keeps the settings
            // it was built with; when the helper's close listener fires, the detector is released
            // and the shake hint is hidden.
            GyroHotAreaHelper.applyGyroSensitivity(adInfo.getStatus(), config, countdownTimer, 50001, "插屏->", new GyroHotAreaHelper.CloseListener() {
                @Override
                public void onClose() {
                    releaseTimer();
                    PlatformUtils.hideView(shakeParent);
                }
            });
        } else {
            Logger.logPlatformError("插屏->配置信息为空,暂不设置陀螺仪,使用默认值");
        }

        ImageLoader.loadShakeGif(appContext, shakeImage);
    }

    /**
     * The impression is built from the configured ad id; success records the time before
     * forwarding the data, failure is passed through unchanged.
     */
    public final void requestAd(final DataCallback callback) {
        DMAdsApi.RTBAdsRequest.Impression impression = RtbRequestBuilder.getInstance().buildFullscreenImpression(adConfig.getAdId());

        startRequest(appContext, adConfig, impression, new DataCallback() {
            @Override
            public void onSuccess(List<Object> data) {
                requestDuration = currentTime();
                Logger.logVerbose("插屏->广告请求成功的时间: " + requestDuration + "ms");
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    @Override
    public String getLogTag() {
        return "插屏->";
    }

    /**
     * Depends on touchRecord and the views already existing, which is why renderAd creates
     * touchRecord first.
     */
    public final void bindViewEvents(final AdInfo adInfo) {
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The detector only runs while rootView is attached to a window; after close() it
                // is null, so a later attach does not restart it.
                if (countdownTimer != null) {
                    countdownTimer.start();
                }
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                // Exposure is reported on each attach, not just the first one.
                AdEventReporter.reportExposure(appContext, requestDuration, adInfo, "插屏->");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countdownTimer != null) {
                    countdownTimer.stop();
                }
            }
        });
        AdActionHelper.trackViewSize(appContext, rootView, touchRecord);

        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                close();
            }
        });

        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // ACTION_DOWN must return true, otherwise Android sends no further events of the
                // gesture and ACTION_UP would never arrive; moves, cancels and other actions
                // return false and do nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AdActionHelper.recordPressPosition(appContext, touchRecord, event);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The click is recorded with the press position saved on ACTION_DOWN, then
                        // the same notify, close and open sequence as the shake path follows.
                        AdActionHelper.recordClick(appContext, touchRecord, event, adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick();
                        }
                        close();
                        AdActionHelper.openAd(activity, adInfo);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Render success is reported only when the image is ready; a load failure hides the image view
     * and reports a render error instead.
     */
    public final void loadImage(String url) {
        try {
            ImageLoader.loadRoundedImage(appContext, url, imageView, 15, new ImageLoader.ImageCallback() {
                @Override
                public boolean onReady() {
                    Logger.logVerbose("插屏->图片加载成功");
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess();
                    }
                    return false;
                }

                @Override
                public boolean onFailed(String error) {
                    PlatformUtils.hideView(imageView);
                    onRenderError("图片加载失败 : " + error);
                    return true;
                }
            });
        } catch (Exception e) {
            onRenderError("图片加载异常 : " + e.toString());
        }
    }

    /**
     * Order matters: touchRecord must exist before the detector and view listeners are built,
     * because both capture it.
     */
    public final void renderAd(AdInfo adInfo) {
        AdLog.d("插屏->开始渲染");
        touchRecord = new AdClick();
        initTimerAndPlatform(adInfo);
        bindViewEvents(adInfo);

        BaseListener material = adInfo.getMaterial();
        if (material != null) {
            AdInfo.AdMaterialInfo materialInfo = (AdInfo.AdMaterialInfo) material;
            if (!TextUtils.isEmpty(materialInfo.getHeadline())) {
                // The headline is prefixed with a fixed label; if it is empty, the layout's
                // default text stays.
                shakeText.setText("摇动" + materialInfo.getHeadline());
            }
            // Only type 2 with at least one image is rendered; every other case ends in
            // onRenderError, and in those cases onRenderSuccess is never called.
            if (adInfo.getType() == 2) {
                List<String> images = materialInfo.getImages();
                if (images != null && !images.isEmpty()) {
                    // three quarters of the screen width, 16:9 portrait image
                    float width = PlatformUtils.getScreenWidth(appContext) / 4 * 3;
                    float textureRatio = 16f / 9;
                    float height = width * textureRatio;
                    Logger.logVerbose("插屏->" + width + "==" + height + "," + textureRatio);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = (int) width;
                    params.height = (int) height;
                    imageView.setLayoutParams(params);
                    loadImage(images.get(0));
                } else {
                    onRenderError("图片素材为空");
                }
            } else {
                onRenderError("广告类型暂不支持");
            }
        } else {
            onRenderError("广告物料为空");
        }
    }

    /**
     * Only reports the failure; views, dialog and detector are left as they are.
     */
    public final void onRenderError(String errorMsg) {
        AdLog.e("插屏->" + errorMsg);
        if (interactionListener != null) {
            interactionListener.onRenderFail(ResultCode.FAIL.getCode(), errorMsg);
        }
    }

    /**
     * Safe to call more than once: each step checks for null, and the dialog reference is cleared
     * so a later show builds a new one.
     */
    public final void close() {
        releaseTimer();
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        if (appContext != null) {
            // Clears the image loader's memory cache for the whole application context, not just
            // this ad's image.
            ImageLoader.clearMemory(appContext);
        }
    }

    /**
     * Nulls the detector after stopping it, so the attach listener and any repeat calls skip it.
     */
    public final void releaseTimer() {
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
    }
}

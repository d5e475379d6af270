/*
 * Loads one banner ad and renders it as a single image with a close button. loadAd sends an RTB
 * request through the inherited request machinery, inflates the banner layout when data arrives,
 * and hands the caller a TemplateAdWrapper. The wrapper's startRender later binds exposure, click
 * and dislike handling and then draws the first image. Views and listeners live in shared fields,
 * so bindViews must run before bindAd or renderImage. The wrapper's ad listener is copied into
 * adListener only in startRender, before any binding that reads it.
 */
package com.dm.sdk.feed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dm.sdk.ad.model.AdClick;
import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.ad.model.TemplateAdWrapper;
import com.dm.sdk.action.AdActionHelper;
import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.template.DMLoadTemplateAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.ads.utils.AdLog;
import com.dm.sdk.common.proto.DMAdsApi;
import com.dm.sdk.loader.DataCallback;
import com.dm.sdk.event.BaseListener;
import com.dm.sdk.report.AdEventReporter;
import com.dm.sdk.report.RtbRequestBuilder;
import com.dm.sdk.constant.ResultCode;
import com.dm.sdk.util.ImageLoader;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.ResourceUtils;
import com.dm.sdk.util.ThrottledClickListener;

import java.util.List;

public class BannerAd extends BaseAdHandler {

    /**
     * Copied from the wrapper in startRender and null until then, so render results and show
     * events raised before that point are dropped.
     */
    public DMTemplateAd.AdListener adListener;
    public DMTemplateAd.DislikeAdListener dislikeListener;
    /**
     * Millisecond timestamp taken when the response arrives; it is passed along with each exposure
     * report.
     */
    public long requestTime = 0;
    public Context appContext;
    public Activity activity;
    public View rootView;

    public FrameLayout adContainer;
    public ImageView adImage;
    public ImageView closeButton;

    /**
     * A fresh instance is created on each bindAd call and shared between the view-size tracker and
     * the click binder.
     */
    public AdClick bannerHelper;
    public DMAdConfig adConfig;

    public BannerAd(Activity activity, DMAdConfig config) {
        super(activity);
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        adConfig = config;
    }

    /**
     * 加载横幅广告
     * @param listener 广告事件监听器
     */
    public void loadAd(DMLoadTemplateAdListener listener) {
        // getListener here starts the network request, and its callback has already stamped
        // requestTime before this onSuccess runs.
        getListener(new DataCallback() {
            @Override
            public void onSuccess(List<Object> list) {
                try {
                    // An empty result is reported as a failure with the generic fail code and an
                    // empty message.
                    if (list == null || list.isEmpty()) {
                        if (listener != null) {
                            listener.onFailed(ResultCode.FAIL.getCode(), "");
                        }
                    } else {
                        // Inflates rootView and its children now, so the wrapper can carry
                        // rootView as its template view before anything is rendered.
                        bindViews();
                        // Only the first ad is used; an element that is not an AdInfo throws
                        // ClassCastException, which the catch below turns into onFailed.
                        final AdInfo adInfo = (AdInfo) list.get(0);
                        TemplateAdWrapper templateAd = new TemplateAdWrapper() {
                            @Override
                            public void biddingSuccess(long price) {
                                if (adInfo != null) {
                                    AdEventReporter.reportBidWin(adInfo, price);
                                } else {
                                    Logger.logPlatformError("Banner->DMAdData对象为空,竞价成功无法上报");
                                }
                            }

                            @Override
                            public void biddingFailed(long price, DMAdBiddingCode code) {
                                if (adInfo != null) {
                                    AdEventReporter.reportBidFailure(adInfo, price, code);
                                } else {
                                    Logger.logPlatformError("Banner->DMAdData对象为空,竞价失败无法上报");
                                }
                            }

                            @Override
                            public void setDislikeAdListener(DMTemplateAd.DislikeAdListener dislikeListener) {
                                // Stored on the outer field, which the close button handler reads
                                // at click time, so setting it after startRender still takes
                                // effect.
                                BannerAd.this.dislikeListener = dislikeListener;
                            }

                            @Override
                            public void startRender() {
                                // adListener must be set before bindViewsDelegate, because bindAd
                                // passes its value at that moment to the click binder.
                                BannerAd.this.adListener = getAdListener();
                                if (adListener != null) {
                                    if (adInfo != null) {
                                        bindViewsDelegate(adInfo);
                                    } else {
                                        notifyRenderFail("广告内容为空");
                                    }
                                } else {
                                    // Without a listener nothing is rendered and only a toast is
                                    // shown.
                                    PlatformUtils.showToast(appContext, "请设置广告事件监听器,否则无法渲染");
                                }
                            }
                        };
                        if (adInfo != null) {
                            // convertAd stored the bid price through setCreateTime, so this reads
                            // it back as the wrapper's price.
                            templateAd.setBidPrice(adInfo.getCreateTime());
                        }
                        templateAd.setTemplateView(rootView);
                        if (listener != null) {
                            // The caller's callback runs inside the try, so an exception thrown by
                            // the caller's onSuccess is also reported back through onFailed.
                            listener.onSuccess(templateAd);
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailed(ResultCode.FAIL.getCode(), "Banner->数据请求出错 : " + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (listener != null) {
                    listener.onFailed(code, message);
                }
            }
        });
    }

    /**
     * Wires show tracking, click handling and the dislike button onto the inflated views.
     * bindViews must have run first, because rootView, adContainer and closeButton must be
     * non-null.
     */
    public final void bindAd(final AdInfo adInfo) {
        bannerHelper = new AdClick();
        // The listener is never removed, so each time the view is attached again onAdShow fires
        // again and another exposure is reported.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                float width = adConfig.getBannerWidth();
                float height = adConfig.getBannerHeight();
                // The banner is resized only when both configured dimensions are positive and the
                // view already has layout params from its parent.
                if (width > 0 && height > 0) {
                    ViewGroup.LayoutParams params = rootView.getLayoutParams();
                    if (params != null) {
                        params.width = PlatformUtils.dipToPx(appContext, width);
                        params.height = PlatformUtils.dipToPx(appContext, height);
                        rootView.setLayoutParams(params);
                    }
                }
                if (adListener != null) {
                    adListener.onAdShow();
                }
                AdEventReporter.reportExposure(appContext, requestTime, adInfo, getLogTag());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        AdActionHelper.trackViewSize(appContext, rootView, bannerHelper);
        // Clicks are taken on adContainer, not on the whole root, and adListener is captured as it
        // is at this moment.
        AdActionHelper.bindAdClickListener(activity, adInfo, adContainer, bannerHelper, adListener, null);
        PlatformUtils.expandTouchArea(closeButton);
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                AdActionHelper.showDislikeAd(activity, adInfo, dislikeListener);
            }
        });
    }

    /**
     * Builds a banner impression for the configured placement id and starts the request.
     * requestTime is recorded only on success, before the result is forwarded to the given
     * callback.
     */
    public final void getListener(DataCallback listener) {
        DMAdsApi.RTBAdsRequest.Impression impression = RtbRequestBuilder.getInstance().buildBannerImpression(adConfig.getPlacementId());
        startRequest(appContext, adConfig, impression, new DataCallback() {
            @Override
            public void onSuccess(List<Object> list) {
                requestTime = BaseAdHandler.currentTime();
                Logger.logVerbose(getLogTag() + "广告请求成功的时间: " + requestTime + "");
                listener.onSuccess(list);
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onFailed(code, message);
            }
        });
    }

    @Override
    public String getLogTag() {
        return "Banner->";
    }

    /**
     * Binds interaction first and only then checks the material. A null material or a creative
     * type other than 2 ends in notifyRenderFail with nothing drawn.
     */
    public final void bindViewsDelegate(final AdInfo adInfo) {
        AdLog.d("");
        bindAd(adInfo);
        BaseListener material = adInfo.getMaterial();
        if (material == null) {
            notifyRenderFail("广告物料为空");
            return;
        }
        //1.广告类型判断
        if (adInfo.getType() == 2) {
            // Type 2 is treated as an image creative, and only its first image URL is rendered.
            AdInfo.AdMaterialInfo info = (AdInfo.AdMaterialInfo) material;
            List<String> imgUrls = info.getImages();
            if (imgUrls == null || imgUrls.isEmpty()) {
                notifyRenderFail("图片素材为空");
            } else {
                renderImage(imgUrls.get(0));
            }
        } else {
            notifyRenderFail("广告类型暂不支持");
        }
    }

    /**
     * Sizes adImage from the config or from the screen, reports render success, then loads the
     * image. Any exception thrown while sizing becomes a render failure.
     */
    public final void renderImage(String url) {
        try {
            // Container padding is subtracted so the image fits inside it. Example: a 320x50 dp
            // config that dipToPx turns into 640x100 px, with 20 px horizontal and 10 px vertical
            // padding, gives a 620x90 px image.
            int height = adContainer.getPaddingTop() + adContainer.getPaddingBottom();
            int width = adContainer.getPaddingLeft() + adContainer.getPaddingRight();
            Logger.logVerbose("动态设置图片宽度,总布局的左右间距 = " + PlatformUtils.pxToDip(appContext, width) + "" +
                    PlatformUtils.pxToDip(appContext, height) + "");
            ViewGroup.LayoutParams layoutParams = adImage.getLayoutParams();
            float viewWidth = adConfig.getImageWidth();
            float viewHeight = adConfig.getImageHeight();
            //DM广告请求配置对象中,自定义的参数优先级最高
            if (viewWidth > 0 && viewHeight > 0) {
                int w = PlatformUtils.dipToPx(appContext, viewWidth);
                int h = PlatformUtils.dipToPx(appContext, viewHeight);
                layoutParams.width = w - width;
                layoutParams.height = h - height;
            } else {
                // With no configured size only the width is set, to the screen width minus the
                // horizontal padding; the height keeps the layout's value.
                int screenWidth = PlatformUtils.getScreenWidth(appContext);
                layoutParams.width = screenWidth - width;
            }
            adImage.setLayoutParams(layoutParams);
            //预加载图片
            ImageLoader.preloadImage(appContext, url);
            if (adListener != null) {
                // Success is signalled before the image has loaded, so a later load failure can
                // still follow with onRenderFail for the same ad.
                adListener.onRenderSuccess();
            }
            //渲染图片
            ImageLoader.loadRoundedImageDefault(appContext, url, adImage,
                    new ImageLoader.ImageCallback() {
                        @Override
                        public boolean onReady() {
                            Logger.logVerbose(getLogTag() + "图片加载成功");
                            return false;
                        }

                        // A failed load hides the image view and reports the loader's message as a
                        // render failure.
                        @Override
                        public boolean onFailed(String message) {
                            //隐藏视图
                            PlatformUtils.hideView(adImage);
                            //通知渲染失败
                            notifyRenderFail("" + message);
                            return true;
                        }
                    });
        } catch (Exception e) {
            //通知渲染失败
            notifyRenderFail("" + e.toString());
        }
    }

    /**
     * Always logs the message with the banner tag. The listener is told only if startRender has
     * already set adListener.
     */
    public final void notifyRenderFail(String message) {
        String log = getLogTag() + message;
        AdLog.e(log);
        if (adListener != null) {
            adListener.onRenderFail(ResultCode.FAIL.getCode(), message);
        }
    }

    /**
     * Inflates a fresh root with no parent and replaces all three view fields. Bindings made by an
     * earlier bindAd stay on the old views.
     */
    public final void bindViews() {
        //1.获取绘制视图
        rootView = LayoutInflater.from(appContext).inflate(ResourceUtils.getLayoutId(appContext, "dm_ads_banner"), null);
        //2.初始化视图单元
        adContainer = rootView.findViewById(ResourceUtils.getIdId("dm_ads_banner_layout"));
        adImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_banner_img"));
        closeButton = rootView.findViewById(ResourceUtils.getIdId("dm_ads_banner_close"));
    }
}

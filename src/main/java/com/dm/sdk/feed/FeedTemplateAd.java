/*
 * Loads one native feed ad for the configured slot, turns it into a template view and wires up its
 * display, click, shake and dislike behaviour. loadAd calls requestAd, which stamps requestTime,
 * takes the first returned AdInfo, inflates a layout through chooseLayout and hands the caller a
 * TemplateAdWrapper holding that still-empty view. Nothing is filled in until the caller invokes
 * startRender on the wrapper. That call reads the ad listener and runs renderAdInfo, which looks
 * up the child views into shared fields, calls bindEvents, sets the texts and ends in loadImages.
 * rootView must therefore be set by loadAd before rendering, and the view fields must be looked up
 * before bindEvents and loadImages use them.
 */
package com.dm.sdk.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dm.sdk.action.AdActionHelper;
import com.dm.sdk.action.GyroHotAreaHelper;
import com.dm.sdk.action.GyroShakeDetector;
import com.dm.sdk.ad.model.AdClick;
import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.ad.model.TemplateAdWrapper;
import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.template.DMLoadTemplateAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.ads.utils.AdLog;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.Config;
import com.dm.sdk.common.proto.DMAdsApi;
import com.dm.sdk.config.AdConfig;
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

import java.util.List;

public class FeedTemplateAd extends BaseAdHandler {

    /**
     * Passed as the second constructor argument of every GyroShakeDetector built here; being
     * static, one change affects all instances created afterwards.
     */
    public static int timeout=15;
    private DMAdConfig adConfig;

    /**
     * 布局样式 1 默认布局 2 右侧布局 3 底部布局 66 自渲染
     */
    private int layoutStyle = 1;
    /**
     * 数据请求成功时间
     */
    private long requestTime = 0L;
    private Activity activity;
    private Context appContext;
    private DMTemplateAd.DislikeAdListener dislikeListener;
    private DMTemplateAd.AdListener adListener;
    /**
     * Created in bindEvents, started when the view attaches and stopped when it detaches;
     * destroyFeed sets it to null, after which reattaching no longer restarts shake detection.
     */
    private GyroShakeDetector feedView;
    /**
     * Set by chooseLayout inside loadAd and later searched by renderAdInfo and bindEvents, so it
     * has to exist before startRender runs.
     */
    private View rootView;
    /**
     * 根布局
     */
    private LinearLayout feedLayout;
    private ImageView closeButton, logoImage, shakeImage;
    private TextView sourceText, detailsText;
    /**
     * One AdClick per bindEvents call, shared by the shake callback, the view-size tracking and
     * the click binding, so whatever those steps record goes into the click report.
     */
    private AdClick adController;
    private ImageView mainImage;
    private TextView descText;

    /**
     * The activity is kept for opening ads and showing the dislike dialog; the application context
     * serves resource lookup, image loading and reporting.
     */
    public FeedTemplateAd(Activity context, DMAdConfig dmAdConfig) {
        super(context);
        this.activity=context;
        appContext=context.getApplicationContext();
        this.adConfig=dmAdConfig;
    }


    /**
     * Returns null when the inflater, the layout name or the application context is missing;
     * chooseLayout treats null from the custom layout as a cue to fall back. Inflating with a null
     * parent means the layout root gets no parent-based layout params here.
     */
    private View inflateLayout(LayoutInflater inflater, String layoutName) {
        View res = null;
        if (inflater != null && !TextUtils.isEmpty(layoutName) && appContext != null) {
            int layoutId = ResourceUtils.getLayoutId(appContext, layoutName);
            res = inflater.inflate(layoutId, null);
        }
        return res;
    }

    /**
     * Success reaches the caller as a wrapper that is ready for rendering; request errors and
     * setup exceptions both reach the caller's onFailed.
     */
    public void loadAd(DMLoadTemplateAdListener dmLoadTemplateAdListener) {
        requestAd(new DataCallback() {
            @Override
            public void onSuccess(List<Object> result) {
                try {
                    // An empty list counts as a failure with the FAIL code; when there are several
                    // results, only the first is used.
                    if (result == null || result.isEmpty()) {
                        if (dmLoadTemplateAdListener != null) {
                            dmLoadTemplateAdListener.onFailed(ResultCode.FAIL.getCode(), "信息流->数据为空");
                        }
                    } else {
                        // The cast assumes the first element is an AdInfo; a ClassCastException is
                        // caught below and reported through onFailed.
                        AdInfo adInfo = (AdInfo) result.get(0);
                        // The layout is chosen now, so the wrapper can expose a view before
                        // rendering; the view stays unfilled until startRender.
                        rootView = chooseLayout();
                        Logger.logWarning("将要加载的信息流样式 = " + layoutStyle);
                        //渲染信息流广告信息
                        TemplateAdWrapper adWrapper = new TemplateAdWrapper() {
                            @Override
                            public void startRender() {
                                FeedTemplateAd.this.adListener = getAdListener();
                                if (adListener != null) {
                                    if (adInfo != null) {
                                        renderAdInfo(adInfo);
                                    } else {
                                        renderFail("广告内容为空");
                                    }
                                } else {
                                    PlatformUtils.showToast(appContext, "请设置广告事件监听器,否则无法渲染");
                                }
                            }

                            @Override
                            public void setDislikeAdListener(DMTemplateAd.DislikeAdListener dislikeAdListener) {
                                // Kept on the outer instance and read only when the close button
                                // is used, so it may be set at any point before that click.
                                FeedTemplateAd.this.dislikeListener = dislikeAdListener;
                            }

                            @Override
                            public void biddingSuccess(long bidPrice) {
                                if (adInfo != null) {
                                    AdEventReporter.reportBidWin(adInfo, bidPrice);
                                } else {
                                    Logger.logPlatformError("");
                                }
                            }

                            @Override
                            public void biddingFailed(long bidPrice, DMAdBiddingCode bidCode) {
                                if (adInfo != null) {
                                    AdEventReporter.reportBidFailure(adInfo, bidPrice, bidCode);
                                } else {
                                    Logger.logPlatformError("");
                                }
                            }
                        };
                        if (adInfo != null) {
                            adWrapper.setBidPrice(adInfo.getCreateTime());
                        }
                        adWrapper.setTemplateView(rootView);
                        if (dmLoadTemplateAdListener != null) {
                            dmLoadTemplateAdListener.onSuccess(adWrapper);
                        }
                    }
                } catch (Exception e) {
                    if (dmLoadTemplateAdListener != null) {
                        dmLoadTemplateAdListener.onFailed(ResultCode.FAIL.getCode(), e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (dmLoadTemplateAdListener != null) {
                    dmLoadTemplateAdListener.onFailed(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * 设置点击事件
     *
     * @param adInfo 广告信息
     */
    private void bindEvents(final AdInfo adInfo) {
        // The shake callback first resets the click record and sets slide 2, then reports the
        // click, then notifies the listener. The ad is opened last, so the report goes out before
        // navigation.
        adController = new AdClick();
        feedView = new GyroShakeDetector(appContext, timeout, "", new GyroShakeDetector.ShakeCallback() {
            @Override
            public void onShake() {
                adController.reset();
                adController.setSlide(2);
                //上报广告点击
                AdEventReporter.reportClick(appContext,adInfo, adController);
                if (adListener != null) {
                    adListener.onAdClick();
                }
                AdActionHelper.openAd(activity, adInfo);
            }
        });
        // With a media config, the helper tunes the detector from the ad status and template id
        // 20005. Its close callback stops the detector, hides the shake icon, clears the details
        // text's drawables and puts the headline back. Without a config, the detector keeps its
        // constructor settings.
        AdConfig mediaConfig = PlatformSdk.getMediaConfig();
        if (mediaConfig != null) {
            GyroHotAreaHelper.applyGyroSensitivity(adInfo.getStatus(), mediaConfig, feedView, 20005, "", new GyroHotAreaHelper.CloseListener() {
                @Override
                public void onClose() {
                    destroyFeed();
                    PlatformUtils.hideView(shakeImage);
                    if (detailsText != null) {
                        detailsText.setCompoundDrawables(null, null, null, null);
                        if (adInfo != null) {
                            BaseListener baseListener = adInfo.getMaterial();
                            if (baseListener != null) {
                                AdInfo.AdMaterialInfo adMaterial = (AdInfo.AdMaterialInfo) baseListener;
                                if (!TextUtils.isEmpty(adMaterial.getHeadline())) {
                                    detailsText.setText("" + adMaterial.getHeadline());
                                }
                            }
                        }
                    }
                }
            });
        } else {
            Logger.logPlatformError("信息流->配置信息为空,暂不设置陀螺仪,使用默认值");
        }
        //添加监听事件
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (feedView != null) {
                    feedView.start();
                }
                if (adListener != null) {
                    adListener.onAdShow();
                }
                AdEventReporter.reportExposure(appContext,requestTime, adInfo,"");
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching only stops the detector and keeps the reference, so a later attach can
                // restart it; only destroyFeed drops it.
                if (feedView != null) {
                    feedView.stop();
                }
            }
        });
        // feedLayout becomes the clickable area, and adListener is whatever startRender stored
        // just before this method ran.
        AdActionHelper.trackViewSize(appContext, rootView, adController);
        //绑定广告点击事件
        AdActionHelper.bindAdClickListener(activity, adInfo, feedLayout, adController, adListener, null);
        //设置关闭监听
        PlatformUtils.expandTouchArea(closeButton);
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                // Picking a dislike reason stops shake detection before forwarding to the caller's
                // listener; plain close and show are only forwarded, and only when a dislike
                // listener was set.
                AdActionHelper.showDislikeAd(activity, adInfo, new DMTemplateAd.DislikeAdListener() {
                    @Override
                    public void onClose() {
                        if (dislikeListener != null) {
                            dislikeListener.onClose();
                        }
                    }

                    @Override
                    public void onItemClick(int position, String msg) {
                        destroyFeed();
                        if (dislikeListener != null) {
                            dislikeListener.onItemClick(position, msg);
                        }
                    }

                    @Override
                    public void onShow() {
                        if (dislikeListener != null) {
                            dislikeListener.onShow();
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求广告信息
     *
     * @param dataCallback 请求回调
     */
    private void requestAd(DataCallback dataCallback) {
        // The impression is built from the slot id and sent by the inherited startRequest.
        // requestTime is stamped only on success and is later sent with every exposure report.
        DMAdsApi.RTBAdsRequest.Impression impression = RtbRequestBuilder.getInstance().buildNativeImpression(adConfig.getAdpId());
        startRequest(appContext, adConfig, impression, new DataCallback() {
            @Override
            public void onSuccess(List<Object> result) {
                requestTime = currentTime();
                Logger.logVerbose("信息流->广告请求成功的时间: " + requestTime + "");
                dataCallback.onSuccess(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                dataCallback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 加载图片
     *
     * @param mainImageUrl 主图
     * @param iconUrl      icon
     */
    private void loadImages(String mainImageUrl, String iconUrl) {
        //加载icon图标
        if (logoImage != null && !TextUtils.isEmpty(iconUrl)) {
            // A failed icon load hides the icon view, so the layout does not keep an empty icon
            // slot.
            ImageLoader.loadCircleImage(appContext, iconUrl, logoImage, new ImageLoader.ImageCallback() {
                @Override
                public boolean onReady() {
                    Logger.logVerbose("");
                    return false;
                }

                @Override
                public boolean onFailed(String msg) {
                    PlatformUtils.hideView(logoImage);
                    AdLog.e("" + msg);
                    return true;
                }
            });
        }
        //加载手势图片
        ImageLoader.loadShakeGif(appContext, shakeImage);
        ViewGroup.LayoutParams params = mainImage.getLayoutParams();
        // The main image width subtracts feedLayout's horizontal padding. Example: mediaWidth
        // 360dp at density 3 gives 1080px; with 16dp padding on each side (96px), the width
        // becomes 984px. A mediaHeight of 200dp gives 600px.
        int totalPadding=feedLayout.getPaddingLeft()+feedLayout.getPaddingRight();
        Logger.logVerbose("动态设置图片宽度,总布局的左右间距 = "+PlatformUtils.pxToDip(appContext,totalPadding)+"");
        float mediaWidth = adConfig.getMediaWidth();
        float mediaHeight = adConfig.getMediaHeight();
        // If either dimension is zero or negative, the XML sizes stay unchanged and the unmodified
        // params are set back.
        if (mediaWidth > 0 && mediaHeight > 0) {
            params.width = PlatformUtils.dipToPx(appContext, mediaWidth)-totalPadding;
            params.height = PlatformUtils.dipToPx(appContext, mediaHeight);
        }
        mainImage.setLayoutParams(params);
        //预加载主图
        ImageLoader.preloadImage(appContext, mainImageUrl);
        // onRenderSuccess fires before the main image finishes loading, so a later main image
        // failure also sends onRenderFail, and the listener can receive both.
        if (adListener != null) {
            adListener.onRenderSuccess();
        }
        //加载主图
        ImageLoader.loadRoundedImageDefault(appContext, mainImageUrl, mainImage, new ImageLoader.ImageCallback() {
            @Override
            public boolean onReady() {
                Logger.logVerbose("信息流->大图加载成功");
                return false;
            }

            @Override
            public boolean onFailed(String msg) {
                // On failure the main image view is hidden and the message is reported through
                // renderFail.
                PlatformUtils.hideView(mainImage);
                renderFail("大图加载失败: " + msg);
                return true;
            }
        });
    }

    @Override
    public String getLogTag() {
        return "";
    }

    /**
     * 渲染图片
     *
     * @param adInfo 广告信息
     */
    private void renderAdInfo(AdInfo adInfo) {
        AdLog.d("信息流->开始渲染");
        // All view lookups happen here, before bindEvents, because bindEvents and loadImages use
        // these fields. The ids are resolved by name, so custom layouts must use the same ids.
        feedLayout = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_layout"));
        mainImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_img"));
        descText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_desc"));
        sourceText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_source"));
        logoImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_logo_img"));
        closeButton = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_close"));
        shakeImage = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_shake_image"));
        detailsText = rootView.findViewById(ResourceUtils.getIdId("dm_ads_feed_see_details"));
        //绑定事件
        bindEvents(adInfo);
        //开始渲染
        BaseListener baseListener = adInfo.getMaterial();
        if (baseListener != null) {
            //广告来源
            if (!TextUtils.isEmpty(adInfo.getAdId())) {
                sourceText.setText(adInfo.getAdId());
            }
            AdInfo.AdMaterialInfo materialInfo = (AdInfo.AdMaterialInfo)baseListener;
            //设置描述
            if (!TextUtils.isEmpty(materialInfo.getBrandName())) {
                descText.setText(materialInfo.getBrandName());
            }else {
                if (!TextUtils.isEmpty(materialInfo.getDescription())) {
                    descText.setText(materialInfo.getDescription());
                }
            }
            //CTA按钮点击
            if (detailsText != null&&!TextUtils.isEmpty(materialInfo.getHeadline())) {
                detailsText.setText(""+materialInfo.getHeadline());
            }
            // Only type 2 ads with at least one image get images loaded. Any other type, an empty
            // image list or missing material ends in renderFail after the events were already
            // bound.
            if (adInfo.getType()==2){
                List<String> urls = materialInfo.getImages();
                if (urls != null && !urls.isEmpty()) {
                    loadImages(urls.get(0), materialInfo.getIconUrl());
                } else {
                    renderFail("");
                }
            }else {
                renderFail("");
            }
        } else {
            renderFail("");
        }
    }

    /**
     * 渲染失败
     *
     * @param errorMsg 错误信息
     */
    private void renderFail(String errorMsg) {
        // Without a listener, the failure is only logged and the caller is not told.
        AdLog.e("" + errorMsg);
        if (adListener != null) {
            adListener.onRenderFail(ResultCode.FAIL.getCode(), errorMsg);
        } else {
            AdLog.e("信息流->事件监听回调为空,无法通知渲染失败");
        }
    }

    /**
     * 选择信息流布局样式{@link #layoutStyle}
     *
     * @return rootView
     */
    private View chooseLayout() {
        // The left layout is inflated first and kept whenever there is no config, no options or no
        // matching option.
        LayoutInflater layoutInflater = LayoutInflater.from(appContext);
        String defaultLayout = "dm_ads_feed_left";
        View view = inflateLayout(layoutInflater, defaultLayout);
        AdConfig mediaConfig = PlatformSdk.getMediaConfig();
        if (mediaConfig != null) {
            List<Config.MediaOption> options = mediaConfig.getMediaOptions();
            if (options != null && !options.isEmpty()) {
                String adpId = adConfig.getAdpId();
                // Only the first option whose slot id matches and whose template id equals 20005
                // is used; the break stops the search there.
                for (int i = 0; i < options.size(); i++) {
                    Config.MediaOption mediaOption = options.get(i);
                    if (mediaOption != null && mediaOption.getAdpId().equals(adpId) && mediaOption.getTemplateId() == 20005) {
                        //优先判断渲染类型 ，自渲染 >> 模板渲染
                        Config.MediaOption.RenderType renderType = mediaOption.getRenderType();
                        // Self-rendering takes precedence and gives style 66 when
                        // dm_ads_feed_custom inflates. If it does not, the code goes on to the
                        // tag-based layouts below.
                        if (renderType != null && renderType == Config.MediaOption.RenderType.SELF_RENDERING) {
                            //信息流自渲染
                            String fileFullName = "dm_ads_feed_custom";
                            View customView = inflateLayout(layoutInflater, fileFullName);
                            if (customView != null) {
                                this.layoutStyle = 66;
                                return customView;
                            }
                            AdLog.e("信息流自渲染布局文件" + fileFullName + ".xml不存在");
                        }
                        // Tag id 2 selects right, 4 selects top and 3 selects bottom; for example,
                        // tag 3 inflates dm_ads_feed_bottom and sets style 3. Any other value
                        // keeps the left layout and leaves layoutStyle unchanged.
                        long layoutStyle = mediaOption.getTagId(0);
                        if (layoutStyle == 2L) {
                            String fileFullName = "dm_ads_feed_right";
                            view = inflateLayout(layoutInflater, fileFullName);
                            this.layoutStyle = 2;
                        } else if (layoutStyle == 4L) {
                            String fileFullName = "dm_ads_feed_top";
                            view = inflateLayout(layoutInflater, fileFullName);
                            this.layoutStyle = 4;
                        } else if (layoutStyle == 3L) {
                            String fileFullName = "dm_ads_feed_bottom";
                            view = inflateLayout(layoutInflater, fileFullName);
                            this.layoutStyle = 3;
                        }
                        break;
                    }
                }
            } else {
                Logger.logPlatformError("");
            }
        } else {
            Logger.logPlatformError("");
        }
        return view;
    }

    /**
     * 释放资源
     */
    private void destroyFeed() {
        // Calling this more than once is harmless, because the null check skips the stop once the
        // detector has been cleared.
        if (feedView != null) {
            feedView.stop();
            feedView = null;
        }
    }

}

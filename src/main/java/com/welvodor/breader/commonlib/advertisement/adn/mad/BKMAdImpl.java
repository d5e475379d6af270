/*
 * Adapts the mediation SDK's splash, interstitial-full, native, full-screen video and rewarded
 * video ads to the app's AdnAdapter interface, turning SDK load and play callbacks into calls on
 * the app's own callback types. init must run first: it starts the SDK through GMAdManagerHolder
 * and starts the setting registration in NativeSettingConfig. Every fetch except splash checks
 * that registration and, if it has not succeeded yet, runs the real request only inside its
 * onRegisterSuccess callback. Loaded ads are wrapped in M* objects and handed to the caller, or
 * shown at once when the caller asks for that. Along the way each SDK event copies the network's
 * real code id into the AdPosItem's cachedRealCodeId, so the shared AdPosItem tracks the most
 * recent id.
 */
package com.welvodor.breader.commonlib.advertisement.adn.mad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.log.LogInfoHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.welvodor.breader.commonlib.advertisement.AdEventLogger;
import com.welvodor.breader.commonlib.advertisement.adn.AdnAdapter;
import com.welvodor.breader.commonlib.advertisement.adn.AdnFragmentParams;
import com.welvodor.breader.commonlib.advertisement.adn.BaseAdnAdapter;
import com.welvodor.breader.commonlib.advertisement.callback.AdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.callback.BannerAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.DrawFeedAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.NativeExpressAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.NativeTemplateAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.SplashAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.VideoAdCallback;
import com.welvodor.breader.commonlib.external.ActivityStack;

public class BKMAdImpl extends BaseAdnAdapter implements AdnAdapter {
    /**
     * Request timeout given to the splash slot builder; no other ad type in this class passes a
     * timeout.
     */
    private static final int AD_TIME_OUT = 5000;
    /**
     * Holds the wrapper stored last. Each listener sends its show, click, close and completion
     * events to the wrapper built together with it.
     */
    private MFullScreenVideoAd mFullScreenVideoAd;
    /**
     * Rewarded counterpart of mFullScreenVideoAd: replaced on every cached rewarded ad, while each
     * listener reaches its own wrapper through its rewardHolder array.
     */
    private MRewardVideoAd mMRewardVideoAd;
    /**
     * Bound to the main Looper, so a Runnable posted here runs on the UI thread; fetch results
     * that arrive on another thread are moved here before the caller's callback sees them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads a splash ad and, on success, shows it straight into adContainer, with no separate
     * fetch-success step. The caller learns the outcome only through SplashAdCallback: onAdShow,
     * onAdClick and onAdClose for a shown ad, and onAdFail for a show failure, load failure,
     * timeout or a throw while setting up. user_id is not used by this method.
     */
    @Override
    public void attachSplashView(final Activity activity, final AdConfigModel.AdPosItem adPosItem, final ViewGroup adContainer, String user_id, final SplashAdCallback listener) {
        // Everything from constructing the SDK object to starting the load sits in this try, so a
        // synchronous throw ends in the catch below and becomes an onAdFail.
        try {
            final GMSplashAd gmSplashAd = new GMSplashAd(activity, adPosItem.adCodeId); //此处的code_id为开屏广告代码位ID
            //创建开屏广告请求参数AdSlot,具体参数含义参考文档
            final GMAdSlotSplash gmAdSlotSplash = new GMAdSlotSplash.Builder()
                    .setImageAdSize(1080, 1920)
                    .setTimeOut(AD_TIME_OUT)
                    .setSplashButtonType(1)
                    .setDownloadType(1).build();
            //设置开屏广告interactionListener，调用load广告前，调用setAdSplashListener方法设置开屏广告加载、展示、点击回调
            //setAdSplashListener设置监听器方法必须调用，否则无法正常回调
            gmSplashAd.setAdSplashListener(new GMSplashAdListener() {
                /**
                 * 展示失败
                 */
                @Override
                public void onAdShowFail(@NonNull AdError adError) {
                    // Nothing shows after a show failure, so onAdFail is the last event here. The
                    // reason is the SDK code and the third-party code joined by a colon; for
                    // example, code 4011 with third-party code 102 gives "4011:102".
                    if (listener != null) {
                        listener.onAdFail(adError.code + ":" + adError.thirdSdkErrorCode, adPosItem);
                    }
                }

                @Override
                public void onAdShow() {
                    //开屏展示回调
                    updateRealCodeId(gmSplashAd, adPosItem);
                    // The real code id was refreshed just above, so a listener that reads
                    // adPosItem.cachedRealCodeId in onAdShow sees the id for this impression.
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                /**
                 * 广告被点击时调用
                 */
                @Override
                public void onAdClicked() {
                    // Every splash event refreshes cachedRealCodeId before it is forwarded, so
                    // whichever event the caller handles, the AdPosItem already carries the
                    // serving network's id.
                    updateRealCodeId(gmSplashAd, adPosItem);
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                /**
                 * 开屏广告消失时调用，比如跳过、倒计时结束、异常导致的中断
                 */
                @Override
                public void onAdDismiss() {
                    updateRealCodeId(gmSplashAd, adPosItem);
                    if (listener != null) {
                        // Dismiss also follows a skip, so this is the one onAdClose.
                        listener.onAdClose();
                    }

                }

                /*
                 *  点击跳过按钮时的回调
                 */
                @Override
                public void onAdSkip() {
                    // A skip is not forwarded. The listener gets its close from onAdDismiss, which
                    // the SDK comment says also covers skips, so onAdClose fires once rather than
                    // twice.
                    updateRealCodeId(gmSplashAd, adPosItem);
                }
            });

            //加载广告
            gmSplashAd.loadAd(gmAdSlotSplash, new GMSplashAdLoadCallback() {
                @Override
                public void onSplashAdLoadSuccess() {
                    //广告加载成功
                    updateRealCodeId(gmSplashAd, adPosItem);
                    // showAd is called on the load-success callback itself, so the splash goes
                    // into adContainer as soon as it is ready. The container must still be
                    // attached at this point.
                    gmSplashAd.showAd(adContainer);
                    // The id is read again after showAd so that an id first available once the ad
                    // is shown still reaches cachedRealCodeId. An empty result leaves the earlier
                    // value in place.
                    updateRealCodeId(gmSplashAd, adPosItem);
                }

                @Override
                public void onSplashAdLoadFail(@NonNull AdError adError) {
                    //广告加载失败回调
                    updateRealCodeId(gmSplashAd, adPosItem);
                    if (listener != null) {
                        listener.onAdFail(adError.code + ":" + adError.thirdSdkErrorCode, adPosItem);
                    }
                }

                @Override
                public void onAdLoadTimeout() {
                    //广告加载超时回调
                    updateRealCodeId(gmSplashAd, adPosItem);
                    if (listener != null) {
                        // A timeout has no AdError, so the failure carries a fixed reason text
                        // instead of the code pair used for the other failures.
                        listener.onAdFail("拉取开屏广告超时", adPosItem);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            // The exception message goes to the event log under the "mad_attachSplashView" tag,
            // and the listener still gets a failure, so a caller waiting on the splash is not left
            // without an outcome.
            AdEventLogger.commonExceptionEvent("mad_attachSplashView", e.getMessage());
            if (listener != null) {
                listener.onAdFail("mad_attachSplashView 异常", adPosItem);
            }
        }
    }

    /**
     * Runs the interstitial request now if the setting registration has already succeeded;
     * otherwise it hands NativeSettingConfig a callback and the request runs only when
     * onRegisterSuccess is called. The Activity, item and callback are captured for that later
     * call.
     */
    @Override
    public void fetchInterstitialFullAd(final Activity activity, final AdConfigModel.AdPosItem adPosItem, final AdFetchCallback callback) {
        try {
            if (NativeSettingConfig.getInstance().isRegisterSuccess()) {
                fetchInterstitialFullAdInternal(activity, adPosItem, callback);
            } else {
                NativeSettingConfig.getInstance().registerSettingConfig(new NativeSettingConfig.OnRegisterSettingConfigCallback() {
                    @Override
                    public void onRegisterSuccess() {
                        fetchInterstitialFullAdInternal(activity, adPosItem, callback);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the interstitial-full slot and loads it. Success and failure both reach the caller on
     * the UI thread. Success is reported as soon as the ad has loaded, not when it is cached, and
     * comes as an MInterstitialFullAd that wraps the SDK object.
     */
    private void fetchInterstitialFullAdInternal(Activity activity, final AdConfigModel.AdPosItem adPosItem, final AdFetchCallback callback) {
        final GMInterstitialFullAd gmInterstitialFullAd = new GMInterstitialFullAd(activity, adPosItem.adCodeId);
        Map<String, String> customData = new HashMap<String, String>();
        customData.put("gdt", "gdt custom data");
        // Slot: 600x900 image size, muted at volume 0, portrait, an empty user id, a custom data
        // map, a reward name with amount 3, bid notify off, and default per-network options from
        // GMAdOptionUtil.
        gmInterstitialFullAd.loadAd(
                new GMAdSlotInterstitialFull.Builder()
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setImageAdSize(600, 900)
                        .setMuted(true)
                        .setVolume(0f)
                        .setUserID("") //用户id
                        .setCustomData(customData)//用户的自定义数据
                        .setRewardName("金币")  //奖励的名称
                        .setRewardAmount(3)  //奖励的数量
                        .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 全屏广告视频方向
                        .setBidNotify(false)
                        .build(), new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                // If mainThread() reports true the callback runs directly; otherwise the same call
                // is posted to mHandler. Either way the caller gets onFetchSucc on the UI thread,
                // and the null check happens where the call runs.
                if (mainThread()) {
                    if (callback != null) {
                        callback.onFetchSucc(new MInterstitialFullAd(gmInterstitialFullAd, adPosItem));
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFetchSucc(new MInterstitialFullAd(gmInterstitialFullAd, adPosItem));
                            }
                        }
                    });
                }

            }

            // Left empty: success was already reported from onInterstitialFullAdLoad, so the
            // cached event adds nothing for the caller.
            @Override
            public void onInterstitialFullCached() {
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                // Failure reaches the caller on the UI thread in the same way, with the SDK code
                // and message; the third-party codes are not passed on.
                if (mainThread()) {
                    if (callback != null) {
                        callback.onFetchFail(adError.code, adError.message, adPosItem);
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFetchFail(adError.code, adError.message, adPosItem);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void fetchDrawFeedAd(Activity activity, AdConfigModel.AdPosItem adPosItem, DrawFeedAdCallback callback) {

    }

    /**
     * Same deferral as the interstitial fetch, but a throw here is also written to the event log.
     * The caller's callback is told of errors only from inside fetchNativeAdInternal.
     */
    @Override
    public void fetchNativeAd(final Context context, final AdConfigModel.AdPosItem adPosItem, final AdFetchCallback callback) {
        try {
            if (NativeSettingConfig.getInstance().isRegisterSuccess()) { //在拉取原生前，必须保证sdk初始化后才能使用
                fetchNativeAdInternal(context, adPosItem, callback);
            } else {
                NativeSettingConfig.getInstance().registerSettingConfig(new NativeSettingConfig.OnRegisterSettingConfigCallback() {
                    @Override
                    public void onRegisterSuccess() {
                        fetchNativeAdInternal(context, adPosItem, callback);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdEventLogger.commonExceptionEvent("mad_fetchNativeAd", e.getMessage());
        }
    }

    @Override
    public void fetchNativeExpressAd(final Context context, AdConfigModel.AdPosItem adPosItem, final NativeExpressAdCallback callback) {
    }

    @Override
    public void attachBannerView(final Activity activity, final AdConfigModel.AdPosItem adPosItem, ViewGroup adContainer, final BannerAdCallback callback) {

    }

    /**
     * Ends the setting registration that fetches wait on, so that work can be torn down when the
     * app exits.
     */
    @Override
    public void onAppExit() {
        NativeSettingConfig.getInstance().unregisterSettingConfig();
    }

    /**
     * Returns true only when both steps finish without a throw. Order matters: the SDK is
     * initialised through GMAdManagerHolder first, then the setting registration starts, and every
     * fetch except splash waits on that registration.
     */
    @Override
    public boolean init(Context context, String appId) {
        try {
            // 初始化聚合sdk
            GMAdManagerHolder.init(context, appId);
            //在拉取广告前调用此函数，初始化配置
            NativeSettingConfig.getInstance().initRegisterSettingConfig();
        } catch (Throwable e) {
            e.printStackTrace();
            AdEventLogger.commonExceptionEvent("mad_init", e.getMessage());
            // Any Throwable, including an Error, is logged and turned into false, so the caller
            // must check the result rather than expect an exception.
            return false;
        }
        return true;
    }

    /**
     * Requests unified native ads and reports each one on its own. Results go to the caller on the
     * UI thread, and every path ends in onFetchSucc or onFetchFail: one call per ad on success,
     * one failure call for an empty list, an SDK error or a throw.
     */
    private void fetchNativeAdInternal(Context context, final AdConfigModel.AdPosItem adPosItem, final AdFetchCallback callback) {
        try {
            // The fetch action is logged before the request, under the category that LogInfoHelper
            // maps from adPosItem.adPos, so a request is logged even when it later fails.
            LogInfoHelper.getInstance().adFetchActionLog(adPosItem, "ad_fetch", LogInfoHelper.getAdActionInCategory(adPosItem.adPos), null, null);
            GMUnifiedNativeAd gmUnifiedNativeAd = new GMUnifiedNativeAd(context, adPosItem.adCodeId);
            // The ad count is clamped to at least 1, so an adCount of 0 or -2 still asks for one
            // ad, while 3 asks for three.
            final GMAdSlotNative gmAdSlotNative = new GMAdSlotNative.Builder()
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setAdStyleType(2)
                    .setImageAdSize(640, 320)
                    .setAdCount(Math.max(1, adPosItem.adCount))
                    .setMuted(true)
                    .setVolume(0f)
                    .build();
            // onAdLoaded and onAdLoadedFail may run on an SDK thread, which is why each delivery
            // below is routed to mHandler when mainThread() is false.
            gmUnifiedNativeAd.loadAd(gmAdSlotNative, new GMNativeAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull List<GMNativeAd> list) {
                    // An empty or null list is reported to the callback as a failure on the main
                    // thread.
                    if (list == null || list.isEmpty()) {
                        if (callback != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFetchFail(-1, "mad_fetchNativeAd empty", adPosItem);
                                }
                            });
                        }
                        return;
                    }
                    // Each ad is reported by its own onFetchSucc, so a list of three ads makes
                    // three callback calls. The loop variable is final so the posted Runnable
                    // captures that iteration's ad.
                    for (final GMNativeAd gmNativeAd : list) {
                        // cachedRealCodeId is overwritten once per ad, so after the loop the item
                        // holds the id of the last ad in the list that has a non-empty id.
                        updateRealCodeId(gmNativeAd, adPosItem);
                        if (callback != null) {
                            if (mainThread()) {
                                callback.onFetchSucc(new MNativeAd(gmNativeAd, adPosItem));
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFetchSucc(new MNativeAd(gmNativeAd, adPosItem));
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onAdLoadedFail(@NonNull AdError adError) {
                    // The reason joins the third-party message and the SDK message with a colon. A
                    // null third-party message becomes the text "null" through string
                    // concatenation, giving for example "null:load fail".
                    if (adError != null) {
                        final int code = adError.code;
                        final String message = adError.message;
                        String thirdSdkCode = adError.thirdSdkErrorCode + "";
                        final String thirdSdkErrorMessage = adError.thirdSdkErrorMessage;
                        if (callback != null) {
                            if (mainThread()) {
                                callback.onFetchFail(code, thirdSdkErrorMessage + ":" + message, adPosItem);
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFetchFail(code, thirdSdkErrorMessage + ":" + message, adPosItem);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // A throw while building or starting the request is logged and reported as code -1
            // with the method's tag, on the UI thread like the other outcomes.
            e.printStackTrace();
            AdEventLogger.commonExceptionEvent("mad_fetchNativeAdInternal", e.getMessage());
            if (callback != null) {
                if (mainThread()) {
                    callback.onFetchFail(-1, "mad_fetchNativeAdInternal", adPosItem);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFetchFail(-1, "mad_fetchNativeAdInternal", adPosItem);
                        }
                    });
                }
            }
        }
    }

    /**
     * 拉取全屏视频广告
     */
    @Override
    public void fetchFullScreenVideoAd(final Activity activity, final AdConfigModel.AdPosItem adPosItem, final boolean needOpen, final VideoAdCallback callback) {
        // Same deferral as the other fetches. A throw here is reported to the callback as a failure.
        try {
            // Same deferral as the other fetches; needOpen is captured so the deferred run still
            // knows whether to play at once.
            if (NativeSettingConfig.getInstance().isRegisterSuccess()) { //在拉取全屏广告前，必须保证sdk初始化后才能使用
                fetchFullScreenVideoAdInternal(activity, adPosItem, needOpen, callback);
            } else {
                NativeSettingConfig.getInstance().registerSettingConfig(new NativeSettingConfig.OnRegisterSettingConfigCallback() {
                    @Override
                    public void onRegisterSuccess() {
                        fetchFullScreenVideoAdInternal(activity, adPosItem, needOpen, callback);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdEventLogger.commonExceptionEvent("mad_fetchFullScreenVideoAd", e.getMessage());
            if (callback != null) {
                callback.onFailed(-1, "mad_fetchFullScreenVideoAd", adPosItem);
            }
        }
    }

    /**
     * Same deferral for rewarded video, except that a throw here is logged and also reported to
     * the callback as a failure with code -1.
     */
    @Override
    public void fetchRewardVideoAd(final Activity activity, final AdConfigModel.AdPosItem adPosItem, final boolean immediately, final VideoAdCallback callback) {
        try {
            if (NativeSettingConfig.getInstance().isRegisterSuccess()) { //在拉取广告前，必须保证sdk初始化后才能使用
                fetchRewardAdInternal(activity, adPosItem, immediately, callback);
            } else {
                NativeSettingConfig.getInstance().registerSettingConfig(new NativeSettingConfig.OnRegisterSettingConfigCallback() {
                    @Override
                    public void onRegisterSuccess() {
                        fetchRewardAdInternal(activity, adPosItem, immediately, callback);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdEventLogger.commonExceptionEvent("mad_fetchRewardVideoAd", e.getMessage());
            if (callback != null) {
                callback.onFailed(-1, "mad_fetchRewardVideoAd", adPosItem);
            }
        }
    }

    public void attachNativeTemplateAd(final Activity activity, final AdConfigModel.AdPosItem adPosItem, final ViewGroup adContainer, final NativeTemplateAdCallback callback) {
    }

    @Override
    public Fragment getFragment(long appId, AdnFragmentParams extraParams) {
        return null;
    }

    /**
     * 拉取全屏视频广告
     */
    private void fetchFullScreenVideoAdInternal(final Activity activity, final AdConfigModel.AdPosItem adPosItem, final boolean needOpen, final VideoAdCallback callback) {
        // The full-screen video is built on the given Activity. That same Activity is the one
        // showInternal gets when needOpen is true, so it must still be alive when the ad is
        // cached.
        final GMFullVideoAd gmFullVideoAd = new GMFullVideoAd(activity, adPosItem.adCodeId); //此处的code_id为穿山甲配置的代码位ID
        //创建全屏广告请求参数AdSlot,具体参数含义参考文档
        GMAdSlotFullVideo gmAdSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("") //用户id
                .setOrientation(1)// 期望视频的播放方向：竖屏
                .build();
        //加载全屏视频广告
        updateRealCodeId(gmFullVideoAd, adPosItem);
        // This id is read before loadAd has run; if the SDK has no id yet, the empty value is
        // ignored and the refreshes in the callbacks below fill it in.
        gmFullVideoAd.loadAd(gmAdSlotFullVideo, new GMFullVideoAdLoadCallback() {
            //视频广告已经渲染好，但未缓存
            @Override
            public void onFullVideoAdLoad() {
                // Loaded but not cached only reports onLoad. The wrapper and the event listener
                // are set up in onFullVideoCached, which is the point where the ad can be shown.
                updateRealCodeId(gmFullVideoAd, adPosItem);
                if (callback != null) {
                    callback.onLoad();
                }
            }

            //视频广告已经缓存
            @Override
            public void onFullVideoCached() {
                updateRealCodeId(gmFullVideoAd, adPosItem);
                // The listener has to be attached before the wrapper exists, and an anonymous
                // class can only capture effectively-final locals, so a one-element array is
                // captured and filled after construction. The null checks cover any event that
                // arrives before it is filled.
                final MFullScreenVideoAd[] fullScreenHolder = new MFullScreenVideoAd[1];
                gmFullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                    @Override
                    public void onFullVideoAdShow() {
                        updateRealCodeId(gmFullVideoAd, adPosItem);
                        if (callback != null) {
                            callback.onShow();
                        }
                        // Each show, click, close and completion event goes first to the caller's
                        // VideoAdCallback and then to the wrapper, so both sides see every
                        // playback event in the same order.
                        if (fullScreenHolder[0] != null) {
                            fullScreenHolder[0].onVideoShow();
                        }
                    }

                    @Override
                    public void onFullVideoAdClick() {
                        updateRealCodeId(gmFullVideoAd, adPosItem);
                        if (callback != null) {
                            callback.onClick();
                        }
                        if (fullScreenHolder[0] != null) {
                            fullScreenHolder[0].onVideoClick();
                        }
                    }

                    @Override
                    public void onFullVideoAdClosed() {
                        updateRealCodeId(gmFullVideoAd, adPosItem);
                        if (callback != null) {
                            callback.onClose();
                        }
                        if (fullScreenHolder[0] != null) {
                            fullScreenHolder[0].onVideoClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onVideoError() {
                        updateRealCodeId(gmFullVideoAd, adPosItem);
                        if (callback != null) {
                            // A playback error is reported through onFailed with code -1 and a
                            // fixed text, because this SDK callback supplies no AdError.
                            callback.onFailed(-1, "onVideoError", adPosItem);
                        }
                    }

                    //全屏视频奖励验证，视为播放完成
                    @Override
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {
                        updateRealCodeId(gmFullVideoAd, adPosItem);
                        if (callback != null) {
                            callback.onPlayCompletion();
                        }
                        // A reward verification is the only event here that marks completion;
                        // onVideoComplete is left empty, so a full view with no verify produces no
                        // onPlayCompletion.
                        if (fullScreenHolder[0] != null) {
                            fullScreenHolder[0].onVideoPlayCompletion();
                        }
                    }

                    /**
                     * 视频播放失败回调。
                     *
                     * @param adError   播放错误原因
                     */
                    @Override
                    public void onFullVideoAdShowFail(@NonNull AdError adError) {
                        // A show failure goes only to the caller's callback, with the SDK code and
                        // message; the wrapper is not told.
                        if (adError != null) {
                            updateRealCodeId(gmFullVideoAd, adPosItem);
                            final int code = adError.code;
                            final String message = adError.message;
                            final String thirdSdkErrorCode = adError.thirdSdkErrorCode + "";
                            final String thirdSdkErrorMessage = adError.thirdSdkErrorMessage;
                            if (callback != null) {
                                callback.onFailed(code, message, adPosItem);
                            }
                        }
                    }
                });
                // The wrapper is stored in the shared field and placed in this listener's holder
                // before any show starts, so showInternal's events reach this wrapper and not a
                // later one.
                mFullScreenVideoAd = new MFullScreenVideoAd(gmFullVideoAd, adPosItem);
                fullScreenHolder[0] = mFullScreenVideoAd;
                // With needOpen the ad plays at once and the caller gets no onFetchSuccess, only
                // the playback events. Without it the caller gets the wrapper and chooses when to
                // show it.
                if (needOpen) { //立即播放
                    mFullScreenVideoAd.showInternal(activity);
                } else {
                    if (callback != null) {
                        callback.onFetchSuccess(mFullScreenVideoAd);
                    }
                }
            }

            @Override
            public void onFullVideoLoadFail(@NonNull AdError adError) {
                // Load failures are passed on only when the SDK supplies a non-null AdError; the
                // callback receives its code and message.
                if (adError != null) {
                    updateRealCodeId(gmFullVideoAd, adPosItem);
                    final int code = adError.code;
                    final String message = adError.message;
                    final String thirdSdkErrorCode = adError.thirdSdkErrorCode + "";
                    final String thirdSdkErrorMessage = adError.thirdSdkErrorMessage;
                    if (callback != null) {
                        callback.onFailed(code, message, adPosItem);
                    }
                }
            }


        });
    }

    /**
     * 拉取激励视频
     */
    private void fetchRewardAdInternal(final Activity activity, final AdConfigModel.AdPosItem adPosItem, final boolean immediately, final VideoAdCallback callback) {
        //传入的Activity不可用时，取栈顶Activity
        Activity tpActivity = activity;
        // When the given Activity is null, finishing or destroyed, the ad is built on the element
        // peeked from ActivityStack.getStack() instead. The chosen Activity is also the one
        // showInternal uses when immediately is set.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // The replacement is the top element of the app's Activity stack; the ad object, and
            // showInternal when immediately is true, both use the chosen Activity.
            tpActivity = ActivityStack.getStack().peek();
        }
        final Activity finalActivity = tpActivity;
        // finalActivity is a separate effectively-final copy because tpActivity is reassigned
        // above and could not be captured by the callbacks below.
        final GMRewardAd gmRewardAd = new GMRewardAd(finalActivity, adPosItem.adCodeId); //此处的code_id为穿山甲配置的代码位ID
        //创建激励视频广告请求参数AdSlot,具体参数含义参考文档
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("")//用户id
                .setUseSurfaceView(true)//使用SurfaceView播放视频广告
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        //请求广告，调用激励视频广告异步请求接口
        gmRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            // Rewarded loading mirrors the full-screen flow: loaded-but-not-cached only reports
            // onLoad, and the wrapper and listener are created once the video is cached.
            @Override
            public void onRewardVideoAdLoad() {
                //广告请求成功 已经渲染好未缓存
                updateRealCodeId(gmRewardAd, adPosItem);
                if (callback != null) {
                    callback.onLoad();
                }
            }

            @Override
            public void onRewardVideoCached() {
                //广告请求成功 已经缓存
                updateRealCodeId(gmRewardAd, adPosItem);
                // Same holder trick as the full-screen path: the listener is attached before
                // MRewardVideoAd exists, so it reads the wrapper from this array and skips it
                // while the slot is still empty.
                final MRewardVideoAd[] rewardHolder = new MRewardVideoAd[1];
                gmRewardAd.setRewardAdListener(new GMRewardedAdListener() {
                    @Override
                    public void onRewardedAdShow() {
                        //广告展示
                        updateRealCodeId(gmRewardAd, adPosItem);
                        if (callback != null) {
                            callback.onShow();
                        }
                        if (rewardHolder[0] != null) {
                            rewardHolder[0].onVideoShow();
                        }

                    }

                    @Override
                    public void onRewardClick() {
                        //广告点击
                        updateRealCodeId(gmRewardAd, adPosItem);
                        if (callback != null) {
                            callback.onClick();
                        }
                        if (rewardHolder[0] != null) {
                            rewardHolder[0].onVideoClick();
                        }
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        //广告关闭
                        updateRealCodeId(gmRewardAd, adPosItem);
                        if (callback != null) {
                            callback.onClose();
                        }
                        if (rewardHolder[0] != null) {
                            rewardHolder[0].onVideoClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        //视频播放完成
                    }

                    @Override
                    public void onVideoError() {
                        //视频播放出错
                        updateRealCodeId(gmRewardAd, adPosItem);
                        // Playback errors become onFailed with code -1 and a fixed text; the
                        // wrapper is not told.
                        if (callback != null) {
                            callback.onFailed(-1, "onVideoError", adPosItem);
                        }
                    }

                    @Override
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {
                        //激励视频播放完毕，验证是否有效发放奖励
                        updateRealCodeId(gmRewardAd, adPosItem);
                        updateRealCodeId(gmRewardAd, adPosItem);
                        if (callback != null) {
                            // The reward verify counts as playback completion for both the
                            // callback and the wrapper; onVideoComplete above forwards nothing.
                            callback.onPlayCompletion();
                        }
                        if (rewardHolder[0] != null) {
                            rewardHolder[0].onVideoPlayCompletion();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        //用户在观看激励广告页时，点击Skip按钮跳过了视频
                        updateRealCodeId(gmRewardAd, adPosItem);
                    }
                });
                // Replaces any earlier rewarded wrapper in the field; this listener keeps reaching
                // its own wrapper through rewardHolder.
                mMRewardVideoAd = new MRewardVideoAd(gmRewardAd, adPosItem);
                rewardHolder[0] = mMRewardVideoAd;
                // With immediately set, playback starts on finalActivity and onFetchSuccess is not
                // called; otherwise the caller receives the wrapper to show later.
                if (immediately) { //立即播放广告
                    mMRewardVideoAd.showInternal(finalActivity);
                } else {
                    if (callback != null) {
                        callback.onFetchSuccess(mMRewardVideoAd);
                    }
                }

            }

            //广告请求失败
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // The id is refreshed before the null check, so cachedRealCodeId may change even
                // when no failure reaches the caller.
                updateRealCodeId(gmRewardAd, adPosItem);
                if (adError != null) {
                    final int code = adError.code;
                    final String message = adError.message;
                    final String thirdSdkErrorCode = adError.thirdSdkErrorCode + "";
                    final String thirdSdkErrorMessage = adError.thirdSdkErrorMessage;
                    if (callback != null) {
                        callback.onFailed(code, message, adPosItem);
                    }
                }

            }


        });

    }

    /**
     * 开屏更新真实广告位id
     */
    private void updateRealCodeId(GMSplashAd gmSplashAd, AdConfigModel.AdPosItem adPosItem) {
        // Copies the splash network's real code id into adPosItem.cachedRealCodeId only when it is
        // non-empty, so an empty id keeps the previous value. A throw while reading is logged and
        // swallowed so that ad callbacks carry on; a null argument is logged instead of read.
        if (gmSplashAd != null && adPosItem != null) {
            try {
                String requestId = gmSplashAd.getAdNetworkRitId();
                if (!TextUtils.isEmpty(requestId)) {
                    adPosItem.cachedRealCodeId = requestId;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AdEventLogger.commonExceptionEvent("updateRealCodeId", "" + e.getMessage());
            }
        } else {
            AdEventLogger.commonExceptionEvent("updateRealCodeId", "adPosItem = null");
        }
    }

    /**
     * 普通广告和模板广告更新真实的广告位id
     */
    private void updateRealCodeId(GMNativeAd gmNativeAd, AdConfigModel.AdPosItem adPosItem) {
        // Same rule for a single native ad, with its own log tag; fetchNativeAdInternal calls it
        // once per ad in the loaded list.
        if (gmNativeAd != null && adPosItem != null) {
            try {
                String requestId = gmNativeAd.getAdNetworkRitId();
                if (!TextUtils.isEmpty(requestId)) {
                    adPosItem.cachedRealCodeId = requestId;

                }
            } catch (Throwable e) {
                e.printStackTrace();
                AdEventLogger.commonExceptionEvent("updateRealCodeIdNativeAd", "" + e.getMessage());
            }
        } else {
            AdEventLogger.commonExceptionEvent("updateRealCodeIdNativeAd", "adPosItem = null");
        }
    }

    /**
     * 全屏更新真实广告位id
     */
    private void updateRealCodeId(GMFullVideoAd gmFullVideoAd, AdConfigModel.AdPosItem adPosItem) {
        // Same rule for full-screen video; it is called before loading and from each load and
        // playback callback.
        if (gmFullVideoAd != null && adPosItem != null) {
            try {
                String requestId = gmFullVideoAd.getAdNetworkRitId();
                if (!TextUtils.isEmpty(requestId)) {
                    adPosItem.cachedRealCodeId = requestId;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AdEventLogger.commonExceptionEvent("updateRealCodeId", "" + e.getMessage());
            }
        } else {
            AdEventLogger.commonExceptionEvent("updateRealCodeId", "adPosItem = null");
        }
    }

    /**
     * 激励更新真实广告位id
     */
    private void updateRealCodeId(GMRewardAd gmRewardAd, AdConfigModel.AdPosItem adPosItem) {
        // Same rule for rewarded video; Java picks among these four overloads from the ad object's
        // compile-time type, so each ad type reads its own getAdNetworkRitId.
        if (gmRewardAd != null && adPosItem != null) {
            try {
                String requestId = gmRewardAd.getAdNetworkRitId();
                if (!TextUtils.isEmpty(requestId)) {
                    adPosItem.cachedRealCodeId = requestId;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AdEventLogger.commonExceptionEvent("updateRealCodeIdLoadBase", "" + e.getMessage());
            }
        } else {
            AdEventLogger.commonExceptionEvent("updateRealCodeIdLoadBase", "item null");
        }
    }
}

/*
 * Shows a full-page ad that slides over the reader between page turns. A public showSinglePageAd
 * call inflates the float page once, then the dispatching showFloatAd picks one layout builder by
 * the ad's kind, and the page slides in. Each builder hides the other cached layouts, inflates its
 * own ViewStub on first use, fills text, icons and media, and binds the ad to a click area that
 * widens when AdTouchManager allows mis-touch. The page leaves through animateOut, which is
 * reached from close buttons, ad clicks, touch gestures, volume keys, the splash timer and
 * hideFloatPageAd; it tells the listener whether to flip back or forward and destroys the shown
 * ad. Shared flags keep calls in order: animating blocks exits while an entry settles, closing
 * skips the exit slide, and cachedAd and cachedNativeAd hold the ads that are destroyed on the
 * next show or exit.
 */
package com.welvodor.breader.bookview.view.ad;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.adpermission.AdPermissionDialogHelper;
import com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks.LuckyPrizeTaskManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.model.LiveAdData;
import com.welvodor.breader.commonlib.advertisement.rewardvideo.RewardVideoManager;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.log.LogInfoHelper;
import com.welvodor.breader.commonlib.log.sensorDataEvent.BookViewOpenVipEvent;
import com.welvodor.breader.commonlib.log.sensorDataEvent.RewardVideoEvent;
import com.welvodor.breader.commonlib.utils.GlideCircleTransform;
import com.welvodor.breader.commonlib.view.widget.MoveInterceptRelativeLayout;
import android.annotation.SuppressLint;
import android.view.ViewStub;
import androidx.cardview.widget.CardView;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.adlog.AdLogger;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.splash.AdTouchManager;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.welvodor.breader.commonlib.advertisement.adn.csjad.CsjNativeAd;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.welvodor.breader.commonlib.advertisement.adn.utils.AdSplashUtils;
import com.welvodor.breader.commonlib.advertisement.callback.SplashAdListener;
import com.welvodor.breader.commonlib.advertisement.model.SplashCacheAd;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.colossus.common.AppContextHolder;
import com.lenovo.sdk.ads.nativ.LXNativeRenderData;
import com.welvodor.breader.commonlib.advertisement.adn.lxad.LenovoNativeAd;
import com.welvodor.breader.commonlib.advertisement.cache.AdCacheManager;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;
import com.welvodor.breader.commonlib.advertisement.AdExposureManager;
import com.welvodor.breader.commonlib.advertisement.callback.AdListenerDefaults;
import com.welvodor.breader.commonlib.config.ConfigManager;
import android.graphics.Color;
import android.text.Html;
import android.view.animation.AccelerateInterpolator;
import com.colossus.common.utils.CommonUtils;
import com.welvodor.breader.bookview.theme.ThemeManager;
import com.welvodor.breader.commonlib.advertisement.AdLimitManager;
import com.welvodor.breader.commonlib.advertisement.adhelper.BookViewAdHelper;
import com.welvodor.breader.commonlib.external.ServerConfig;
import com.welvodor.breader.commonlib.log.sensorDataEvent.OpenVipEvent;
import com.welvodor.breader.commonlib.log.sensordatalog.CommonDataCenter;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is held only through a WeakReference, and each builder re-checks it, so a finished
 * activity ends a show early. After releaseFloatAd drops the activity, the root view and the
 * listener, animateIn and animateOut return at their rootView null check, so late timer or handler
 * callbacks find nothing to animate.
 */
public class FloatAdController {

    /**
     * Receives entry, exit and flip events. It is set in the constructor and nulled by
     * releaseFloatAd. The click handlers and animateOut null-check it, but animateIn calls adIn
     * directly and relies on its own rootView guard, which also fails after release.
     */
    private FloatAdListener adListener;

    /**
     * Each of these view fields caches the result of one ViewStub inflation. A builder fills its
     * own field on first use and reuses it afterwards, and the builders hide the other cached
     * layouts before making their own visible.
     */
    private View expressAdView;
    private View lrAdView;
    private View owAdView;

    private View gdtAdView;
    private View splashAdView;

    /**
     * Reward-video entry inflated from its own stub in inflateFloatAd. updateRewardEntrance,
     * updateFloatContent, inflateFloatAd and showSplashAd switch its visibility.
     */
    private View actionView;
    /**
     * Icon of the reward-video entry, tinted by theme in inflateFloatAd. Several builders declare
     * a local with the same name that hides this field inside the method.
     */
    private ImageView adImage;

    /**
     * The ad the page currently owns. showSinglePageAd destroys the previous one before storing
     * the new one; animateOut, latestDisplayAdDestroy, rewardPageDestroy and releaseFloatAd
     * destroy it too, and floatPagePause and floatPageResume forward to it.
     */
    private CachedAd cachedAd;
    /**
     * Set true by cancelTask once the auto-close timer has been cancelled and set false by
     * resumeTask. While it is true, further cancelTask calls only log and return.
     */
    private boolean isShowing = false;

    /**
     * Video frame of the last layout built by showUbixAd. The closing path of animateOut empties
     * it.
     */
    private FrameLayout adFrameLayout;
    /**
     * Set true by showSplashAd and false by animateOut. The splash ad's onAdClose only starts an
     * exit while it is still true, so a close that arrives after the page has already left causes
     * no second flip.
     */
    private boolean flipInProgress = false;

    private TextView adTitleView;
    private TextView adDescView;
    private TextView hintText;
    private TextView openVipTipView;
    private RelativeLayout openVipLayout;
    private LinearLayout rewardVideoLayout;
    private View closeView;
    private View pagerView;
    private View privacyView;
    private View adLogoView;
    private View adCloseView;
    private View rewardVideoButton;
    /**
     * Set true by the dispatching showFloatAd before a builder runs and false by animateOut. The
     * dispatcher calls displayFloatPage only if no exit passed animateOut's guards in between.
     */
    private boolean floatAdShown;

    /**
     * Only stores the references. No view exists until inflateFloatAd runs, which both
     * showSinglePageAd overloads do before showing anything.
     */
    public FloatAdController(WeakReference<Activity> activityRef, FloatAdListener adListener) {
        this.activityRef = activityRef;
        this.adListener = adListener;
    }

    /**
     * True for vertical image and vertical video ads. Builders use it to choose the portrait
     * sizing of resizeImageAd instead of resizeLandscapeAd.
     */
    private boolean isVerticalImgOrVideoAd(CachedNativeAd ad) {
        return ad.isNativeVerticalImgAd() || ad.isNativeVerticalVideoAd();
    }

    /**
     * Lifts the view by 40dp through translationY, which moves the drawing without changing layout
     * or the space the view takes. adPos only gates the call; its content is not read. Example: at
     * density 3 dipToPixel(-40) is -120, so the view draws 120px higher.
     */
    private void shiftViewUp(View view, AdConfigModel.AdPosItem adPos) {
        if (view == null || adPos == null) {
            return;
        }
        int moveY = ScreenUtils.dipToPixel(-40);
        view.setTranslationY(moveY);
    }


    /**
     * Same as shiftViewUp with a 20dp lift, -60px at density 3. Only showNativeAd calls it, on the
     * live ad card.
     */
    private void shiftViewUpSmall(View view, AdConfigModel.AdPosItem adPos) {
        if (view == null || adPos == null) {
            return;
        }
        int moveY = ScreenUtils.dipToPixel(-20);
        view.setTranslationY(moveY);
    }


    /**
     * All three must hold: the ad reports itself as live, it is vertical, and AdConfigManager
     * allows the live style. When they do, the dispatcher sends ads passing isCSJNativeAd to
     * showNativeAd instead of showCommonAd. The log line records each of the three flags for the
     * ad's code id.
     */
    private boolean isLiveAdStyle(CachedNativeAd ad) {
        boolean isLiveAd = ad.isLiveAd();
        boolean isVerticalAd = ad.isVerticalAd();
        boolean isNeedLiveAdStyle = AdConfigManager.getInstance().needDisplayLiveAdStyle();
        AdLogger.d("直播广告==" + " ：adcodeid：" + ad.adPosItem.getAdnCodeId()
                + ",是否是直播广告：" + isLiveAd + ",是否是竖版广告：" + isVerticalAd
                + ",是否满足限制直播样式条件：" + isNeedLiveAdStyle);
        return isLiveAd && isVerticalAd && isNeedLiveAdStyle;
    }


    /**
     * Stops the auto-close timer once per cycle: the first call sets isShowing and cancels the
     * timer, later calls only log until resumeTask clears the flag. animateOut, showSplashAd and
     * releaseFloatAd call it.
     */
    private void cancelTask() {
        if (isShowing) {
            AdLogger.d("任务取消过");
            return;
        }
        AdLogger.d("任务取消了");
        isShowing = true;
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
        }
    }

    /**
     * Clears the flag and starts the auto-close timer. CountDownTimer.start begins a fresh
     * countdown, so after showSplashAd the page slides out forward 5 seconds later unless
     * something else closes it first.
     */
    private void resumeTask() {
        isShowing = false;
        if (autoCloseTimer != null) {
            autoCloseTimer.start();
        }
    }

    /**
     * Sends the mis-touch click to the statistics tracker with the code id, advertiser id and
     * position as strings, then to the log helper. Any Throwable is printed and swallowed, so a
     * reporting failure never stops the caller's delayed exit that follows.
     */
    private void reportMistouch(AdConfigModel.AdPosItem adPosItem) {
        if (adPosItem == null) {
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("adCodeId", adPosItem.getAdnCodeId());
            map.put("adVer", adPosItem.getAdvertiserId() + "");
            map.put("adPos", adPosItem.getAdPos() + "");
            StatisticsTracker.onEvent(AppContextHolder.globalContext,
                    "BOTTOM_AD_MISTOUCH_STEP_IN",
                    map);
            LogInfoHelper.getInstance().geneLog(adPosItem, "ad_mis_touch_click", "2");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener shared by the page's own buttons and by every builder's close button; it
     * branches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int rId = v.getId();
            if (rId == R.id.float_reward_video_btn) {
                // The exposure count is cleared before the activity check, so a tap clears it even
                // when the video cannot be loaded.
                RewardVideoManager.getInstance().clearExposureNum(false);
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                RewardVideoEvent.trackRewardVideoClickEvent("正文单屏底部");
                // On reward success the page is removed without the exit slide because closing is
                // set, and animateOut receives adShowing so it flips in the same direction the
                // page came from; the listener then hears taskFinish.
                RewardVideoManager.getInstance().loadVideo(RewardVideoManager.FLOAT_REWARD_AD_POS, activityRef.get(), new RewardVideoManager.RewardCallback() {
                    @Override
                    public void isSuccess() {
                        closing = true;
                        animateOut(adShowing);
                        if (adListener != null) {
                            adListener.taskFinish();
                        }
                    }
                });
            } else if (rId == R.id.float_open_vip_tv_tip || rId == R.id.float_open_vip_tv_content) { //开通会员
                // Clears the exposure count with true, unlike the reward-video button, logs the
                // click and asks the listener to open the VIP dialog; the page itself stays.
                RewardVideoManager.getInstance().clearExposureNum(true);
                BookViewOpenVipEvent.trackFloatOpenVipClick();
                if (adListener != null) {
                    adListener.openVipDialog();
                }
            } else if (rId == R.id.tv_vip_free_ad) {
                // Acts only when a listener exists: it checks the task, asks the listener to close
                // ads with the source tag "floatAdClose" and logs the event. The page is not
                // animated out here.
                if (adListener != null) {
                    LuckyPrizeTaskManager.getInstance().checkTask(46);
                    adListener.closeAd("floatAdClose");
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "FLOAT_CLOSE_AD");
                }
            } else if (rId == R.id.tv_close_ad) {
                // Leaves forward, the same exit the ad close buttons use.
                animateOut(false);
            } else if (rId == R.id.ad_user_privacy_click) {
                // Only native feed ads carry an APK privacy agreement, and the dialog opens only
                // when that text is not empty.
                if (cachedAd != null && cachedAd.isNativeFeedAd()) {
                    CachedNativeAd cachedNativeAd = (CachedNativeAd) cachedAd;
                    if (!TextUtils.isEmpty(cachedNativeAd.mApkPrivacyAgreement)) {
                        AdPermissionDialogHelper.showApkPrivacyDialog(activityRef.get(), cachedNativeAd.mApkPrivacyAgreement);
                    }
                }
            } else if (rId == R.id.float_ad_close || rId == R.id.float_gdt_ad_close
                    || rId == R.id.float_ad_zk_close || rId == R.id.float_csj_express_ad_close
                    || rId == R.id.float_lenovo_ad_close || rId == R.id.float_jd_ad_close
                    || rId == R.id.float_bkbr_ad_close || rId == R.id.float_ad_close_xiaomi
                    || rId == R.id.float_lr_ad_close || rId == R.id.book_view_splash_close
                    || rId == R.id.float_csj_ad_close || rId == R.id.float_vivo_ad_close
                    || rId == R.id.float_ow_ad_close || rId == R.id.float_fl_ad_close
                    || rId == R.id.float_ubix_ad_close || rId == R.id.vertical_float_ad_close) {
                // Each builder wires its close button to this listener, so any of these ids logs
                // the close event and calls animateOut(false). Whether the reader then flips
                // forward depends on adShowing: when adShowing is true, a forward exit flips
                // nothing.
                Map<String, String> map = new HashMap<>();
                map.put("type", "正文单屏");
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "CLOSE_AD_DIALOG_EXCEPTION", map);

                animateOut(false);
            }
        }
    };

    // Shows the reward video entry and runs the shake animation on it
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Checking slideAnimation stops the loop after cancelAnimation nulls it. Each run
            // replays the shake, and the animation's end posts this runnable again.
            if (rewardVideoLayout != null && slideAnimation != null) {
                rewardVideoLayout.setVisibility(View.VISIBLE);
                rewardVideoLayout.startAnimation(slideAnimation);
            }
        }
    };


    /**
     * Ends the shake loop: cancels and drops the animation and removes any pending showRunnable.
     * animateOut's cleanup paths call it so no shake survives the page.
     */
    private void cancelAnimation() {
        if (slideAnimation != null) {
            slideAnimation.cancel();
            slideAnimation = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(showRunnable);
        }
    }

    /**
     * Portrait sizing. The height is 0.5625 of the screen width minus 70dp, and the width is
     * 0.64044946 of that height. Example on a 1080px screen at density 3: (1080 - 210) * 0.5625 =
     * 489 high, 489 * 0.64044946 = 313 wide.
     */
    private void resizeImageAd(View view, boolean isCenter) {
        if (view == null) {
            return;
        }
        float ad_aspect_ratio = 0.5625f;

        int width = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(70)) * ad_aspect_ratio);
        view.getLayoutParams().width = (int) (width * 0.64044946f);
        view.getLayoutParams().height = width;

        // Without isCenter the layout params are only resized in place.
        if (!isCenter) {
            return;
        }
        // The width and height are copied into new FrameLayout.LayoutParams with CENTER gravity;
        // this constructor takes only width and height, so margins from the old params are not
        // carried over.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    /**
     * Tall sizing for the live card: width is the screen width minus 70dp and height is 1.77 times
     * that. Example: 1080px at density 3 gives 870 wide and 1539 high.
     */
    private void resizeFullWidthAd(View view, boolean isCenter) {
        if (view == null) {
            return;
        }
        double ad_aspect_ratio = 1.77;
        int screenWidth = ScreenUtils.getScreenWidth();
        int marginPx = ScreenUtils.dipToPixel(70);
        int width = screenWidth - marginPx;
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = (int) (width * ad_aspect_ratio);

        if (!isCenter) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    /**
     * width arrives in dp and becomes the height in pixels; the width is 0.5625 of it. Example:
     * 200dp at density 3 gives 600 high and 337 wide. The view must not be null, since there is no
     * check here.
     */
    private void resizeByDp(View view, int width) {
        float ad_aspect_ratio = 0.5625f;
        width = ScreenUtils.dipToPixel(width);
        view.getLayoutParams().width = (int) (width * ad_aspect_ratio);
        view.getLayoutParams().height = width;
    }

    /**
     * Landscape sizing with height at 9/16 of the width. Example: a 1080px screen at density 3
     * gives 870 wide and 489 high. A null view is ignored.
     */
    private static void resizeLandscapeAd(View view) {
        if (view == null)
            return;

        float ad_aspect_ratio = 0.5625f;
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(70);
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = (int) (width * ad_aspect_ratio);
    }

    /**
     * Keeps the page content above the bottom ad. The stored bottom-ad height in dp is floored at
     * 55, so a stored 40 becomes 55dp and a stored 70 stays 70dp, 210px at density 3. The cast
     * requires the view's params to be FrameLayout.LayoutParams.
     */
    private void updateBottomMargin(MoveInterceptRelativeLayout view) {
        if (view == null) {
            return;
        }

        int bottomMarginDp = 55;
        int currentBottomAdHeight = PreferenceUtils.getPreferences("KEY_CURRENT_BOTTOM_AD_HEIGHT", bottomMarginDp);
        if (currentBottomAdHeight < bottomMarginDp) {
            currentBottomAdHeight = bottomMarginDp;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = ScreenUtils.dipToPixel(currentBottomAdHeight);
        view.setLayoutParams(params);
    }

    /**
     * The current shake animation; cancelAnimation nulls it, which also ends the showRunnable
     * loop.
     */
    private TranslateAnimation slideAnimation;

    /**
     * A 5-second countdown with no work per tick; when it finishes the page slides out forward.
     * Only resumeTask starts it, and showSplashAd is the caller of resumeTask.
     */
    private CountDownTimer autoCloseTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            AdLogger.d("任务完成");
            animateOut(false);
        }
    };

    /**
     * Holds the drawable built by the last applyFloatBackground call.
     */
    GradientDrawable adBackground;

    /**
     * bgIndex selects a color from MenuColorConfig.floatADBgColor. An out-of-range index throws
     * before the view is touched, so the view keeps its old background.
     */
    private void applyFloatBackground(View view, int bgIndex) {
        try {
            // A new drawable is built on each call, with a 6dp corner radius, so cards never share
            // one background object.
            adBackground = new GradientDrawable();
            if (adBackground != null) {
                adBackground.setColor(MenuColorConfig.floatADBgColor[bgIndex]);
                adBackground.setCornerRadius(ScreenUtils.dipToPixel(6));
            }
            if (view != null) {
                view.setBackgroundDrawable(adBackground);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Fills the live card's avatar, nickname and watch count. Without live data the count is
     * hidden and the ad icon and title are used; with live data, the nickname and avatar fall back
     * to the title and icon when empty. Avatars are cropped round and loaded only while the
     * activity is alive.
     */
    private void bindLiveAdInfo(View adview, CachedNativeAd adData) {
        LiveAdData liveAdData = adData.mLiveAdData;
        ImageView iv_headimg = adview.findViewById(R.id.live_ad_avatar);
        TextView tv_nick_name = adview.findViewById(R.id.live_ad_nickname);
        TextView tv_wactch_count = adview.findViewById(R.id.liva_ad_watch_count);
        if (liveAdData == null) {
            tv_wactch_count.setVisibility(View.GONE);
            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get()).load(adData.mIconUrl).transform(new GlideCircleTransform()).into(iv_headimg);
            }
            tv_nick_name.setText(adData.mTitle);
        } else {
            String nickName = liveAdData.getNickname();
            if (TextUtils.isEmpty(nickName)) {
                tv_nick_name.setText(adData.mTitle);
            } else {
                tv_nick_name.setText(nickName);
            }
            String headImgUrl = liveAdData.getAvatarUrl();
            if (TextUtils.isEmpty(headImgUrl)) {
                if (isActivityAlive(activityRef.get())) {
                    Glide.with(activityRef.get()).load(adData.mIconUrl).transform(new GlideCircleTransform()).into(iv_headimg);
                }
            } else {
                if (isActivityAlive(activityRef.get())) {
                    Glide.with(activityRef.get()).load(headImgUrl).transform(new GlideCircleTransform()).into(iv_headimg);
                }
            }
            // The watch count is followed by a fixed suffix string.
            tv_wactch_count.setText(liveAdData.getWatchCount() + "人看直播·来自抖音");
        }
    }

    // Shakes the reward video entry when the remote switch is on
    private void startRewardVideoShakeAnimation() {
        // Each call cancels the previous shake and schedules the first run 200ms later. The
        // animation moves 5px up and down, 50ms per pass, with 5 reversing repeats, so one burst
        // of 6 passes lasts 300ms before the 2-second pause.
        if (!AppConfigManager.getInstance().getNewFloatRewardVideoAnimationSwitch()) {
            return;
        }
        if (slideAnimation != null) {
            slideAnimation.cancel();
        }
        // Pixel offsets on y only, from -5 to 5; x stays at 0.
        slideAnimation = new TranslateAnimation(0.0f, 0.0f, -5.0f, 5.0f);
        slideAnimation.setDuration(50);
        slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimation.setRepeatMode(Animation.REVERSE);
        slideAnimation.setRepeatCount(5);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // repeat the shake after a pause
                mainHandler.removeCallbacks(showRunnable);
                mainHandler.postDelayed(showRunnable, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Removing first keeps a single pending run, so repeated calls do not stack loops.
        mainHandler.removeCallbacks(showRunnable);
        mainHandler.postDelayed(showRunnable, 200);
    }

    /**
     * Only showCommonAd assigns this field, to its video frame, and animateOut empties it on exit.
     * Other builders declare a local with the same name that hides this field.
     */
    private ViewGroup adContainer;
    /**
     * Set by showNativeAd to the live card's video frame, emptied there before a new video is
     * added.
     */
    private ViewGroup adVideoContainer;
    private TextView tv_ad_tips;
    /**
     * Set by showJdFloatAd; clearAdViews pauses and hides it before the next show.
     */
    private VideoView adVideoView;
    private View liveAdView;
    private View ubixAdView;
    private View adTipView;

    private LinearLayout floatContainer;
    private LinearLayout infoContainer;
    private LinearLayout bottomAdLayout;
    private RelativeLayout adRootLayout;


    private View rootView;                      // 根视图，用于查找各种ViewStub
    private View lenovoAdView;
    private View hintAdView;
    private View bannerView;
    private View bottomBannerView;
    private View adContainerView;               // 自有(BKBR)悬浮广告视图
    private View coverView;
    private View bottomAdContainer;

    /**
     * Copied from each builder's isLandingPage argument and by showSinglePageAd. animateIn enters
     * from the right when it is true and from the left when false, and animateOut uses it with the
     * gesture direction to choose flipBack or flipForward.
     */
    private boolean adShowing;


    /**
     * Main-looper handler for all delayed work here: the shake loop, the exit 100ms after a
     * mis-touch click, the delayed splash bind, the exit steps and the reset of animating.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 展示悬浮广告
     *
     * @param isLandingPage   记录到 adShowing，关闭广告时使用
     * @param ad              广告
     * @param animate         是否需要进入动画
     */
    @SuppressLint("ResourceType")
    private void showFloatAd(boolean isLandingPage, CachedNativeAd ad, boolean animate) {

        // 弱引用判空
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        // A missing ad returns silently here and the page keeps whatever it showed.
        if (ad == null) {
            return;
        }

        // Stored before animateIn, which reads it to pick the side the page enters from.
        adShowing = isLandingPage;

        // 广告进入动画
        if (animate) {
            animateIn();
        }

        // Hide every other cached layout. They share one root view, so visibility left over from
        // an earlier ad of another kind would stack on this one.
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }

        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }

        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }

        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }

        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }

        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }

        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }

        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }

        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }

        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }

        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }

        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }

        // The first ad of this kind inflates the layout; later ones reuse adContainerView, which
        // clearAdViews and showSplashAd also hide and empty.
        if(adContainerView == null){
            adContainerView = ((ViewStub) rootView.findViewById(R.id.new_bv_float_bkbr_ad_stub)).inflate();
        }
        adContainerView.setVisibility(View.VISIBLE);

        FrameLayout adContainer = adContainerView.findViewById(R.id.bv_bkbr_ad_container);
        final TextView actionBtn = adContainerView.findViewById(R.id.btn_single_page);
        final LinearLayout adLinear = adContainerView.findViewById(R.id.bv_bkbr_ad_linear);
        shiftViewUp(adLinear, ad.adPosItem);
        final CardView cardView = adContainerView.findViewById(R.id.bv_bkbr_ad_card);
        final FrameLayout adVideoFrame = adContainerView.findViewById(R.id.adx_ad_video);
        AdDeveloperInfoView authorView = cardView.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView privacyView = cardView.findViewById(R.id.float_ad_privacy_view);
        authorView.setVisibility(View.GONE);
        privacyView.setVisibility(View.GONE);
        // Developer and privacy rows appear only for ads with APK info. They are hidden first, so
        // rows from an earlier ad in the reused layout do not stay visible.
        if (ad != null && ad.mApkInfo != null){
            authorView.setVisibility(View.VISIBLE);
            privacyView.setVisibility(View.VISIBLE);
            authorView.updateFontColor(R.color.white);
            authorView.setData(ad.mApkInfo);
            privacyView.setData(activityRef, ad.mApkInfo);
        }

        PreferenceUtils.getPreferences("SettingThemeNight", false);
        // The theme index, default 1, picks both the card color and the text colors.
        // applyFloatBackground catches an out-of-range index, but the floatADTxtColor lookups
        // below do not.
        int ordinal = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cardView, ordinal);
        cardView.findViewById(R.id.float_bkbr_ad_close).setOnClickListener(clickListener);

        actionBtn.setText(ad.getBtnDesc());
        ImageView platformIcon = adContainerView.findViewById(R.id.advertiser_logo);
        View noAdTip = adContainerView.findViewById(R.id.ad_logo);
        View adTip = adContainerView.findViewById(R.id.ad_view);
        platformIcon.setVisibility(View.VISIBLE);
        noAdTip.setVisibility(View.VISIBLE);
        adTip.setVisibility(View.VISIBLE);
        // The advertiser logo is a drawable resource id supplied by the ad.
        platformIcon.setImageResource(ad.getAdvertiserLogo());

        ImageView imgLogo = adContainerView.findViewById(R.id.app_logo);
        // The icon falls back to the content image. If both are empty, the logo view's visibility
        // is not changed here.
        String logoUrl = ad.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = ad.mContentImg;
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            imgLogo.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get()).load(logoUrl)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5), 0))
                    .into(imgLogo);
            }
        }

        TextView title = adContainerView.findViewById(R.id.ad_title);
        title.setText(ad.mDesc);
        TextView desc = adContainerView.findViewById(R.id.ad_desc);
        title.setTextColor(MenuColorConfig.floatADTxtColor[ordinal]);
        desc.setTextColor(MenuColorConfig.floatADTxtColor[ordinal]);
        // The description width is capped at the screen width minus 110dp, e.g. 1080 - 330 = 750px
        // at density 3.
        int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110);
        desc.setMaxWidth(maxWidth);
        // An empty title shows a default string resource instead.
        if (TextUtils.isEmpty(ad.getTitle())) {
            desc.setText(R.string.book_view_ad_desc);
        } else {
            desc.setText(ad.getTitle());
        }

        // The image is cleared first so an earlier ad's picture does not show while the new one
        // loads.
        final ImageView adImage = adContainer.findViewById(R.id.br_ad_img);
        adImage.setImageResource(0);
        adImage.setVisibility(View.VISIBLE);
        if (isVerticalImgOrVideoAd(ad)) {
            resizeImageAd(adImage, true);
        } else {
            resizeLandscapeAd(adImage);
        }

        // Reward success removes the page at once and reports taskFinish, the same as the
        // reward-video button.
        ad.setClickListener(new NativeAdClickListener() {
            @Override
            public void onClick(CachedNativeAd ad) {
            }

            @Override
            public void onAdRewardSuceess() {
                closing = true;
                animateOut(adShowing);

                if (adListener != null) {
                    adListener.taskFinish();
                }
            }
        });

        // When AdTouchManager allows mis-touch, the outer container becomes clickable, joins the
        // click views, and is the view the ad binds to, so the whole area counts as an ad click;
        // updateRewardEntrance then hides the reward entry. Otherwise the ad binds to the inner
        // linear layout only.
        boolean isMisTouch = AdTouchManager.getInstance().couldMisAdTouch(ad.adPosItem);
        updateRewardEntrance(isMisTouch);
        if (isMisTouch) {
            adContainer.setClickable(true);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(actionBtn);
            clickableViews.add(adImage);
            clickableViews.add(adLinear);
            clickableViews.add(adVideoFrame);
            clickableViews.add(adContainer);
            ad.bindViewWithBKBR(activityRef.get(), adContainer, clickableViews, ad.adPosItem.getAdPos());

            // After a click the click time is recorded for AdTouchManager, the mis-touch is
            // reported, and the page slides out forward 100ms later.
            ad.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime();

                    reportMistouch(ad.adPosItem);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    },100);
                }
            });
        } else {
            // Normal mode: the outer container does not take clicks and the ad binds to the inner
            // linear layout.
            adContainer.setClickable(false);

            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(actionBtn);
            clickableViews.add(adImage);
            clickableViews.add(adVideoFrame);
            clickableViews.add(adLinear);

            ad.bindViewWithBKBR(activityRef.get(), adLinear, clickableViews, ad.adPosItem.getAdPos());
        }

        // Old video views are removed before a new one is added. For a video ad whose getVideoView
        // returns null the frame stays empty.
        adVideoFrame.removeAllViews();
        if (ad.isNativeVideoAd()) {
            View videoView = ad.getVideoView(activityRef.get());
            AdLogger.d("videoView:" + videoView);
            if (videoView != null) {
                adVideoFrame.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE);

                adVideoFrame.addView(videoView);
            }
        } else {
            adVideoFrame.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            // Content images get 6px rounded top corners and load only while the activity is
            // alive.
            if (isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get()).load(ad.mContentImg)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), 6, 0,
                            RoundedCornersTransformation.CornerType.TOP))
                    .into(adImage);
            }
        }
    }

    /**
     * 展示广点通广告
     *
     * @param isLandingPage   记录到 adShowing，关闭广告时使用
     * @param ad              广告
     * @param animate         是否需要进入动画
     */
    @SuppressLint("ResourceType")
    private void showGdtAd(boolean isLandingPage, CachedNativeAd ad, boolean animate) {

        // 弱引用或广告为空时直接关闭
        if (activityRef == null || activityRef.get() == null || ad == null) {
            // Unlike the BKBR builder, a missing activity or ad here ends the page with a forward
            // exit instead of a silent return.
            animateOut(false);
            return;
        }

        adShowing = isLandingPage;

        // 广告进入动画
        if (animate) {
            animateIn();
        }

        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }

        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }

        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }

        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }

        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }

        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }

        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }

        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }

        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }

        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }

        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }

        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }

        // Inflated on first use and kept in gdtAdView for later ads of this kind.
        if(gdtAdView == null){
            gdtAdView = ((ViewStub) rootView.findViewById(R.id.new_bv_float_gdt_ad_stub)).inflate();
        }
        gdtAdView.setVisibility(View.VISIBLE);

        NativeAdContainer adContainer = gdtAdView.findViewById(R.id.bv_gdt_ad_container);
        final TextView actionBtn = gdtAdView.findViewById(R.id.btn_single_page);
        final CardView cardView = gdtAdView.findViewById(R.id.bv_gdt_ad_card);
        AdDeveloperInfoView authorView = cardView.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView privacyView = cardView.findViewById(R.id.float_ad_privacy_view);
        authorView.setVisibility(View.GONE);
        privacyView.setVisibility(View.GONE);
        if (ad != null && ad.mApkInfo != null){
            authorView.setVisibility(View.VISIBLE);
            privacyView.setVisibility(View.VISIBLE);
            authorView.updateFontColor(R.color.white);
            authorView.setData(ad.mApkInfo);
            privacyView.setData(activityRef, ad.mApkInfo);
        }
        final LinearLayout adLinear = gdtAdView.findViewById(R.id.bv_gdt_ad_linear);
        // Lifts the inner layout 40dp, as the other builders do with their inner layouts.
        shiftViewUp(adLinear, ad.adPosItem);

        int ordinal = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cardView, ordinal);
        cardView.findViewById(R.id.float_gdt_ad_close).setOnClickListener(clickListener);

        actionBtn.setText(ad.getBtnDesc());
        ImageView platformIcon = gdtAdView.findViewById(R.id.advertiser_logo);
        View noAdTip = gdtAdView.findViewById(R.id.ad_logo);
        View adTip = gdtAdView.findViewById(R.id.ad_view);
        platformIcon.setVisibility(View.VISIBLE);
        noAdTip.setVisibility(View.VISIBLE);
        adTip.setVisibility(View.VISIBLE);
        platformIcon.setImageResource(ad.getAdvertiserLogo());

        ImageView imgLogo = gdtAdView.findViewById(R.id.app_logo);
        String logoUrl = ad.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = ad.mContentImg;
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            imgLogo.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get()).load(logoUrl)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5), 0))
                    .into(imgLogo);
            }
        } else {
            // Unlike the BKBR builder, an empty icon URL hides the logo.
            imgLogo.setVisibility(View.GONE);
        }

        TextView title = gdtAdView.findViewById(R.id.ad_title);
        title.setText(ad.mDesc);
        TextView desc = gdtAdView.findViewById(R.id.ad_desc);
        title.setTextColor(MenuColorConfig.floatADTxtColor[ordinal]);
        desc.setTextColor(MenuColorConfig.floatADTxtColor[ordinal]);
        int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110);
        desc.setMaxWidth(maxWidth);
        if (TextUtils.isEmpty(ad.getTitle())) {
            desc.setText(R.string.book_view_ad_desc);
        } else {
            desc.setText(ad.getTitle());
        }

        MediaView videoView = gdtAdView.findViewById(R.id.ad_gdt_native_video);
        // The MediaView always gets landscape size, whether or not the ad is a video; the image
        // below is sized by orientation.
        resizeLandscapeAd(videoView);

        final ImageView adImage = gdtAdView.findViewById(R.id.ad_gdt_native_img);

        adImage.setImageResource(0);
        // The image view goes to bindViewWithGDT in its own list, next to the media view.
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(adImage);

        // Video ads show the MediaView and hide the image; only image ads load the content
        // picture.
        if (ad.isNativeVideoAd()) {
            videoView.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);

            if (isVerticalImgOrVideoAd(ad)) {
                resizeImageAd(adImage, true);
            } else {
                resizeLandscapeAd(adImage);
            }

            if (isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get()).load(ad.mContentImg)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), 6, 0,
                            RoundedCornersTransformation.CornerType.TOP))
                    .into(adImage);
            }
        }

        // The click wrapper joins the click views only in mis-touch mode, together with the card;
        // in normal mode only the inner linear layout responds.
        View clickWrapper = gdtAdView.findViewById(R.id.bv_gdt_ad_click_wrapper);

        boolean isMisTouch = AdTouchManager.getInstance().couldMisAdTouch(ad.adPosItem);
        updateRewardEntrance(isMisTouch);
        if (isMisTouch) {
            clickWrapper.setClickable(true);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(cardView);
            clickableViews.add(clickWrapper);
            ad.bindViewWithGDT(activityRef.get(), adContainer, videoView, clickableViews, imageViews, ad.adPosItem.getAdPos());
            // 设置广告点击事件监听
            ad.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(ad.adPosItem);

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    },100);
                }
            });
        } else {
            clickWrapper.setClickable(false);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adLinear);
            ad.bindViewWithGDT(activityRef.get(), adContainer, videoView, clickableViews, imageViews, ad.adPosItem.getAdPos());
        }
    }
    /**
     * Weak, so the controller does not keep a finished activity. releaseFloatAd nulls it, and
     * every builder returns or exits when it or its referent is null.
     */
    private WeakReference<Activity> activityRef;


    /**
     * 展示普通浮层广告
     */
    @SuppressLint("ResourceType")
    private void showCommonAd(final boolean isLandingPage, final CachedNativeAd cachedAd,boolean animate) {
        // A missing activity or ad returns silently without exiting the page.
        if(this.activityRef == null || this.activityRef.get() == null || cachedAd == null){
            return;
        }
        adShowing = isLandingPage;
        if(animate){
            animateIn();
        }
        if (gdtAdView != null){
            gdtAdView.setVisibility(View.GONE);
        }
        if (hintAdView != null){
            hintAdView.setVisibility(View.GONE);
        }
        if (bannerView != null){
            bannerView.setVisibility(View.GONE);
        }

        if (lenovoAdView != null){
            lenovoAdView.setVisibility(View.GONE);
        }
        if (splashAdView != null){
            splashAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null){
            adContainerView.setVisibility(View.GONE);
        }
        if (bottomBannerView != null){
            bottomBannerView.setVisibility(View.GONE);
        }
        if (lrAdView != null){
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null){
            owAdView.setVisibility(View.GONE);
        }
        if(expressAdView != null){
            expressAdView.setVisibility(View.GONE);
        }

        if (ubixAdView != null){
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null){
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null){
            liveAdView.setVisibility(View.GONE);
        }

        // Inflated on first use and kept in adTipView; showFloatAd and other builders hide it when
        // they show another layout.
        if (adTipView==null){
            ViewStub viewStub = rootView.findViewById(R.id.new_bv_float_common_ad_stub);
            adTipView = viewStub.inflate();
        }
        adTipView.setVisibility(View.VISIBLE);

        FrameLayout adContainerLayout = adTipView.findViewById(R.id.bv_common_ad_container);
        TextView adActionBtn = adTipView.findViewById(R.id.btn_single_page);
        // 直播卡片
        View liveAdStatus = adTipView.findViewById(R.id.live_ad_status);
        FrameLayout liveAdIconBg = adTipView.findViewById(R.id.live_ad_icon_bg);
        LinearLayout liveAdIconText = adTipView.findViewById(R.id.live_ad_icon_text);
        // 整体
        LinearLayout bvCommonAdLinear = adTipView.findViewById(R.id.bv_common_ad_linear);
        // 上移
        shiftViewUp(bvCommonAdLinear,cachedAd.adPosItem);

        CardView adCardView = adTipView.findViewById(R.id.bv_common_ad_card);
        AdDeveloperInfoView adAuthorView = adCardView.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView adPrivacyView = adCardView.findViewById(R.id.float_ad_privacy_view);
        adAuthorView.setVisibility(View.GONE);
        adPrivacyView.setVisibility(View.GONE);

        // 是否需要绑定author信息
        if (cachedAd.mApkInfo != null) {
            adAuthorView.setVisibility(View.VISIBLE);
            adPrivacyView.setVisibility(View.VISIBLE);
            adAuthorView.updateFontColor(R.color.white);
            adAuthorView.setData(cachedAd.mApkInfo);
            adPrivacyView.setData(activityRef, cachedAd.mApkInfo);
        }

        int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(adCardView, themeIndex);

        adCardView.findViewById(R.id.float_ad_close).setOnClickListener(clickListener);

        // ad_btn text
        adActionBtn.setText(cachedAd.getBtnDesc());

        // ad_logo
        ImageView advertiserLogo = adTipView.findViewById(R.id.advertiser_logo);
        View adLogo = adTipView.findViewById(R.id.ad_logo);
        View adView = adTipView.findViewById(R.id.ad_view);

        View advertiserLogoView = adTipView.findViewById(R.id.m_advertiser_logo);
        // When the layout has this logo frame, it is forced to 15dp square, 45px at density 3.
        if(advertiserLogoView != null){
            ViewGroup.LayoutParams layoutParams = advertiserLogoView.getLayoutParams();
            layoutParams.width = ScreenUtils.dipToPixel(15f);
            layoutParams.height = ScreenUtils.dipToPixel(15f);
            advertiserLogoView.setLayoutParams(layoutParams);
        }
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogo.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(cachedAd.getAdvertiserLogo());

        // logo
        ImageView adIcon = adTipView.findViewById(R.id.app_logo);
        String iconUrl = cachedAd.mIconUrl;
        if (TextUtils.isEmpty(iconUrl)) iconUrl = cachedAd.mContentImg;
        // The live badge, icon background and text are shown first and hidden again unless the ad
        // is live and passes isCSJNativeAd, in which case the icon is cropped round. When no icon
        // URL exists, none of these views are touched.
        if (!TextUtils.isEmpty(iconUrl)){
            // 展示直播下卡片样式
            adIcon.setVisibility(View.VISIBLE);
            liveAdStatus.setVisibility(View.VISIBLE);
            liveAdIconBg.setBackgroundResource(R.drawable.live_ad_icon_bg);
            liveAdIconText.setVisibility(View.VISIBLE);

            // 穿山甲直播广告使用圆形图标
            if (cachedAd.isCSJNativeAd() && cachedAd.isLiveAd()) {
                // 直播
                if(isActivityAlive(activityRef.get())) {
                    Glide.with(activityRef.get())
                            .load(iconUrl)
                            .transform(new GlideCircleTransform())
                            .into(adIcon);
                }

            } else {
                // 不是直播
                liveAdStatus.setVisibility(View.GONE);
                liveAdIconBg.setBackgroundResource(0);
                liveAdIconText.setVisibility(View.GONE);
                if(isActivityAlive(activityRef.get())) {
                    Glide.with(activityRef.get())
                            .load(iconUrl)
                            .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5f), 0))
                            .into(adIcon);
                }
            }
        }


        // title and desc
        TextView txtTitle = adTipView.findViewById(R.id.ad_title);
        txtTitle.setText(cachedAd.mDesc);
        TextView txtDesc = adTipView.findViewById(R.id.ad_desc);

        int[] floatADTxtColorList = MenuColorConfig.floatADTxtColor;
        txtTitle.setTextColor(floatADTxtColorList[themeIndex]);
        txtDesc.setTextColor(floatADTxtColorList[themeIndex]);

        txtDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110f));
        if (TextUtils.isEmpty(cachedAd.getTitle())) {
            txtDesc.setText(R.string.book_view_ad_desc);
        } else {
            txtDesc.setText(cachedAd.getTitle());
        }

        // ad img
        adContainer = adContainerLayout.findViewById(R.id.ad_video);
        adContainer.removeAllViews();
        ImageView adImageView = adContainerLayout.findViewById(R.id.ad_img);
        adImageView.setImageResource(0);

        // Reset to not clickable before the mode is chosen, so a setting from an earlier ad in the
        // reused layout does not carry over.
        adContainerLayout.setClickable(false);
        // 获取误触开关状态，判断是否需要添加监听器
        boolean isOpenMisAd = AdTouchManager.getInstance().couldMisAdTouch(cachedAd.adPosItem);

        updateRewardEntrance(isOpenMisAd);
        if (isOpenMisAd) {
             // 添加点击监听器
            adContainerLayout.setClickable(true);

            // 添加CSJ点击区域(视频，图片，容器)
            List<View> btnList = new ArrayList<>();
            btnList.add(adActionBtn);
            //广告上层收集，方便大区域点击
            btnList.add(adContainer);
            btnList.add(adImageView);
            btnList.add(adContainerLayout);
            btnList.add(bvCommonAdLinear);
            // The click list is stored as a tag, keyed by id_csj_btn_list, on the same view that
            // is then passed to bindView.
            adContainerLayout.setTag(R.id.id_csj_btn_list,btnList);

            cachedAd.bindView(activityRef.get(), adContainerLayout, cachedAd.adPosItem.getAdPos());

            cachedAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    // 更新点击时间
                    AdTouchManager.getInstance().updateClickTime();
                    // 上报误触
                    reportMistouch(ad.adPosItem);
                    // The exit waits 100ms after the click, then slides the page out forward.
                    mainHandler.postDelayed(new Runnable() {
                        // The NBSRunnableInspect field and the pre and post calls bracket the run;
                        // the work itself is only animateOut(false).
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            animateOut(false);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100);
                }
            });
        } else {
            adContainerLayout.setClickable(false);
            // 添加CSJ点击区域(视频，图片，容器)
            List<View> btnList = new ArrayList<>();
            btnList.add(adActionBtn);
            //广告上层收集，方便大区域点击
            btnList.add(adImageView);
            btnList.add(adContainer);
            btnList.add(bvCommonAdLinear);
            // Normal mode tags and binds the inner linear layout instead of the outer container.
            bvCommonAdLinear.setTag(R.id.id_csj_btn_list, btnList);
            cachedAd.bindView(activityRef.get(), bvCommonAdLinear, cachedAd.adPosItem.getAdPos());
        }

        // 移除gdt容器中旧的视频view
        FrameLayout gdtContainer = adContainerLayout.findViewById(R.id.id_gdt_ad_container);
        if (gdtContainer != null) {
            View videoView = gdtContainer.findViewById(R.id.id_gdt_float_page_video_ad);
            if (videoView != null) {
                gdtContainer.removeView(videoView);
            }
        }

        if (cachedAd.isNativeVideoAd()) {
            View videoView = cachedAd.getVideoView(activityRef.get());
            if (videoView == null) {
                // A video ad without a video view returns here, after binding, so no image is
                // loaded for it.
                return;
            }
            adContainer.setVisibility(View.VISIBLE);
            adImageView.setVisibility(View.GONE);
            if (isVerticalImgOrVideoAd(cachedAd)) {
                resizeImageAd(adContainer, true);
            } else {
                resizeLandscapeAd(adContainer);
            }
            // Giving the view this id is what lets the removal above find it on the next call; it
            // goes into the gdt container when the layout has one.
            videoView.setId(R.id.id_gdt_float_page_video_ad);
            // 适配gdt视频
            if (gdtContainer != null) {
                gdtContainer.addView(videoView);
            } else {
                adContainer.addView(videoView);
            }
        } else {
            // Image ads hide the video frame and load the content picture sized by orientation.
            adContainer.setVisibility(View.GONE);
            adImageView.setVisibility(View.VISIBLE);
            if (isVerticalImgOrVideoAd(cachedAd)) {
                resizeImageAd(adImageView, true);
            } else {
                resizeLandscapeAd(adImageView);
            }
            if(isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get())
                        .load(cachedAd.mContentImg)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), 6, 0, RoundedCornersTransformation.CornerType.TOP))
                        .into(adImageView);
            }
        }
    }

    @SuppressLint("ResourceType")
    private void showExpressAd(final boolean isLandingPage, final CachedNativeAd cachedAd, boolean animate) {

        // The dispatcher calls this only for ads passing isCSJNativeAd whose mRenderView is set
        // and that are not banner or draw rendering ads, which is why the cast to CsjNativeAd
        // below holds.
        if(this.activityRef == null || this.activityRef.get() == null || cachedAd == null){
            return;
        }
        adShowing = isLandingPage;
        if (animate) {
            animateIn();
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }

        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }

        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }
        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }
        if(bannerView != null){
            bannerView.setVisibility(View.GONE);
        }

        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }

        // Inflated on first use and kept in expressAdView.
        if (expressAdView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.new_bv_float_csj_ad_express_stub);
            expressAdView = viewStub.inflate();
        }

        expressAdView.setVisibility(View.VISIBLE);
        FrameLayout adContainerLayout = expressAdView.findViewById(R.id.bv_csj_ad_express_container);
        FrameLayout adWrapperLayout = expressAdView.findViewById(R.id.bv_csj_child_express_ad_container_wrapper);
        FrameLayout adContainer = expressAdView.findViewById(R.id.bv_csj_child_express_ad_container);
        ImageView closeButton = expressAdView.findViewById(R.id.float_csj_express_ad_close);
        closeButton.setOnClickListener(clickListener);

        int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        // Only the container gets the themed background; this layout has no title or text colors
        // to set.
        applyFloatBackground(adContainerLayout, themeIndex);

        CsjNativeAd csjNativeAd = (CsjNativeAd) cachedAd;

        // A render error from the express view slides the page out forward. Binding then passes
        // the child container to the ad, which fills it itself.
        csjNativeAd.setListener(new CsjNativeAd.ExpressErrorListener() {
            @Override
            public void expressError() {
                animateOut(false);
            }
        });

        // 代码传递，展示父布局
        cachedAd.bindView(adContainer, cachedAd.adPosItem.getAdPos());
    }

    @SuppressLint("ResourceType")
    private void showFlAd(boolean isLandingPage, CachedNativeAd cachedAd, boolean animate) {
        // A missing activity or ad exits forward before any state changes.
        if(activityRef==null || activityRef.get()==null || cachedAd==null){
            animateOut(false);
            return;
        }
        // The ad supplies its own root view group; if it returns null, the page exits forward
        // before adShowing or any view is touched.
        ViewGroup flContainer = cachedAd.getRootView(activityRef.get());
        if (flContainer == null){
            animateOut(false);
            return;
        }
        adShowing = isLandingPage;
        if(animate){
            animateIn();
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if(bannerView != null){
            bannerView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }

        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }
        if(expressAdView != null){
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }

        // Shares new_bv_float_fl_ad_stub and bottomBannerView with showFloatNativeAd.
        if (bottomBannerView == null){
            ViewStub viewStub = rootView.findViewById(R.id.new_bv_float_fl_ad_stub);
            bottomBannerView = viewStub.inflate();
        }

        bottomBannerView.setVisibility(View.VISIBLE);

        FrameLayout adContainer = bottomBannerView.findViewById(R.id.bv_fl_ad_show_ad_contain);
        // A new copy of the layout is inflated without a parent and added to the ad's root; the
        // lookups below search that root.
        flContainer.addView(activityRef.get().getLayoutInflater().inflate(R.layout.new_book_view_float_fl_ad_layout,null));
        TextView adActionBtn = flContainer.findViewById(R.id.btn_single_page);

        CardView adCardView = flContainer.findViewById(R.id.bv_fl_ad_card);
        FrameLayout flAdContainer = flContainer.findViewById(R.id.bv_fl_ad_container);

        AdDeveloperInfoView adAuthorView = adCardView.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView adPrivacyView = adCardView.findViewById(R.id.float_ad_privacy_view);
        adAuthorView.setVisibility(View.GONE);
        adPrivacyView.setVisibility(View.GONE);
        // 是否需要绑定author信息
        if (cachedAd.mApkInfo != null) {
            adAuthorView.setVisibility(View.VISIBLE);
            adPrivacyView.setVisibility(View.VISIBLE);
            adAuthorView.updateFontColor(R.color.white);
            adAuthorView.setData(cachedAd.mApkInfo);
            adPrivacyView.setData(activityRef, cachedAd.mApkInfo);
        }

        // 上移
        shiftViewUp(bottomBannerView,cachedAd.adPosItem);
        PreferenceUtils.getPreferences("SettingThemeNight", false);
        int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(adCardView,themeIndex);

        adCardView.findViewById(R.id.float_fl_ad_close).setOnClickListener(clickListener);

        // ad_btn text
        adActionBtn.setText(cachedAd.getBtnDesc());

        // ad_logo
        ImageView advertiserLogo = flContainer.findViewById(R.id.advertiser_logo);
        View adLogo = flContainer.findViewById(R.id.ad_logo);
        View adView = flContainer.findViewById(R.id.ad_view);
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogo.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(cachedAd.getAdvertiserLogo());

        // logo
        ImageView adIcon = flContainer.findViewById(R.id.app_logo);
        String iconUrl = cachedAd.mIconUrl;
        if (TextUtils.isEmpty(iconUrl)) iconUrl = cachedAd.mContentImg;
        if (!TextUtils.isEmpty(iconUrl)){
            adIcon.setVisibility(View.VISIBLE);
            if(isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get())
                        .load(iconUrl)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5f), 0))
                        .into(adIcon);
            }
        } else {
            adIcon.setVisibility(View.GONE);
        }

        // title and desc
        TextView txtTitle = flContainer.findViewById(R.id.ad_title);
        txtTitle.setText(cachedAd.mDesc);
        TextView txtDesc = flContainer.findViewById(R.id.ad_desc);

        int[] floatADTxtColorList = MenuColorConfig.floatADTxtColor;
        txtTitle.setTextColor(floatADTxtColorList[themeIndex]);
        txtDesc.setTextColor(floatADTxtColorList[themeIndex]);

        txtDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110f));
        if (TextUtils.isEmpty(cachedAd.getTitle())) {
            txtDesc.setText(R.string.book_view_ad_desc);
        } else {
            txtDesc.setText(cachedAd.getTitle());
        }

        // ad img
        FrameLayout gdtVideoContainer = flContainer.findViewById(R.id.ad_fl_native_video);
        // The video frame stays hidden; the dispatcher sends only big-image ads here.
        gdtVideoContainer.setVisibility(View.GONE);

        ImageView gdImage = flContainer.findViewById(R.id.ad_fl_native_img);
        gdImage.setImageResource(0);
        gdImage.setVisibility(View.VISIBLE);
        if (isVerticalImgOrVideoAd(cachedAd)){
            resizeImageAd(gdImage, true);
        } else {
            resizeLandscapeAd(gdImage);
        }
        if(isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get())
                    .load(cachedAd.mContentImg)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), 6, 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(gdImage);
        }

        // 获取误触开关状态，判断是否需要添加监听器
        boolean isOpenMisAd = AdTouchManager.getInstance().couldMisAdTouch(cachedAd.adPosItem);

        updateRewardEntrance(isOpenMisAd);
        // Mis-touch mode makes the inner container clickable and adds it to the click views;
        // normal mode leaves it out.
        if (isOpenMisAd){
            //可以误触
            flAdContainer.setClickable(true);
            cachedAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    // 更新点击时间
                    AdTouchManager.getInstance().updateClickTime();
                    // 上报误触
                    reportMistouch(ad.adPosItem);
                    mainHandler.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            animateOut(false);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100);
                }
            });

            List<View> flClickViews = new ArrayList<>();
            flClickViews.add(gdImage);
            flClickViews.add(txtTitle);
            flClickViews.add(adActionBtn);
            flClickViews.add(txtDesc);
            flClickViews.add(flAdContainer);
            flClickViews.add(adCardView);
            // bindViewWithFl receives the root, the click views, and the ids of the media view and
            // the image view.
            cachedAd.bindViewWithFl(activityRef.get(),flContainer,flClickViews,R.id.gdt_media_view,R.id.ad_fl_native_img, cachedAd.adPosItem.getAdPos());
        } else {
            flAdContainer.setClickable(false);
            List<View> flClickViews = new ArrayList<>();
            flClickViews.add(gdImage);
            flClickViews.add(txtTitle);
            flClickViews.add(adActionBtn);
            flClickViews.add(txtDesc);
            flClickViews.add(adCardView);
            cachedAd.bindViewWithFl(activityRef.get(),flContainer,flClickViews,R.id.gdt_media_view,R.id.ad_fl_native_img, cachedAd.adPosItem.getAdPos());
        }

        // The ad's root replaces whatever the show container held before.
        adContainer.removeAllViews();
        adContainer.addView(flContainer);
    }

    @SuppressLint("ResourceType")
    private void showFloatNativeAd(boolean isLandingPage, final CachedNativeAd cachedNativeAd, boolean animate) {
        // A missing activity or ad exits forward.
        if (activityRef == null || activityRef.get() == null || cachedNativeAd == null) {
            animateOut(false);
            return;
        }
        // The ad supplies its root; a null root also exits forward before anything is changed.
        ViewGroup adContainer = cachedNativeAd.getRootView(activityRef.get());
        if (adContainer == null) {
            animateOut(false);
            return;
        }
        adShowing = isLandingPage;
        // The entry animation runs only when animate is true.
        if (animate) {
            animateIn();
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }

        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }

        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }

        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }

        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }

        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }

        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }

        if (bottomBannerView == null) {
            bottomBannerView = ((ViewStub)rootView.findViewById(R.id.new_bv_float_fl_ad_stub)).inflate();
        }
        bottomBannerView.setVisibility(View.VISIBLE);

        FrameLayout flAdContainer = bottomBannerView.findViewById(R.id.bv_fl_ad_show_ad_contain);

        // With a root and attachToRoot true, LayoutInflater returns the root itself, so adView is
        // the ad's container and the new layout becomes its child.
        View adView = activityRef.get().getLayoutInflater().inflate(R.layout.new_book_view_float_fl_ad_layout, adContainer, true);

        TextView buttonNew = adView.findViewById(R.id.btn_single_page);
        CardView cardViewNew = adView.findViewById(R.id.bv_fl_ad_card);
        FrameLayout containerFlNew = adView.findViewById(R.id.bv_fl_ad_container);

        AdDeveloperInfoView authorViewNew = cardViewNew.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView privacyViewNew = cardViewNew.findViewById(R.id.float_ad_privacy_view);

        authorViewNew.setVisibility(View.GONE);
        privacyViewNew.setVisibility(View.GONE);
        if (cachedNativeAd.mApkInfo != null) {
            authorViewNew.setVisibility(View.VISIBLE);
            privacyViewNew.setVisibility(View.VISIBLE);
            authorViewNew.updateFontColor(R.color.white);
            authorViewNew.setData(cachedNativeAd.mApkInfo);
            privacyViewNew.setData(activityRef, cachedNativeAd.mApkInfo);
        }

        // The whole bottomBannerView is shifted, as in showFlAd.
        shiftViewUp(bottomBannerView, cachedNativeAd.adPosItem);

        int theme = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cardViewNew, theme);
        // 触发关闭事件
        cardViewNew.findViewById(R.id.float_fl_ad_close).setOnClickListener(clickListener);
        buttonNew.setText(cachedNativeAd.getBtnDesc());
        // 平台logo
        ImageView advertiserLogo = adView.findViewById(R.id.advertiser_logo);
        View adLogo = adView.findViewById(R.id.ad_logo);
        View adView1 = adView.findViewById(R.id.ad_view);

        advertiserLogo.setVisibility(View.VISIBLE);
        adLogo.setVisibility(View.VISIBLE);
        adView1.setVisibility(View.VISIBLE);

        advertiserLogo.setImageResource(cachedNativeAd.getAdvertiserLogo());
        // 应用logo
        ImageView appLogo = adView.findViewById(R.id.app_logo);

        String url = cachedNativeAd.mIconUrl;
        if (TextUtils.isEmpty(url)) {
            url = cachedNativeAd.mContentImg;
        }
        if (!TextUtils.isEmpty(url)) {
            appLogo.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get()).load(url)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5), 0))
                        .into(appLogo);
            }
        } else {
            appLogo.setVisibility(View.GONE);
        }

        TextView adTitle = adView.findViewById(R.id.ad_title);
        adTitle.setText(cachedNativeAd.mDesc);
        TextView adDesc = adView.findViewById(R.id.ad_desc);
        adTitle.setTextColor(MenuColorConfig.floatADTxtColor[theme]);
        adDesc.setTextColor(MenuColorConfig.floatADTxtColor[theme]);

        adDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));

        // 广告描述
        if (TextUtils.isEmpty(cachedNativeAd.getTitle())) {
            adDesc.setText(R.string.book_view_ad_desc);
        } else {
            adDesc.setText(cachedNativeAd.getTitle());
        }
        // The dispatcher sends only video ads here, so the image and the media view stay hidden
        // and the video frame, sized landscape, takes the ad's video view when one exists.
        ImageView mainImg = adView.findViewById(R.id.ad_fl_native_img);
        mainImg.setVisibility(View.GONE);

        MediaView videoInfo = adView.findViewById(R.id.gdt_media_view);
        videoInfo.setVisibility(View.GONE);

        FrameLayout flNativeVideo = adView.findViewById(R.id.ad_fl_native_video);
        flNativeVideo.setVisibility(View.VISIBLE);
        resizeLandscapeAd(flNativeVideo);
        flNativeVideo.removeAllViews();
        View videoView = cachedNativeAd.getVideoView(activityRef.get());
        if (videoView != null) {
            flNativeVideo.addView(videoView);
        }

        // 误触开关打开时，容器区域也参与点击
        boolean adSwitch = AdTouchManager.getInstance().couldMisAdTouch(cachedNativeAd.adPosItem);
        updateRewardEntrance(adSwitch);
        // Mis-touch mode adds the inner container to the click views and makes it clickable; the
        // click then exits forward after 100ms.
        if (adSwitch) {
            containerFlNew.setClickable(true);
            cachedNativeAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd cn) {
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(cn.adPosItem);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    }, 100);
                }
            });
            List<View> clickViews = new ArrayList<>();
            clickViews.add(mainImg);
            clickViews.add(adTitle);
            clickViews.add(buttonNew);
            clickViews.add(adDesc);
            clickViews.add(containerFlNew);
            clickViews.add(cardViewNew);
            // Zero ids are passed here, where showFlAd passes the media and image view ids.
            cachedNativeAd.bindViewWithFl(activityRef.get(), adView, clickViews, 0, 0, cachedNativeAd.adPosItem.getAdPos());
        } else {
            containerFlNew.setClickable(false);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(mainImg);
            clickViews.add(adTitle);
            clickViews.add(buttonNew);
            clickViews.add(adDesc);
            clickViews.add(cardViewNew);
            cachedNativeAd.bindViewWithFl(activityRef.get(), adView, clickViews, 0, 0, cachedNativeAd.adPosItem.getAdPos());
        }

        // The ad's root replaces whatever the show container held.
        flAdContainer.removeAllViews();
        flAdContainer.addView(adContainer);
    }

    private void showSplashAd(boolean isLandingPage, final CachedAd cachedAd, boolean animate) {
        // The auto-close timer is cancelled first; resumeTask at the end restarts it. On the null
        // path just below it is not restarted.
        cancelTask();

        if (activityRef == null || activityRef.get() == null || cachedAd == null) {
            animateOut(false);
            return;
        }
        adShowing = isLandingPage;
        if (animate) {
            animateIn();
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }

        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }

        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }

        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }

        // The BKBR layout's video frame is emptied as well as hidden, so its video does not keep
        // playing behind the splash.
        if (adContainerView != null) {
            AdLogger.d("展示广告数据，需要隐藏布局");
            adContainerView.setVisibility(View.GONE);
            FrameLayout videoLayout = adContainerView.findViewById(R.id.adx_ad_video);
            videoLayout.removeAllViews();
        }

        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }
        // Inflated on first use and kept in splashAdView; its close button goes to the shared
        // listener.
        if (splashAdView == null) {
            splashAdView = ((ViewStub)rootView.findViewById(R.id.new_bv_float_splash_ad_stub)).inflate();
        }
        splashAdView.setVisibility(View.VISIBLE);
        splashAdView.findViewById(R.id.book_view_splash_close).setOnClickListener(clickListener);

        AdConfigModel.AdPosItem adPosItem = cachedAd.adPosItem;

        final FrameLayout splashAdContainer = (FrameLayout) splashAdView.findViewById(R.id.book_view_splash_ad_container);
        final CardView flBookViewSplashCard = (CardView) splashAdView.findViewById(R.id.book_view_splash_card);
        splashAdContainer.removeAllViews();

        // The cast requires a SplashCacheAd; the dispatcher sends only ads passing isSplashAd
        // here.
        SplashCacheAd splashCacheAd = (SplashCacheAd) cachedAd;

        // The reward entry is hidden for splash ads.
        if (actionView != null) {
            actionView.setVisibility(View.GONE);
        }

        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) splashAdContainer.getLayoutParams();
        FrameLayout.LayoutParams splashContainerLp = (FrameLayout.LayoutParams) flBookViewSplashCard.getLayoutParams();

        // Size and margins come from AdSplashUtils. The container and the card get the same width
        // and height, and the card adds 10dp side margins, 30px at density 3.
        AdSplashUtils adSplashUtils = AdSplashUtils.INSTANCE;
        int viewHeight = adSplashUtils.getViewHeight();
        int imgWidth = adSplashUtils.getViewWidth();
        int topMargin = adSplashUtils.getTop();
        int bottomMargin = adSplashUtils.getBottom();
        AdLogger.d("imgWidth: " + imgWidth + "topMargin: " + topMargin + "viewHeight: " + viewHeight);
        containerLp.width = imgWidth;
        containerLp.height = viewHeight;
        splashAdContainer.setLayoutParams(containerLp);

        splashContainerLp.width = imgWidth;
        splashContainerLp.topMargin = topMargin;
        splashContainerLp.leftMargin = ScreenUtils.dipToPixel(10);
        splashContainerLp.rightMargin = ScreenUtils.dipToPixel(10);
        splashContainerLp.bottomMargin = bottomMargin;
        splashContainerLp.height = viewHeight;
        flBookViewSplashCard.setLayoutParams(splashContainerLp);

        // Marks the page as on screen for the splash close callback below.
        flipInProgress = true;

        // Binding waits 200ms and checks the activity again, since it can be gone by then.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                splashCacheAd.bindBookSplashView(activityRef.get(), splashAdContainer, adPosItem.getAdPos(), new SplashAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.d("开屏广告关闭中");
                        // animateOut clears flipInProgress, so a close after the page has left
                        // does nothing.
                        if(!flipInProgress) {
                            AdLogger.d("页面不可见，开屏广告关闭不用处理翻页");
                            return;
                        }
                        AdLogger.d("开屏广告关闭用处理翻页");
                        animateOut(false);
                    }

                    @Override
                    public void onAdClick() {
                        // A click on the splash ad slides the page out forward.
                        animateOut(false);
                    }
                });
            }
        }, 200);
        // The timer restarts at once, not after the delayed bind, so the 5 seconds count from this
        // point; when they end the page exits forward.
        resumeTask();
        RewardVideoManager.getInstance().backExposure();
    }

    @SuppressLint("ResourceType")
    private void showJdFloatAd(boolean isLandingPage,CachedNativeAd adInfo, boolean animate) {
        // A missing activity or ad returns silently.
        if (activityRef == null || activityRef.get() == null || adInfo == null) {
            return;
        }

        // adShowing mirrors the isLandingPage flag and is set before the slide-in starts.
        adShowing = isLandingPage;
        if (animate) {
            animateIn();
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }
        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (bottomBannerView != null){
            bottomBannerView.setVisibility(View.GONE);
        }
        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (expressAdView != null){
            expressAdView.setVisibility(View.GONE);
        }

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }

        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }
        // bannerView caches this builder's stub.
        if (bannerView == null) {
            ViewStub bannerStub = rootView.findViewById(R.id.new_bv_float_jd_ad_stub);
            bannerView = bannerStub.inflate();
        }

        bannerView.setVisibility(View.VISIBLE);

        FrameLayout bannerContainer = bannerView.findViewById(R.id.bv_jd_ad_container);
        // A new child layout is inflated on each call, without a parent, and swapped into
        // bannerContainer after binding.
        ViewGroup bannerChildView = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.new_book_view_float_jd_child_ad_layout, null);

        FrameLayout forceAdContainer = bannerChildView.findViewById(R.id.bv_jd_child_force_ad_container);
        TextView forceClose = bannerChildView.findViewById(R.id.btn_single_page);
        LinearLayout linearLayout = bannerChildView.findViewById(R.id.bv_jd_child_ad_linear);
        shiftViewUp(linearLayout, adInfo.adPosItem);

        CardView bannerAdCard = bannerChildView.findViewById(R.id.bv_jd_ad_card);
        AdDeveloperInfoView authorView = bannerAdCard.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView privacyView = bannerAdCard.findViewById(R.id.float_ad_privacy_view);

        authorView.setVisibility(View.GONE);
        privacyView.setVisibility(View.GONE);
        if (adInfo.mApkInfo != null) {
            authorView.setVisibility(View.VISIBLE);
            privacyView.setVisibility(View.VISIBLE);
            authorView.updateFontColor(R.color.white);
            authorView.setData(adInfo.mApkInfo);
            privacyView.setData(activityRef, adInfo.mApkInfo);
        }
        FrameLayout shakeView = bannerChildView.findViewById(R.id.float_jd_shake_ad_container);

        final int theme = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(bannerAdCard, theme);

        View close = bannerAdCard.findViewById(R.id.float_jd_ad_close);
        close.setOnClickListener(clickListener);

        forceClose.setText(adInfo.getBtnDesc());
        ImageView advertiserLogo = bannerChildView.findViewById(R.id.advertiser_logo);
        View adLogoView = bannerChildView.findViewById(R.id.ad_logo);
        View adViewView = bannerChildView.findViewById(R.id.ad_view);
        View m_advertiser_logo = bannerChildView.findViewById(R.id.m_advertiser_logo);
        if (m_advertiser_logo!=null){
            ViewGroup.LayoutParams lp = m_advertiser_logo.getLayoutParams();
            lp.width = ScreenUtils.dipToPixel(15);
            lp.height = ScreenUtils.dipToPixel(15);
            m_advertiser_logo.setLayoutParams(lp);
        }
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogoView.setVisibility(View.VISIBLE);
        adViewView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(adInfo.getAdvertiserLogo());
        ImageView appLogo = bannerChildView.findViewById(R.id.app_logo);

        String logoUrl = adInfo.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = adInfo.mContentImg;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            appLogo.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())){
                RequestManager requestManager = Glide.with(activityRef.get());
                requestManager.load(logoUrl).transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5), 0)).into(appLogo);
            }
        }


        TextView title = bannerChildView.findViewById(R.id.ad_title);
        title.setText(adInfo.mDesc);
        TextView desc = bannerChildView.findViewById(R.id.ad_desc);
        title.setTextColor(MenuColorConfig.floatADTxtColor[theme]);
        desc.setTextColor(MenuColorConfig.floatADTxtColor[theme]);

        desc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));
        if (TextUtils.isEmpty(adInfo.getTitle())) {
            desc.setText(R.string.book_view_ad_desc);
        } else {
            desc.setText(adInfo.getTitle());
        }
        ImageView contentImage = bannerChildView.findViewById(R.id.jd_ad_img);
        // Stored in the field so clearAdViews can pause and hide this video view before the next
        // show.
        adVideoView = bannerChildView.findViewById(R.id.jd_ad_video);
        contentImage.setImageResource(0);
        // Video ads show the video view, sized by orientation; the image is only loaded for image
        // ads.
        if (adInfo.isNativeVideoAd()) {
            adVideoView.setVisibility(View.VISIBLE);
            contentImage.setVisibility(View.GONE);
            if (isVerticalImgOrVideoAd(adInfo)){
                resizeImageAd(adVideoView,true);
            }else {
                resizeLandscapeAd(adVideoView);
            }
        } else {
            adVideoView.setVisibility(View.GONE);
            contentImage.setVisibility(View.VISIBLE);
            if (isVerticalImgOrVideoAd(adInfo)){
                resizeImageAd(contentImage,true);
            }else {
                resizeLandscapeAd(contentImage);
            }

            if(isActivityAlive(activityRef.get())){
                RequestManager requestManager = Glide.with(activityRef.get());
                requestManager.load(adInfo.mContentImg).transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(),6,0, RoundedCornersTransformation.CornerType.TOP)).into(contentImage);
            }

        }

        boolean couldMisTouch = AdTouchManager.getInstance().couldMisAdTouch(adInfo.adPosItem);
        updateRewardEntrance(couldMisTouch);

        if (couldMisTouch) {
            // Mis-touch mode installs no click or touch handler on the child; clicks go through
            // the bound ad views.
            bannerChildView.setOnClickListener(null);
            bannerChildView.setOnTouchListener(null);
            adInfo.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd adInfo) {
                    // 记录广告点击时间
                    AdTouchManager.getInstance().updateClickTime();
                    // 上报误点数据
                    reportMistouch(adInfo.adPosItem);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    }, 100);
                }


            });
            List<View> views = new ArrayList<>();
            views.add(forceAdContainer);
            views.add(forceClose);
            views.add(contentImage);
            views.add(adVideoView);
            views.add(linearLayout);

            adInfo.bindViewWithJD(activityRef.get(),bannerChildView, adVideoView, views, adInfo.adPosItem.getAdPos());
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerChildView);
        } else {
            List<View> views = new ArrayList<>();
            views.add(forceClose);
            views.add(contentImage);
            views.add(adVideoView);
            views.add(linearLayout);
            // The click list is stored as a tag keyed by id_common_click_btn_list on the child
            // before binding.
            bannerChildView.setTag(R.id.id_common_click_btn_list, views);
            //绑定广告视图
            adInfo.bindViewWithJD(activityRef.get(),bannerChildView, adVideoView, views, adInfo.adPosItem.getAdPos());
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerChildView);
            // Touches that no child consumes reach this listener, which takes them all. A lift on
            // the left half exits backward and on the right half forward. Example: on a 1080px
            // screen a lift at x = 300 is below 540, so animateOut(true) runs.
            bannerChildView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() < ScreenUtils.getScreenWidth() / 2) {
                            animateOut(true);
                        } else {
                            animateOut(false);
                        }
                    }
                    return true;
                }
            });
        }
    }

    @SuppressLint("ResourceType")
    private void showLenovoFloatAd(boolean isLandingPage,CachedNativeAd adInfo, boolean animate) {
        // A missing activity or ad returns silently.
        if (activityRef == null || activityRef.get() == null || adInfo == null) {
            return;
        }

        adShowing = isLandingPage;
        if (animate) {
            animateIn();
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (bannerView!=null){
            bannerView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (bottomBannerView != null){
            bottomBannerView.setVisibility(View.GONE);
        }
        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }
        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }
        // Inflated on first use and kept in lenovoAdView.
        if (lenovoAdView == null) {
            ViewStub bottomStub = rootView.findViewById(R.id.new_bv_float_lenovo_ad_stub);
            lenovoAdView = bottomStub.inflate();
        }

        lenovoAdView.setVisibility(View.VISIBLE);

        FrameLayout bottomContainer = lenovoAdView.findViewById(R.id.bv_lenovo_ad_container);
        // A new child layout is inflated on each call without a parent; the render data wraps it
        // below.
        ViewGroup bottomChildView = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.new_book_view_float_lenovo_child_ad_layout, null);
        FrameLayout forceAdContainer = bottomChildView.findViewById(R.id.bv_lenovo_child_force_ad_container);
        TextView forceClose = bottomChildView.findViewById(R.id.btn_single_page);
        LinearLayout linearLayout = bottomChildView.findViewById(R.id.bv_lenovo_child_ad_linear);
        shiftViewUp(linearLayout, adInfo.adPosItem);
        CardView bottomAdCard = bottomChildView.findViewById(R.id.bv_lenovo_ad_card);



        AdDeveloperInfoView authorView = bottomAdCard.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView privacyView = bottomAdCard.findViewById(R.id.float_ad_privacy_view);

        authorView.setVisibility(View.GONE);
        privacyView.setVisibility(View.GONE);
        if (adInfo.mApkInfo != null) {
            authorView.setVisibility(View.VISIBLE);
            privacyView.setVisibility(View.VISIBLE);
            authorView.updateFontColor(R.color.white);
            authorView.setData(adInfo.mApkInfo);
            privacyView.setData(activityRef, adInfo.mApkInfo);
        }
        PreferenceUtils.getPreferences("SettingThemeNight", false);
        final int theme = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(bottomAdCard, theme);

        View close = bottomAdCard.findViewById(R.id.float_lenovo_ad_close);
        close.setOnClickListener(clickListener);

        forceClose.setText(adInfo.getBtnDesc());
        ImageView advertiserLogo = bottomChildView.findViewById(R.id.advertiser_logo);
        View adLogoView = bottomChildView.findViewById(R.id.ad_logo);
        View adViewView = bottomChildView.findViewById(R.id.ad_view);
        View m_advertiser_logo = bottomChildView.findViewById(R.id.m_advertiser_logo);
        if (m_advertiser_logo!=null){
            ViewGroup.LayoutParams lp = m_advertiser_logo.getLayoutParams();
            lp.width = ScreenUtils.dipToPixel(15);
            lp.height = ScreenUtils.dipToPixel(15);
            m_advertiser_logo.setLayoutParams(lp);
        }
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogoView.setVisibility(View.VISIBLE);
        adViewView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(adInfo.getAdvertiserLogo());
        ImageView appLogo = bottomChildView.findViewById(R.id.app_logo);

        String logoUrl = adInfo.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = adInfo.mContentImg;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            appLogo.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())){
                // The logo loads through the application context with RoundedCorners, while the
                // content images below use the activity and RoundedCornersTransformation.
                RequestManager requestManager = Glide.with(AppContextHolder.globalContext);
                requestManager.load(logoUrl).transform(new RoundedCorners(ScreenUtils.dipToPixel(5))).into(appLogo);
            }
        }


        TextView title = bottomChildView.findViewById(R.id.ad_title);
        title.setText(adInfo.mDesc);
        TextView desc = bottomChildView.findViewById(R.id.ad_desc);
        title.setTextColor(MenuColorConfig.floatADTxtColor[theme]);
        desc.setTextColor(MenuColorConfig.floatADTxtColor[theme]);

        desc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));
        if (TextUtils.isEmpty(adInfo.getTitle())) {
            desc.setText(R.string.book_view_ad_desc);
        } else {
            desc.setText(adInfo.getTitle());
        }
        RelativeLayout flLenovoVideo = bottomChildView.findViewById(R.id.lenovo_ad_video);
        flLenovoVideo.removeAllViews();
        ImageView lenovoAdImg = bottomChildView.findViewById(R.id.lenovo_ad_img);
        lenovoAdImg.setImageResource(0);
        flLenovoVideo.setVisibility(View.VISIBLE);
        lenovoAdImg.setVisibility(View.VISIBLE);
        // For video ads the video view is built with the application context; a null video view
        // falls back to the image path.
        if (adInfo.isNativeVideoAd()) {

            View video = adInfo.getVideoView(AppContextHolder.globalContext);
            if (video != null) {
                flLenovoVideo.setVisibility(View.VISIBLE);
                lenovoAdImg.setVisibility(View.GONE);
                if (isVerticalImgOrVideoAd(adInfo)){
                    resizeImageAd(flLenovoVideo,true);
                }else {
                    resizeLandscapeAd(flLenovoVideo);
                }
                flLenovoVideo.removeAllViews();
                flLenovoVideo.addView(video);
            }else {
                flLenovoVideo.setVisibility(View.GONE);
                lenovoAdImg.setVisibility(View.VISIBLE);
                if (isVerticalImgOrVideoAd(adInfo)){
                    resizeImageAd(lenovoAdImg,true);
                }else {
                    resizeLandscapeAd(lenovoAdImg);
                }
                if(isActivityAlive(activityRef.get())){
                    RequestManager requestManager = Glide.with(activityRef.get());
                    requestManager.load(adInfo.mContentImg).transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(),6,0, RoundedCornersTransformation.CornerType.TOP)).into(lenovoAdImg);
                }
            }
        } else {
            flLenovoVideo.setVisibility(View.GONE);
            lenovoAdImg.setVisibility(View.VISIBLE);
            if (isVerticalImgOrVideoAd(adInfo)){
                resizeImageAd(lenovoAdImg,true);
            }else {
                resizeLandscapeAd(lenovoAdImg);
            }
            if(isActivityAlive(activityRef.get())){
                RequestManager requestManager = Glide.with(activityRef.get());
                requestManager.load(adInfo.mContentImg).transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(),6,0, RoundedCornersTransformation.CornerType.TOP)).into(lenovoAdImg);
            }

        }

        boolean couldMisTouch = AdTouchManager.getInstance().couldMisAdTouch(adInfo.adPosItem);
        updateRewardEntrance(couldMisTouch);
        if (couldMisTouch) {

            bottomChildView.setOnClickListener(null);
            bottomChildView.setOnTouchListener(null);
            List<View> bottomViews = new ArrayList<>();
            bottomViews.add(flLenovoVideo);
            bottomViews.add(forceClose);
            bottomViews.add(lenovoAdImg);
            bottomViews.add(forceAdContainer);
            bottomViews.add(linearLayout);
            // The ad must be a LenovoNativeAd. bindAdToView wraps the child with the click views
            // and returns the view placed in bottomContainer; when the render data is null the
            // container keeps its earlier children.
            LXNativeRenderData lxNativeRenderData = ((LenovoNativeAd) adInfo).getLxNativeData();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    0, 0);
            if (lxNativeRenderData != null) {
                View bindView = lxNativeRenderData.bindAdToView(bottomChildView, bottomViews, layoutParams);
                bottomContainer.removeAllViews();
                bottomContainer.addView(bindView);
            }

           adInfo.bindViewWithLenovo(activityRef.get(),adInfo.adPosItem.getAdPos());

            adInfo.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd adInfo) {
                    // 记录广告点击时间
                    AdTouchManager.getInstance().updateClickTime();
                    // 上报误点数据
                    reportMistouch(adInfo.adPosItem);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    }, 100);
                }


            });

        } else {
            List<View> bottomViews = new ArrayList<>();
            bottomViews.add(flLenovoVideo);
            bottomViews.add(forceClose);
            bottomViews.add(lenovoAdImg);
            bottomViews.add(linearLayout);
            LXNativeRenderData lxNativeRenderData = ((LenovoNativeAd) adInfo).getLxNativeData();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    0, 0);
            if (lxNativeRenderData != null) {
                View bindView = lxNativeRenderData.bindAdToView(bottomChildView,bottomViews,layoutParams);
                // In normal mode the wrapper returned by bindAdToView is set non-clickable, unlike
                // the mis-touch branch.
                bindView.setClickable(false);
                bottomContainer.removeAllViews();
                bottomContainer.addView(bindView);

            }
            // Same left and right split as the other normal-mode builders: a lift left of the
            // screen middle exits backward, otherwise forward.
            bottomChildView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() < ScreenUtils.getScreenWidth() / 2) {
                            animateOut(true);
                        } else {
                            animateOut(false);
                        }
                    }
                    return true;
                }
            });
            // In both modes bindViewWithLenovo runs after the view has been wrapped and added.
            adInfo.bindViewWithLenovo(activityRef.get(),adInfo.adPosItem.getAdPos());
        }
    }

    private TranslateAnimation translateAnimation;
    private LinearLayout bannerLayout;
    private LinearLayout floatLayout;
    private RelativeLayout floatRootLayout;
    private TextView tipTextView;

    private ImageView adImageView;
    private ViewGroup adParentView;
    /**
     * Not read by any method in this class.
     */
    private boolean timerStarted = false;
    // Hides the float ad once the 5 second task time is over
    private CountDownTimer taskTimer = new CountDownTimer(5000L, 1000L) {
        @Override
        public void onFinish() {
            AdLogger.d("任务完成");
            animateOut(false);
        }

        @Override
        public void onTick(long millisUntilFinished) {}
    };

    /**
     * Declares the same callbacks as FloatAdListener under different parameter names; the
     * constructor takes FloatAdListener.
     */
    public interface FloatAdCallback {
        void adIn();

        void adOut();

        void closeAd(String source);

        void flipBack();

        void flipForward();

        void openVipDialog();

        void taskFinish();

        void videoComplete(int progress, int total);
    }

    @SuppressLint("ResourceType")
    private void showLrAd(boolean isLandingPage, final CachedNativeAd ad, boolean animate) {
        // A missing activity or ad exits forward.
        if (activityRef == null || activityRef.get() == null || ad == null) {
            animateOut(false);
            return;
        }

        adShowing = isLandingPage;
        if (animate) {
            animateIn();
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }
        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }
        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards. Caching the
        // result in lrAdView makes every later call reuse the same views.
        if (lrAdView == null) {
            ViewStub stub = rootView.findViewById(R.id.new_bv_float_lr_ad_stub);
            lrAdView = stub.inflate();
        }
        lrAdView.setVisibility(View.VISIBLE);
        final FrameLayout adContainer = (FrameLayout) lrAdView.findViewById(R.id.bv_lr_ad_container);
        TextView btnDesc = (TextView) lrAdView.findViewById(R.id.btn_single_page);

        CardView cv = (CardView) lrAdView.findViewById(R.id.bv_lr_ad_card);
        AdDeveloperInfoView adDeveloperInfoView = cv.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView adDeveloperPrivacyView = cv.findViewById(R.id.float_ad_privacy_view);

        adDeveloperInfoView.setVisibility(View.GONE);
        adDeveloperPrivacyView.setVisibility(View.GONE);
        if (ad.mApkInfo != null) {
            adDeveloperInfoView.setVisibility(View.VISIBLE);
            adDeveloperPrivacyView.setVisibility(View.VISIBLE);

            adDeveloperInfoView.updateFontColor(R.color.white);
            adDeveloperInfoView.setData(ad.mApkInfo);
            adDeveloperPrivacyView.setData(activityRef, ad.mApkInfo);
        }
        final FrameLayout childAdContainer = (FrameLayout) lrAdView.findViewById(R.id.bv_lr_child_ad_container);
        // Lifts the child container 40dp.
        shiftViewUp(childAdContainer, ad.adPosItem);

        PreferenceUtils.getPreferences("SettingThemeNight", false);
        int configThemeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cv, configThemeIndex);

        View closeView = cv.findViewById(R.id.float_lr_ad_close);
        closeView.setOnClickListener(clickListener);
        btnDesc.setText(ad.getBtnDesc());

        ImageView advertiserLogo = (ImageView) lrAdView.findViewById(R.id.advertiser_logo);
        View adLogo = lrAdView.findViewById(R.id.ad_logo);
        View adView = lrAdView.findViewById(R.id.ad_view);
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogo.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(ad.getAdvertiserLogo());

        final ImageView appLogoView = (ImageView) lrAdView.findViewById(R.id.app_logo);
        String logoUrl = ad.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = ad.mContentImg;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            appLogoView.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get())
                        .load(logoUrl)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5.0f), 0))
                        .into(appLogoView);
            }
        } else {
            appLogoView.setVisibility(View.GONE);
        }

        TextView adTitle = (TextView) lrAdView.findViewById(R.id.ad_title);
        adTitle.setText(ad.mDesc);
        final TextView adDesc = (TextView) lrAdView.findViewById(R.id.ad_desc);

        adTitle.setTextColor(MenuColorConfig.floatADTxtColor[configThemeIndex]);
        adDesc.setTextColor(MenuColorConfig.floatADTxtColor[configThemeIndex]);

        adDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110.0f));
        if (TextUtils.isEmpty(ad.getTitle())) {
            adDesc.setText(R.string.book_view_ad_desc);
        } else {
            adDesc.setText(ad.getTitle());
        }

        FrameLayout nativeAdContainer = (FrameLayout) lrAdView.findViewById(R.id.ad_lr_native_video);
        nativeAdContainer.removeAllViews();
        final ImageView nativeAdImg = (ImageView) lrAdView.findViewById(R.id.ad_lr_native_img);
        nativeAdImg.setImageResource(0);
        if (ad.isNativeVideoAd()) {
            nativeAdImg.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            // Vertical video uses a fixed 200dp height through resizeByDp, 600 by 337px at density
            // 3, and checks isVerticalAd rather than isVerticalImgOrVideoAd.
            if (ad.isVerticalAd()) {
                resizeByDp(nativeAdContainer, 200);
            } else {
                resizeLandscapeAd(nativeAdContainer);
            }
            // The video view is built with the child container's context and added only when not
            // null.
            View videoView = ad.getVideoView(childAdContainer.getContext());
            if (videoView != null) {
                nativeAdContainer.addView(videoView);
            }
        } else {
            nativeAdContainer.setVisibility(View.GONE);
            nativeAdImg.setVisibility(View.VISIBLE);
            if (isVerticalImgOrVideoAd(ad)) {
                resizeImageAd(nativeAdImg, true);
            } else {
                resizeLandscapeAd(nativeAdImg);
            }
            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get())
                        .load(ad.mContentImg)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), 6, 0, RoundedCornersTransformation.CornerType.TOP))
                        .into(nativeAdImg);
            }
        }

        boolean adTouch = AdTouchManager.getInstance().couldMisAdTouch(ad.adPosItem);
        updateRewardEntrance(adTouch);
        // Mis-touch mode binds the outer container; normal mode binds the child container.
        if (adTouch) {
            adContainer.setClickable(true);
            ad.bindViewWithLR(activityRef.get(), adContainer, ad.adPosItem.getAdPos());
            ad.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(ad.adPosItem);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    }, 100);
                }
            });
        } else {
            adContainer.setClickable(false);
            ad.bindViewWithLR(activityRef.get(), childAdContainer, ad.adPosItem.getAdPos());
        }
    }

    @SuppressLint("ResourceType")
    private void showOwAd(boolean isLandingPage, final CachedNativeAd ad, boolean animate) {
        // A missing activity or ad exits forward.
        if (activityRef == null || activityRef.get() == null || ad == null) {
            animateOut(false);
            return;
        }

        adShowing = isLandingPage;
        if (animate) {
            animateIn();
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }
        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }
        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }
        if (owAdView == null) {
            ViewStub stub = rootView.findViewById(R.id.new_bv_float_ow_ad_stub);
            owAdView = stub.inflate();
        }
        owAdView.setVisibility(View.VISIBLE);
        TextView btnDesc = owAdView.findViewById(R.id.btn_single_page);

        CardView cv = owAdView.findViewById(R.id.bv_ow_ad_card);
        AdDeveloperInfoView adDeveloperInfoView = cv.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView adDeveloperPrivacyView = cv.findViewById(R.id.float_ad_privacy_view);

        adDeveloperInfoView.setVisibility(View.GONE);
        adDeveloperPrivacyView.setVisibility(View.GONE);
        if (ad.mApkInfo != null) {
            adDeveloperInfoView.setVisibility(View.VISIBLE);
            adDeveloperPrivacyView.setVisibility(View.VISIBLE);

            adDeveloperInfoView.updateFontColor(R.color.white);
            adDeveloperInfoView.setData(ad.mApkInfo);
            adDeveloperPrivacyView.setData(activityRef, ad.mApkInfo);
        }
        FrameLayout childAdContainer = (FrameLayout) owAdView.findViewById(R.id.bv_ow_child_ad_container);
        final FrameLayout adContainer = (FrameLayout) owAdView.findViewById(R.id.bv_ow_ad_container);

        // Lifts the child container 40dp.
        shiftViewUp(childAdContainer, ad.adPosItem);

        PreferenceUtils.getPreferences("SettingThemeNight", false);
        int configThemeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cv, configThemeIndex);

        View closeView = cv.findViewById(R.id.float_ow_ad_close);
        closeView.setOnClickListener(clickListener);
        btnDesc.setText(ad.getBtnDesc());

        ImageView advertiserLogo = (ImageView) owAdView.findViewById(R.id.advertiser_logo);
        View adLogo = owAdView.findViewById(R.id.ad_logo);
        View adView = owAdView.findViewById(R.id.ad_view);
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogo.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(ad.getAdvertiserLogo());

        final ImageView appLogoView = (ImageView) owAdView.findViewById(R.id.app_logo);
        String logoUrl = ad.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = ad.mContentImg;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            appLogoView.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get())
                        .load(logoUrl)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5.0f), 0))
                        .into(appLogoView);
            }
        } else {
            appLogoView.setVisibility(View.GONE);
        }

        TextView adTitle = (TextView) owAdView.findViewById(R.id.ad_title);
        adTitle.setText(ad.mDesc);
        final TextView adDesc = (TextView) owAdView.findViewById(R.id.ad_desc);

        adTitle.setTextColor(MenuColorConfig.floatADTxtColor[configThemeIndex]);
        adDesc.setTextColor(MenuColorConfig.floatADTxtColor[configThemeIndex]);

        adDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110.0f));
        if (TextUtils.isEmpty(ad.getTitle())) {
            adDesc.setText(R.string.book_view_ad_desc);
        } else {
            adDesc.setText(ad.getTitle());
        }

        // The image is sized and loaded with the content picture even for video ads, where it is
        // then hidden; the video frame is handed to bindViewWithOW.
        ImageView nativeAdImg = owAdView.findViewById(R.id.ad_ow_native_img);
        FrameLayout nativeAdContainer = owAdView.findViewById(R.id.ad_ow_native_video);
        nativeAdImg.setImageResource(0);
        nativeAdImg.setVisibility(View.VISIBLE);
        if (isVerticalImgOrVideoAd(ad)) {
            resizeImageAd(nativeAdImg, true);
        } else {
            resizeLandscapeAd(nativeAdImg);
        }
        if (ad.isNativeVideoAd()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAdImg.setVisibility(View.GONE);
        } else {
            nativeAdContainer.setVisibility(View.GONE);
            nativeAdImg.setVisibility(View.VISIBLE);
        }
        if (isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get())
                    .load(ad.mContentImg)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), 6, 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(nativeAdImg);
        }

        boolean adTouch = AdTouchManager.getInstance().couldMisAdTouch(ad.adPosItem);
        updateRewardEntrance(adTouch);
        // Mis-touch mode adds the outer container to the click views and makes it clickable; both
        // modes pass the same container to bindViewWithOW.
        if (adTouch) {
            adContainer.setClickable(true);
            ArrayList<View> owClickViews = new ArrayList<>();
            owClickViews.add(adTitle);
            owClickViews.add(adContainer);
            owClickViews.add(nativeAdImg);
            owClickViews.add(btnDesc);
            owClickViews.add(childAdContainer);
            ad.bindViewWithOW(activityRef.get(), adContainer, nativeAdContainer, owClickViews, ad.adPosItem.getAdPos());
            ad.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(ad.adPosItem);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    }, 100);
                }
            });
        } else {
            adContainer.setClickable(false);
            ArrayList<View> owClickViews = new ArrayList<>();
            owClickViews.add(adTitle);
            owClickViews.add(nativeAdImg);
            owClickViews.add(btnDesc);
            owClickViews.add(childAdContainer);
            ad.bindViewWithOW(activityRef.get(), adContainer, nativeAdContainer, owClickViews, ad.adPosItem.getAdPos());
        }
    }

    /**
     * Every show goes through here. It hides the VIP layout, destroys the previous native ad, and
     * routes by kind: splash ads to showSplashAd; native feed ads by source in the order of the
     * checks below; anything else exits forward. Sources not matched by a named check fall through
     * to showCommonAd.
     */
    private void showFloatAd(boolean isLandingPage, final CachedAd ad, boolean animate) {
        AdLogger.d("展示整整的广告" + ad);
        // bannerLayout comes from inflateFloatAd, which must have run first; both showSinglePageAd
        // overloads call it before this.
        bannerLayout.setVisibility(View.GONE);
        clearAdViews();

        if (activityRef == null || activityRef.get() == null || ad == null) {
            animateOut(false);
        } else {
            floatAdShown = true;
            if (ad.isSplashAd()) {
                showSplashAd(isLandingPage, ad, animate);
            } else if (ad.isNativeFeedAd()) {
                CachedNativeAd nativeAd = (CachedNativeAd) ad;
                // Kept so the next clearAdViews destroys it.
                cachedNativeAd = nativeAd;
                // This click listener preloads the next float ad; the builder that runs next may
                // set its own listener on the same ad.
                nativeAd.setClickListener(new NativeAdClickListener() {
                    @Override
                    public void onClick(CachedNativeAd ad) {
                        AdCacheManager.getInstance().preloadFloatAdInternal();
                    }
                });
                if (nativeAd.isGDTNativeAd()) {
                    showGdtAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isVIVOAd()) {
                    showVivoAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isLenovoAd()) {
                    showLenovoFloatAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isJDAd()) {
                    showJdFloatAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isUBIXAd()) {
                    showUbixAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isBKBRAd()) {
                    showFloatAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isBKFlAd()) {
                    if (nativeAd.isNativeVideoAd()) {
                        showFloatNativeAd(isLandingPage, nativeAd, animate);
                    } else if (nativeAd.isNativeBigImgAd()) {
                        showFlAd(isLandingPage, nativeAd, animate);
                    }
                } else if (nativeAd.isBKLrAd()) {
                    showLrAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isBKOWAd()) {
                    showOwAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isMIAd()) {
                    showXiaomiAd(isLandingPage, nativeAd, animate);
                } else if (nativeAd.isCSJNativeAd()) {
                    // Banner or draw rendering ads never reach showExpressAd; other ads of this
                    // kind use it only when a render view exists. Both then split into the live
                    // style and the common style by isLiveAdStyle.
                    if (ad.isBannerRenderingAd() || ad.isDrawRenderingAd()) {
                        if (isLiveAdStyle(nativeAd)) {
                            showNativeAd(isLandingPage, nativeAd, animate);
                        } else {
                            showCommonAd(isLandingPage, nativeAd, animate);
                        }
                    } else {
                        CsjNativeAd csjNativeAd = (CsjNativeAd) nativeAd;
                        if (csjNativeAd.mRenderView != null) {
                            showExpressAd(isLandingPage, nativeAd, animate);
                        } else {
                            if (isLiveAdStyle(nativeAd)) {
                                showNativeAd(isLandingPage, nativeAd, animate);
                            } else {
                                showCommonAd(isLandingPage, nativeAd, animate);
                            }
                        }
                    }
                } else {
                    showCommonAd(isLandingPage, nativeAd, animate);
                }
            } else {
                // Ads that are neither splash nor native feed slide the page out forward.
                animateOut(false);
            }
            // Called for every non-null ad while the activity is alive, unless the float was
            // hidden while the ad was being shown.
            if (floatAdShown) {
                FloatPageManager.getInstance().displayFloatPage();
            }
        }
    }


    @SuppressLint("ResourceType")
    private void showUbixAd(boolean isLandingPage, CachedNativeAd adItem, boolean animate) {
        // A missing activity or ad returns silently.
        if (activityRef == null || activityRef.get() == null)
            return;
        if (adItem == null)
            return;
        adShowing = isLandingPage;
        if (animate) {
            animateIn();
        }

        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }

        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }

        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }

        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }

        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }
        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }
        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }

        // Inflated on first use and kept in ubixAdView.
        if (ubixAdView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.new_bv_float_ubix_ad_stub);
            ubixAdView = viewStub.inflate();
        }
        ubixAdView.setVisibility(View.VISIBLE);
        FrameLayout ubixContainer = ubixAdView.findViewById(R.id.bv_ubix_ad_container);
        ViewGroup adChildView = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.new_book_view_float_ubix_child_ad_layout, null);
        TextView btnSinglePage = adChildView.findViewById(R.id.btn_single_page);
        LinearLayout linearLayout = adChildView.findViewById(R.id.bv_ubix_child_ad_linear);

        LinearLayout bvUbixChildAdContainer = adChildView.findViewById(R.id.bv_ubix_child_force_ad_container);
        CardView cardView = adChildView.findViewById(R.id.bv_ubix_ad_card);
        AdDeveloperInfoView developerInfoView = cardView.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView developerPrivacyView = cardView.findViewById(R.id.float_ad_privacy_view);

        // 设置应用信息
        developerInfoView.setVisibility(View.GONE);
        developerPrivacyView.setVisibility(View.GONE);
        if (adItem.mApkInfo != null) {
            developerInfoView.setVisibility(View.VISIBLE);
            developerPrivacyView.setVisibility(View.VISIBLE);
            developerInfoView.updateFontColor(R.color.white);
            developerInfoView.setData(adItem.mApkInfo);
            developerPrivacyView.setData(activityRef, adItem.mApkInfo);
        }

        int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cardView, themeIndex);
        cardView.findViewById(R.id.float_ubix_ad_close).setOnClickListener(clickListener);

        btnSinglePage.setText(adItem.getBtnDesc());
        ImageView advertiserLogo = adChildView.findViewById(R.id.advertiser_logo);
        View mtopView = adChildView.findViewById(R.id.ad_logo);
        View ubixView = adChildView.findViewById(R.id.ad_view);
        View m_advertiser_logo = adChildView.findViewById(R.id.m_advertiser_logo);
        if (m_advertiser_logo != null) {
            ViewGroup.LayoutParams para = m_advertiser_logo.getLayoutParams();
            para.width = ScreenUtils.dipToPixel(15);
            para.height = ScreenUtils.dipToPixel(15);
            m_advertiser_logo.setLayoutParams(para);
        }

        advertiserLogo.setVisibility(View.VISIBLE);
        mtopView.setVisibility(View.VISIBLE);
        ubixView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(adItem.getAdvertiserLogo());
        ImageView appLogo = adChildView.findViewById(R.id.app_logo);
        String iconUrl = adItem.mIconUrl;
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = adItem.mContentImg;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            appLogo.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get()).load(iconUrl)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5), 0)).into(appLogo);
            }
        }
        TextView bvUbixAdTitle = adChildView.findViewById(R.id.ad_title);
        bvUbixAdTitle.setText(adItem.mDesc);
        TextView bvUbixAdDesc = adChildView.findViewById(R.id.ad_desc);
        int[] txtColor = MenuColorConfig.floatADTxtColor;
        bvUbixAdTitle.setTextColor(txtColor[themeIndex]);
        bvUbixAdDesc.setTextColor(txtColor[themeIndex]);
        bvUbixAdDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));
        if (TextUtils.isEmpty(adItem.getTitle())) {
            bvUbixAdDesc.setText(R.string.book_view_ad_desc);
        } else {
            bvUbixAdDesc.setText(adItem.getTitle());
        }

        ImageView adImage = adChildView.findViewById(R.id.ubix_ad_img);

        // Stored in the field so the closing path of animateOut can empty this frame.
        adFrameLayout = adChildView.findViewById(R.id.ubix_ad_video);

        // The video view is requested before the type check; the image path runs when the ad is
        // not a video or no video view came back.
        View videoAdView = adItem.getVideoView(adFrameLayout.getContext());
        if (!adItem.isNativeVideoAd() || videoAdView == null) {
            adImage.setVisibility(View.VISIBLE);
            adFrameLayout.setVisibility(View.GONE);
            // The image always gets landscape size in this builder, whatever the orientation.
            resizeLandscapeAd(adImage);

            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get()).load(adItem.mContentImg).transform(
                        new RoundedCornersTransformation(activityRef.get().getApplicationContext(),
                                6, 0, RoundedCornersTransformation.CornerType.TOP))
                        .into(adImage);
            }
        } else {
            adFrameLayout.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.GONE);
            // A view can have only one parent, so the video is detached from any earlier container
            // before it is added.
            if (videoAdView.getParent() != null) {
                ((ViewGroup) videoAdView.getParent()).removeView(videoAdView);
            }
            adFrameLayout.addView(videoAdView);
        }

        // 误触模式下整个强制点击容器也参与点击
        boolean couldMisAdTouch = (AdTouchManager.getInstance().couldMisAdTouch(adItem.adPosItem));
        updateRewardEntrance(couldMisAdTouch);
        if (couldMisAdTouch) {
            bvUbixChildAdContainer.setClickable(true);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(btnSinglePage);
            clickViews.add(adImage);
            clickViews.add(adFrameLayout);
            clickViews.add(bvUbixChildAdContainer);
            clickViews.add(linearLayout);
            // In both modes the force container is stretched to the full screen height, e.g.
            // 2340px on a 2340px tall screen.
            ViewGroup.LayoutParams adFroceContainLayoutParams = bvUbixChildAdContainer.getLayoutParams();
            adFroceContainLayoutParams.height = ScreenUtils.getScreenHeight();
            bvUbixChildAdContainer.setLayoutParams(adFroceContainLayoutParams);
            adItem.bindViewWithUBIX(activityRef.get(), clickViews, ubixContainer, adChildView, adItem.adPosItem.getAdPos());
            adItem.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd cachedNativeAd) {
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(cachedNativeAd.adPosItem);
                    mainHandler.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            animateOut(false);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100);
                }
            });
        } else {
            bvUbixChildAdContainer.setClickable(false);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(btnSinglePage);
            clickViews.add(adImage);
            clickViews.add(adFrameLayout);
            clickViews.add(linearLayout);
            ViewGroup.LayoutParams adFroceContainLayoutParams = bvUbixChildAdContainer.getLayoutParams();
            adFroceContainLayoutParams.height = ScreenUtils.getScreenHeight();
            bvUbixChildAdContainer.setLayoutParams(adFroceContainLayoutParams);
            // In normal mode bindViewWithUBIX returns a frame that receives the left and right
            // exit touch listener; a null frame exits the page forward.
            FrameLayout touchView = adItem.bindViewWithUBIX(activityRef.get(), clickViews, ubixContainer, adChildView, adItem.adPosItem.getAdPos());
            if (touchView != null) {
                touchView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_UP:
                                // Example: on a 1080px screen a lift at x = 700 is not below 540,
                                // so the page exits forward.
                                if (event.getX() < ScreenUtils.getScreenWidth() / 2) {
                                    animateOut(true);
                                } else {
                                    animateOut(false);
                                }
                                break;
                        }
                        return true;
                    }
                });
            } else {
                animateOut(false);
            }
        }
    }

    /**
     * 展示book vivo广告
     */
    @SuppressLint("ResourceType")
    private void showVivoAd(boolean isLandingPage, CachedNativeAd adItem, boolean animate) {
        // A missing activity or ad exits forward.
        if (activityRef == null || activityRef.get() == null) {
            animateOut(false);
            return;
        }
        if (adItem == null) {
            animateOut(false);
            return;
        }
        adShowing = isLandingPage;
        if (animate) {
            animateIn();
        }

        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }

        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }
        if (lrAdView != null) {
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null) {
            owAdView.setVisibility(View.GONE);
        }
        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (liveAdView != null) {
            liveAdView.setVisibility(View.GONE);
        }

        // hintAdView caches this builder's stub.
        if (hintAdView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.new_bv_float_vivo_ad_stub);
            hintAdView = viewStub.inflate();
        }
        hintAdView.setVisibility(View.VISIBLE);
        VivoNativeAdContainer vivoNativeAdContainer = hintAdView.findViewById(R.id.bv_vivo_ad_container);
        TextView btnSinglePage = hintAdView.findViewById(R.id.btn_single_page);
        CardView adTotalContain = hintAdView.findViewById(R.id.bv_vivo_ad_card);
        AdDeveloperInfoView vivoDeveloper = adTotalContain.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView vivoPrivacy = adTotalContain.findViewById(R.id.float_ad_privacy_view);
        // 设置应用信息
        vivoDeveloper.setVisibility(View.GONE);
        vivoPrivacy.setVisibility(View.GONE);

        if (adItem.mApkInfo != null) {
            vivoDeveloper.setVisibility(View.VISIBLE);
            vivoPrivacy.setVisibility(View.VISIBLE);
            vivoDeveloper.updateFontColor(R.color.white);
            vivoDeveloper.setData(adItem.mApkInfo);
            vivoPrivacy.setData(activityRef, adItem.mApkInfo);
        }

        VivoNativeAdContainer bvUbixChildAdContainer = hintAdView.findViewById(R.id.bv_vivo_child_ad_container);
        // Lifts the child container 40dp.
        shiftViewUp(bvUbixChildAdContainer, adItem.adPosItem);


        PreferenceUtils.getPreferences("SettingThemeNight", false);
        int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(adTotalContain, themeIndex);
        adTotalContain.findViewById(R.id.float_vivo_ad_close).setOnClickListener(clickListener);

        btnSinglePage.setText(adItem.getBtnDesc());
        ImageView advertiserLogo = hintAdView.findViewById(R.id.advertiser_logo);

        View vivoView = hintAdView.findViewById(R.id.ad_logo);
        View ubixView = hintAdView.findViewById(R.id.ad_view);

        advertiserLogo.setVisibility(View.VISIBLE);
        vivoView.setVisibility(View.VISIBLE);
        ubixView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(adItem.getAdvertiserLogo());

        ImageView appLogo = hintAdView.findViewById(R.id.app_logo);
        String iconUrl = adItem.mIconUrl;
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = adItem.mContentImg;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            appLogo.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get()).load(iconUrl)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5), 0))
                        .into(appLogo);
            }
        } else {
            appLogo.setVisibility(View.GONE);
        }

        TextView bvUbixAdTitle = hintAdView.findViewById(R.id.ad_title);
        bvUbixAdTitle.setText(adItem.mDesc);
        TextView bvUbixAdDesc = hintAdView.findViewById(R.id.ad_desc);
        int[] txtColor = MenuColorConfig.floatADTxtColor;
        bvUbixAdTitle.setTextColor(txtColor[themeIndex]);
        bvUbixAdDesc.setTextColor(txtColor[themeIndex]);
        bvUbixAdDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));
        if (TextUtils.isEmpty(adItem.getTitle())) {
            bvUbixAdDesc.setText(R.string.book_view_ad_desc);
        } else {
            bvUbixAdDesc.setText(adItem.getTitle());
        }

        NativeVideoView bvVivoNativeVideo = hintAdView.findViewById(R.id.ad_vivo_native_video);
        // The video view always gets landscape size; images are sized by orientation.
        resizeLandscapeAd(bvVivoNativeVideo);
        ImageView bvVivoNativeImage = hintAdView.findViewById(R.id.ad_vivo_native_img);
        bvVivoNativeImage.setImageResource(0);
        if (adItem.isNativeVideoAd()) {
            bvVivoNativeVideo.setVisibility(View.VISIBLE);
            bvVivoNativeImage.setVisibility(View.GONE);
        } else {
            bvVivoNativeVideo.setVisibility(View.GONE);
            bvVivoNativeImage.setVisibility(View.VISIBLE);

            if (isVerticalImgOrVideoAd(adItem)) {
                resizeImageAd(bvVivoNativeImage, true);
            } else {
                resizeLandscapeAd(bvVivoNativeImage);
            }

            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get()).load(adItem.mContentImg).transform(
                        new RoundedCornersTransformation(activityRef.get().getApplicationContext(),
                                6, 0, RoundedCornersTransformation.CornerType.TOP))
                        .into(bvVivoNativeImage);
            }
        }

        boolean couldMisAdTouch = (AdTouchManager.getInstance().couldMisAdTouch(adItem.adPosItem));
        updateRewardEntrance(couldMisAdTouch);
        // Mis-touch mode binds the outer container and makes it clickable; normal mode binds the
        // inner child container.
        if (couldMisAdTouch) {
            vivoNativeAdContainer.setClickable(true);
            adItem.bindViewWithVIVO(activityRef.get(), vivoNativeAdContainer, bvVivoNativeVideo, adItem.adPosItem.getAdPos());
            adItem.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd cachedNativeAd) {
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(cachedNativeAd.adPosItem);
                    mainHandler.postDelayed(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            animateOut(false);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    }, 100);

                }
            });
        } else {
            vivoNativeAdContainer.setClickable(false);
            adItem.bindViewWithVIVO(activityRef.get(), bvUbixChildAdContainer, bvVivoNativeVideo, adItem.adPosItem.getAdPos());
        }
    }
    private LinearLayout adLayout;
    private RelativeLayout adRelativeLayout;

    // 当前显示的广告
    private CachedNativeAd cachedNativeAd;

    // 进入动画是否进行中
    private boolean animating;

    @SuppressLint("ResourceType")
    private void showNativeAd(boolean isLandingPage, CachedNativeAd cachedNativeAd, boolean animate) {
        // A missing activity or ad returns silently.
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        if (cachedNativeAd == null) {
            return;
        }

        adShowing = isLandingPage;
        if (animate){//是否一进来就动画
            animateIn();
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (bottomBannerView != null){
            bottomBannerView.setVisibility(View.GONE);
        }
        if (lrAdView != null){
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null){
            owAdView.setVisibility(View.GONE);
        }
        if (expressAdView != null){
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null){
            ubixAdView.setVisibility(View.GONE);
        }
        if(coverView != null){
            coverView.setVisibility(View.GONE);
        }
        // This builder hides adTipView but not liveAdView, since liveAdView is the layout it
        // shows.
        if (adTipView != null){
            adTipView.setVisibility(View.GONE);
        }
        //广告内嵌
        if (this.liveAdView == null) {
            // A ViewStub can be inflated only once; afterwards it is removed from the hierarchy
            // and this lookup returns null. That is why the inflated view is cached in
            // liveAdView and reused for every later ad.
            ViewStub adStub = rootView.findViewById(R.id.new_bv_float_live_ad_stub);
            this.liveAdView = adStub.inflate();
        }
        liveAdView.setVisibility(View.VISIBLE);
        FrameLayout bv_common_ad_container = liveAdView.findViewById(R.id.bv_common_ad_container);
        CardView bv_common_ad_card = liveAdView.findViewById(R.id.bv_common_ad_card);
        // The whole card is lifted 20dp, less than the 40dp of the other builders.
        shiftViewUpSmall(bv_common_ad_card, cachedNativeAd.adPosItem);

        AdDeveloperInfoView adDeveloperInfoView = bv_common_ad_card.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView float_ad_privacy_view = bv_common_ad_card.findViewById(R.id.float_ad_privacy_view);
        // 是否显示权限和隐私点击信息
        adDeveloperInfoView.setVisibility(View.GONE);
        float_ad_privacy_view.setVisibility(View.GONE);

        if (cachedNativeAd.mApkInfo != null) {
            adDeveloperInfoView.setVisibility(View.VISIBLE);
            float_ad_privacy_view.setVisibility(View.VISIBLE);
            adDeveloperInfoView.updateFontColor(R.color.white);
            adDeveloperInfoView.setData(cachedNativeAd.mApkInfo);
            float_ad_privacy_view.setData(activityRef,cachedNativeAd.mApkInfo);
        }
        int pref = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(bv_common_ad_card,pref);
        View closeBtn = bv_common_ad_card.findViewById(R.id.vertical_float_ad_close);
        closeBtn.setOnClickListener(clickListener);
        adVideoContainer = bv_common_ad_container.findViewById(R.id.vertical_ad_video);
        adVideoContainer.removeAllViews();
        ImageView adImage = bv_common_ad_container.findViewById(R.id.vertical_ad_img);
        adImage.setImageResource(0);
        ImageView impressionLogo = liveAdView.findViewById(R.id.advertiser_logo);
        impressionLogo.setVisibility(View.VISIBLE);
        impressionLogo.setImageResource(cachedNativeAd.getAdvertiserLogo());
        if (cachedNativeAd.isNativeVideoAd()) {
            View videoView = cachedNativeAd.getVideoView(activityRef.get());
            if (videoView != null){
                adVideoContainer.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE);
                // Vertical videos resize the whole card with resizeFullWidthAd, 870 by 1539px on a
                // 1080px density-3 screen; vertical images resize only the image.
                if (isVerticalImgOrVideoAd(cachedNativeAd)){
                    resizeFullWidthAd(bv_common_ad_card, true);
                } else {
                    resizeLandscapeAd(adVideoContainer);
                }
                adVideoContainer.addView(videoView);
            }
        } else {
            adVideoContainer.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            if (isVerticalImgOrVideoAd(cachedNativeAd)){
                resizeFullWidthAd(adImage, true);
            } else {
                resizeLandscapeAd(adImage);
            }

            if(isActivityAlive(activityRef.get())){
                Glide.with(activityRef.get()).load(cachedNativeAd.mContentImg)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(),
                        6, 0, RoundedCornersTransformation.CornerType.TOP)).into(adImage);
            }

        }
        // Fills avatar, nickname and watch count after the media, in the same reused layout.
        bindLiveAdInfo(liveAdView,cachedNativeAd);

        boolean misTouch = AdTouchManager.getInstance().couldMisAdTouch(cachedNativeAd.adPosItem); //直播间广告是否可点击
        updateRewardEntrance(misTouch); //直播间

        if (misTouch) { //直播间广告可点击
            bv_common_ad_container.setClickable(true);
            View view_click_stub = liveAdView.findViewById(R.id.view_click_stub);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(adVideoContainer);
            clickViewList.add(adImage);
            clickViewList.add(bv_common_ad_card);
            clickViewList.add(bv_common_ad_container);
            clickViewList.add(view_click_stub);
            // Mis-touch mode tags and binds the outer container, with the container itself in the
            // click list.
            bv_common_ad_container.setTag(R.id.id_csj_btn_list, clickViewList); //响应广告点击的view集合
            cachedNativeAd.bindView(activityRef.get(), bv_common_ad_container, cachedNativeAd.adPosItem.getAdPos()); //广告信息和父容器绑定
            cachedNativeAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime(); //设置点击时间，防止误触
                    reportMistouch(ad.adPosItem); //误点击上报
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    }, 100);
                }


                @Override
                public void onAdRewardSuceess() {
                    AdListenerDefaults.onAdRewardSuceess(this);
                }

                // Both branches record a live-ad exposure through AdExposureManager; only the
                // mis-touch branch reacts to a click.
                @Override
                public void onExposure(CachedNativeAd ad) {
                    AdExposureManager.getInstance().recordLiveAdExposure();
                }
            });
        } else { //直播间听书广告不可点击
            bv_common_ad_container.setClickable(false);
            View view_click_stub = liveAdView.findViewById(R.id.view_click_stub);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(adVideoContainer);
            clickViewList.add(adImage);
            clickViewList.add(bv_common_ad_card);
            clickViewList.add(view_click_stub);
            // Normal mode tags and binds the card instead of the outer container, and its click
            // callback does nothing.
            bv_common_ad_card.setTag(R.id.id_csj_btn_list, clickViewList); //响应广告点击的view集合
            cachedNativeAd.bindView(activityRef.get(), bv_common_ad_card, cachedNativeAd.adPosItem.getAdPos()); //广告信息和父容器绑定

            cachedNativeAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {

                }

                @Override
                public void onExposure(CachedNativeAd ad) {
                    AdExposureManager.getInstance().recordLiveAdExposure();
                }

                @Override
                public void onAdRewardSuceess() {
                    AdListenerDefaults.onAdRewardSuceess(this);
                }
            });

        }

    }

    @SuppressLint("ResourceType")
    private void showXiaomiAd(boolean isLandingPage, CachedNativeAd cachedNativeAd,boolean animate) {
        // A missing activity or ad returns silently.
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }

        if (cachedNativeAd == null) {
            return;
        }

        adShowing = isLandingPage;
        if (animate){//是否一进来就动画
            animateIn();
        }
        if (gdtAdView != null) {
            gdtAdView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (lenovoAdView != null) {
            lenovoAdView.setVisibility(View.GONE);
        }
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }
        if (adTipView != null){
            adTipView.setVisibility(View.GONE);
        }
        if (lrAdView != null){
            lrAdView.setVisibility(View.GONE);
        }
        if (owAdView != null){
            owAdView.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }
        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (ubixAdView != null) {
            ubixAdView.setVisibility(View.GONE);
        }
        // Unlike showNativeAd, this hides liveAdView instead of coverView, because coverView is
        // the layout shown here.
        if (liveAdView != null){
            liveAdView.setVisibility(View.GONE);
        }
        //广告内嵌
        if (this.coverView == null) {
            ViewStub adStub = rootView.findViewById(R.id.new_bv_float_xiaomi_ad_stub);
            this.coverView = adStub.inflate();
        }
        coverView.setVisibility(View.VISIBLE);
        FrameLayout bv_xiaomi_ad_container = coverView.findViewById(R.id.bv_xiaomi_ad_container);
        TextView btn_single_page = coverView.findViewById(R.id.btn_single_page);
        LinearLayout bv_xiaomi_ad_linear=coverView.findViewById(R.id.bv_xiaomi_ad_linear);
        shiftViewUp(bv_xiaomi_ad_linear,cachedNativeAd.adPosItem);

        CardView bv_xiaomi_ad_card = coverView.findViewById(R.id.bv_xiaomi_ad_card);
        TextView friendly_text = coverView.findViewById(R.id.float_ad_friendly_desc);

        // Dark mode pins the friendly text to the first color; the title and description below use
        // the theme index either way.
        boolean isDarkMode = PreferenceUtils.getPreferences("SettingThemeNight",false); //是否为深色模式
        int theme_index = PreferenceUtils.getPreferences("KeyThemeIndex", 1); //当前颜色模式

        applyFloatBackground(bv_xiaomi_ad_card,theme_index);
        View closeButton = bv_xiaomi_ad_card.findViewById(R.id.float_ad_close_xiaomi);
        closeButton.setOnClickListener(clickListener);

        //更新字体颜色
        if(isDarkMode){
            if (friendly_text != null) {
                friendly_text.setTextColor(MenuColorConfig.floatADTxtColor[0]);
            }
        } else {
            if (friendly_text != null){
                friendly_text.setTextColor(MenuColorConfig.floatADTxtColor[theme_index]);
            }
        }

        btn_single_page.setText(cachedNativeAd.getBtnDesc());
        ImageView advertiser_logo = coverView.findViewById(R.id.advertiser_logo);
        View ad_logo = coverView.findViewById(R.id.ad_logo);
        View ad_view = coverView.findViewById(R.id.ad_view);
        View m_advertiser_logo = coverView.findViewById(R.id.m_advertiser_logo);
        if (m_advertiser_logo != null){
            ViewGroup.LayoutParams linearParams = m_advertiser_logo.getLayoutParams();
            linearParams.width = ScreenUtils.dipToPixel(15);
            linearParams.height = ScreenUtils.dipToPixel(15);
            m_advertiser_logo.setLayoutParams(linearParams);
        }
        advertiser_logo.setVisibility(View.VISIBLE);
        ad_logo.setVisibility(View.VISIBLE);
        ad_view.setVisibility(View.VISIBLE);
        advertiser_logo.setImageResource(cachedNativeAd.getAdvertiserLogo());
        ImageView app_logo = coverView.findViewById(R.id.app_logo);
        String path = cachedNativeAd.mIconUrl;
        if (TextUtils.isEmpty(path)){
            path = cachedNativeAd.mContentImg;
        }
        if (!TextUtils.isEmpty(path)){
            app_logo.setVisibility(View.VISIBLE);
            if(isActivityAlive(activityRef.get())){
                Glide.with(activityRef.get()).load(path)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(),
                        ScreenUtils.dipToPixel(5), 0)).into(app_logo);
            }
        }

        TextView ad_title_tv = coverView.findViewById(R.id.ad_title);
        ad_title_tv.setText(cachedNativeAd.mDesc);
        TextView ad_desc_tv = coverView.findViewById(R.id.ad_desc);
        int[] floatADTxtColor = MenuColorConfig.floatADTxtColor;
        ad_title_tv.setTextColor(floatADTxtColor[theme_index]);
        ad_desc_tv.setTextColor(floatADTxtColor[theme_index]);

        ad_desc_tv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));
        if(TextUtils.isEmpty(cachedNativeAd.getTitle())){
            ad_desc_tv.setText(R.string.book_view_ad_desc);
        }else {
            ad_desc_tv.setText(cachedNativeAd.getTitle());
        }

        ImageView adImage = bv_xiaomi_ad_container.findViewById(R.id.ad_img);
        adImage.setImageResource(0);
        adImage.setVisibility(View.VISIBLE);

        // This builder always shows the image, sized by orientation, and has no video path.
        if (isVerticalImgOrVideoAd(cachedNativeAd)){
            resizeImageAd(adImage, true);
        } else {
            resizeLandscapeAd(adImage);
        }

        if(isActivityAlive(activityRef.get())){
            Glide.with(activityRef.get()).load(cachedNativeAd.mContentImg)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(),
                    6, 0, RoundedCornersTransformation.CornerType.TOP)).into(adImage);
        }

        boolean misTouch = AdTouchManager.getInstance().couldMisAdTouch(cachedNativeAd.adPosItem); //广告是否可点击

        updateRewardEntrance(misTouch);

        // Mis-touch mode binds the outer container; normal mode binds the inner linear layout.
        if (misTouch) { //广告可点击
            bv_xiaomi_ad_container.setClickable(true);
            cachedNativeAd.bindViewWithXiaoMi(activityRef.get(), bv_xiaomi_ad_container, cachedNativeAd.adPosItem.getAdPos()); //广告信息和父容器绑定
            cachedNativeAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onExposure(CachedNativeAd ad) {
                    AdListenerDefaults.onExposure(this,ad);
                }

                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime(); //设置点击时间，防止误触
                    reportMistouch(ad.adPosItem); //误点击上报
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    }, 100);
                }


                @Override
                public void onAdRewardSuceess() {
                    AdListenerDefaults.onAdRewardSuceess(this);
                }
            });
        } else { //广告不可点击
            bv_xiaomi_ad_container.setClickable(false);
            cachedNativeAd.bindViewWithXiaoMi(activityRef.get(), bv_xiaomi_ad_linear, cachedNativeAd.adPosItem.getAdPos()); //广告信息和父容器绑定
        }

    }

    /**
     * Glide loads run only while this holds, because Glide refuses loads for a destroyed activity.
     */
    private boolean isActivityAlive(Activity activity){
        if (activity != null && !activity.isFinishing() &&!activity.isDestroyed()){
            return true;
        } else{
            return false;
        }
    }
    /**
     * 广告资源清理
     */
    private void clearAdViews() {

        // Destroys the native ad kept by the dispatcher, not cachedAd; animateOut and
        // showSinglePageAd destroy that one separately.
        if (cachedNativeAd != null){
            cachedNativeAd.adDestroy();
            cachedNativeAd = null;
        }

        // The video view from showJdFloatAd is paused if playing and hidden.
        if (adVideoView != null) {
            if (adVideoView.isPlaying()) {
                adVideoView.pause();
            }
            adVideoView.setVisibility(View.GONE);
        }
        // The BKBR layout is hidden and its video frame emptied.
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
            FrameLayout adx_ad_video = adContainerView.findViewById(R.id.adx_ad_video);
            if (adx_ad_video != null) {
                adx_ad_video.removeAllViews();
            }
        }
    }
    /**
     * 进入浮层页时加载动画
     */
    private void animateIn() {
        // Skipped while an earlier entry is still settling, so a second show cannot restart the
        // slide.
        if (rootView == null || animating) {
            return;
        }

        int screenWidth = ScreenUtils.getScreenWidth();
        // Enters from the right edge when adShowing is true and from the left otherwise, over
        // 100ms. Example: on a 1080px screen with adShowing false, translationX goes from -1080 to
        // 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationX", adShowing ? screenWidth : -screenWidth, 0);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        rootView.setVisibility(View.VISIBLE);
        // The listener is called without a null check; after releaseFloatAd the rootView guard
        // above returns first.
        adListener.adIn();
        // animating stays true until getFloatPageDelay ms after the slide ends. In that window
        // animateOut returns early and the volume-key methods swallow the key.
        animating = true;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                int floatPageDelay = ConfigManager.getInstance().getFloatPageDelay();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                    }
                }, floatPageDelay);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Contract with the host reader: entry and exit notices, page-flip requests, close requests,
     * task and video events, and the request to open the VIP dialog.
     */
    public interface FloatAdListener {

        //入场动画执行
        void adIn();

        //出场动画执行
        void adOut();

        void flipForward();

        void flipBack();

        void closeAd(String from);

        void taskFinish();

        void videoComplete(int duration, int position);

        //弹出开通vip弹窗
        void openVipDialog();
    }
    //关闭时直接移除广告，不执行退场动画
    private boolean closing;
    /**
     * Text of the reward-video entry, colored by theme and filled by updateFloatContent.
     */
    private TextView actionText;


    /**
     * Single exit for the page. It skips when there is no root, an entry is settling, or the page
     * is already hidden; otherwise it hides the float page, stops the timer, asks the listener to
     * flip, and either removes the page at once (closing) or slides it off and cleans up when the
     * slide ends.
     */
    private void animateOut(boolean isBack) {
        if (rootView == null || animating) {
            AdLogger.d("animOut 页 不用执行翻页逻辑");
            return;
        }
        // An already hidden page produces no listener calls and no flip.
        if (rootView.getVisibility() == View.GONE) {
            //广告不见了不用执行翻页了
            AdLogger.d("animOut 页面不见，不用执行翻页逻辑");
            return;
        }
        // Clearing this tells a pending splash close that the page has already left.
        flipInProgress = false;
        AdLogger.d("animOut  执行翻页逻辑");
        FloatPageManager.getInstance().hideFloatPage();
        floatAdShown = false;
        cancelTask();
        // HandMode forces a forward exit whatever the gesture was.
        if (PreferenceUtils.getPreferences("HandMode", false)) {
            isBack = false;
        }
        if (adListener != null) {
            adListener.adOut();
            // adShowing true with a back exit flips back; false with a forward exit flips forward;
            // the two mixed cases flip nothing. Example: a landing page closed with
            // animateOut(false) only leaves, while a plain page does the same and flips forward.
            if (adShowing && isBack) {
                adListener.flipBack();
            } else if (!adShowing && !isBack) {
                adListener.flipForward();
            }
        }
        // The closing path removes everything on the next loop pass without a slide, destroys
        // cachedAd, resets closing and clears the native ad views.
        if (closing) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    if (adFrameLayout != null) {
                        adFrameLayout.removeAllViews();
                    }
                    if (rootView != null) {
                        rootView.setVisibility(View.GONE);
                    }
                    AdLogger.d("广告销毁了");
                    cancelAnimation();
                    if (cachedAd != null) {
                        cachedAd.adDestroy();
                    }
                    animating = false;
                    cachedAd = null;
                    closing = false;
                    clearAdViews();
                }
            });
        } else {
            // Slides right when going back and left otherwise, over 200ms; at the end it hides the
            // root, resets translationX to 0, stops the shake and destroys the ads.
            final boolean finalIsBack = isBack;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    float value = finalIsBack ? ScreenUtils.getScreenWidth() : -ScreenUtils.getScreenWidth();
                    ObjectAnimator anim = ObjectAnimator.ofFloat(rootView, "translationX", 0, value);
                    anim.setDuration(200);
                    anim.setInterpolator(new AccelerateInterpolator());
                    anim.start();
                    // animating is raised inside the posted runnable and lowered when the slide
                    // ends.
                    animating = true;
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (adContainer != null) {
                                adContainer.removeAllViews();
                            }
                            if (rootView != null) {
                                rootView.setVisibility(View.GONE);
                                rootView.setTranslationX(0);
                            }
                            cancelAnimation();
                            if (cachedAd != null) {
                                cachedAd.adDestroy();
                                cachedAd = null;
                            }
                            AdLogger.d("animOut  广告销毁了");
                            clearAdViews();
                            animating = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });
        }
        AdLogger.d("animOut  翻页了");
        // Runs synchronously, before either posted cleanup has run.
        BookViewAdHelper.getInstance().bookViewFloatAdVisible(false);
    }

    /**
     * customHide is the mis-touch flag. When true the reward entry is hidden; otherwise it shows
     * only when a SIM card is ready and the user has no ad limit.
     */
    private void updateRewardEntrance(boolean customHide) {
        if (customHide) {
            if (actionView != null) {
                actionView.setVisibility(View.GONE);
            }
        } else {
            //用来判断是否要显示激励广告入口
            if (actionView != null) {
                if (CommonUtils.simCardReady() && !AdLimitManager.getInstance().userLimit()) {
                    actionView.setVisibility(View.VISIBLE);
                } else {
                    actionView.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Builds the float page the first time and on later calls only refreshes colors and the reward
     * entry. Both paths then refresh the entry content, the page background, the night mask and
     * the VIP tip colors.
     */
    private void inflateFloatAd() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (rootView == null) {
            // The page stub is looked up in the activity and inflated once; rootView keeps the
            // result.
            ViewStub mRewardVideoViewStub = activityRef.get().findViewById(R.id.new_book_view_float_ad_viewstub);
            rootView = mRewardVideoViewStub.inflate();
            actionView = ((ViewStub) rootView.findViewById(R.id.float_reward_video_ad_container_style_base)).inflate();
            actionText = rootView.findViewById(R.id.float_reward_video_btn_desc);
            adImage = rootView.findViewById(R.id.float_reward_video_icon);
            floatContainer = rootView.findViewById(R.id.float_reward_video_btn);
            infoContainer = rootView.findViewById(R.id.float_reward_video_lay);
            // rewardVideoLayout is the same view as infoContainer, so the shake loop animates the
            // reward info row.
            rewardVideoLayout = infoContainer;
            bannerLayout = rootView.findViewById(R.id.float_ad_vip_lay);
            bottomAdLayout = rootView.findViewById(R.id.float_ad_vip_lay_click);
            adTitleView = rootView.findViewById(R.id.float_ad_vip_tip);
            adDescView = rootView.findViewById(R.id.float_ad_vip_title);
            openVipLayout = rootView.findViewById(R.id.float_open_vip_ral);
            adRootLayout = rootView.findViewById(R.id.open_vip_ral);
            hintText = rootView.findViewById(R.id.float_open_vip_tv_content);
            hintText.setOnClickListener(clickListener);
            openVipTipView = rootView.findViewById(R.id.float_open_vip_tv_tip);
            openVipTipView.setOnClickListener(clickListener);
            setVipClickListener();
            adTitleView.setText(ConfigManager.getInstance().getFloatAdVipTip());
            floatContainer.setOnClickListener(clickListener);
            rootView.findViewById(R.id.tv_vip_free_ad).setOnClickListener(clickListener);
            // The reward entry shows only when a SIM card is ready and the user has no ad limit.
            if (CommonUtils.simCardReady() && !AdLimitManager.getInstance().userLimit()) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }

            int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
            // Night theme uses the first text color and icon; other themes use the stored theme
            // index.
            if (ThemeManager.getInstance().isNight()) {
                actionText.setTextColor(MenuColorConfig.floatADTxtColor[0]);
                hintText.setTextColor(MenuColorConfig.floatADTxtColor[0]);
                if (adImage != null)
                    adImage.setImageResource(MenuColorConfig.floatADIcon[0]);
            } else {
                actionText.setTextColor(MenuColorConfig.floatADTxtColor[themeIndex]);
                hintText.setTextColor(MenuColorConfig.floatADTxtColor[themeIndex]);
                if (adImage != null)
                    adImage.setImageResource(MenuColorConfig.floatADIcon[themeIndex]);
            }

            // Keeps the content above the bottom ad, and an out gesture reported by the layout
            // exits in the reported direction.
            MoveInterceptRelativeLayout rvContent = rootView.findViewById(R.id.rv_content);
            updateBottomMargin(rvContent);
            rvContent.setTouchListener(new MoveInterceptRelativeLayout.TouchListener() {
                @Override
                public void onOut(boolean isBack) {
                    animateOut(isBack);
                }
            });

        } else {
            // Later calls repeat only the theme coloring and the reward entry visibility; the
            // listeners set on first inflation stay.
            int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
            if (ThemeManager.getInstance().isNight()) {
                actionText.setTextColor(MenuColorConfig.floatADTxtColor[0]);
                hintText.setTextColor(MenuColorConfig.floatADTxtColor[0]);
                if (adImage != null)
                    adImage.setImageResource(MenuColorConfig.floatADIcon[0]);
            } else {
                actionText.setTextColor(MenuColorConfig.floatADTxtColor[themeIndex]);
                hintText.setTextColor(MenuColorConfig.floatADTxtColor[themeIndex]);
                if (adImage != null)
                    adImage.setImageResource(MenuColorConfig.floatADIcon[themeIndex]);
            }
            if (CommonUtils.simCardReady() && !AdLimitManager.getInstance().userLimit()) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }
        }

        // Runs on every inflation so the entry reflects the current remote config.
        updateFloatContent();

        // A background resource id of -1 means no resource, so the configured color is used.
        int bgId = MenuColorConfig.getBgId();
        if (bgId != -1) {
            rootView.setBackgroundResource(bgId);
        } else {
            int bgColor = MenuColorConfig.getBgColor();
            rootView.setBackgroundColor(bgColor);
        }
        // The mask and VIP tip read the SettingThemeNight preference, while the text colors above
        // ask ThemeManager.
        boolean isNight = PreferenceUtils.getPreferences("SettingThemeNight", false);
        rootView.findViewById(R.id.night_mask).setVisibility(isNight ? View.VISIBLE : View.GONE);

        if (isNight) {
            adTitleView.setBackgroundResource(R.drawable.new_book_view_float_vip_tv_bg_night);
            adTitleView.setTextColor(Color.parseColor("#B3FF5204"));
            adDescView.setTextColor(Color.parseColor("#B3E39B68"));
        } else {
            int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
            // Theme index 7 has its own tip background and colors; the other day themes share one
            // set.
            if (themeIndex == 7) {
                adTitleView.setBackgroundResource(R.drawable.new_book_view_float_vip_tv_bg_them7);
                adTitleView.setTextColor(Color.parseColor("#FF5204"));
                adDescView.setTextColor(Color.parseColor("#E39B68"));
            } else {
                adTitleView.setBackgroundResource(R.drawable.new_book_view_float_vip_tv_bg);
                adTitleView.setTextColor(Color.parseColor("#FF5A00"));
                adDescView.setTextColor(Color.parseColor("#9E5400"));
            }
        }
    }

    /**
     * 更新浮动广告内容
     */
    private void updateFloatContent() {
        // The checks run in order: force check hides the entry, the ad total switch hides it, a
        // disabled entrance returns leaving visibility as it was, and only then the VIP or
        // reward-video layout is chosen.
        if (ConfigManager.getInstance().isForceCheck()) {
            actionView.setVisibility(View.GONE);
            return;
        }

        if (CommonDataCenter.getInstance().getAdTotalSwitch()) {
            actionView.setVisibility(View.GONE);
            return;
        }

        if (!RewardVideoManager.getInstance().isShowEntrance()) {
            return;
        }

        if (RewardVideoManager.getInstance().isShowOpenVipLayout()) {
            // Switching to the VIP layout stops the shake loop and any pending run.
            if (mainHandler != null) {
                mainHandler.removeCallbacks(showRunnable);
            }
            if (slideAnimation != null) {
                slideAnimation.cancel();
            }
            infoContainer.setVisibility(View.GONE);
            if (ThemeManager.getInstance().isNight()) {
                adRootLayout.setBackgroundResource(R.mipmap.float_open_vip_tip);
                openVipTipView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                adRootLayout.setBackgroundResource(R.mipmap.float_open_vip_tip);
                openVipTipView.setTextColor(Color.parseColor("#ffffff"));
            }
            openVipLayout.setVisibility(View.VISIBLE);
            BookViewOpenVipEvent.trackFloatOpenVipExposureEvent();

            String tip1 = ServerConfig.getInstance().getNewFloatAdOpenVipContent();
            String tip2 = ServerConfig.getInstance().getNewFloatAdOpenVipTip();

            // Concatenating with " >" turns the Spanned from Html.fromHtml into a plain String, so
            // the text shows without the markup's styling.
            hintText.setText(Html.fromHtml(tip1) + " >");
            openVipTipView.setText(tip2);
        } else {
            openVipLayout.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            String videoTip = ServerConfig.getInstance().getNewFloatAdRewardVideoName();
            // The reward-video label is built the same way and the shake starts, subject to its
            // remote switch.
            actionText.setText(Html.fromHtml(videoTip) + " >");
            startRewardVideoShakeAnimation();
        }
    }

    private void setVipClickListener() {
        // Tapping the VIP row opens the VIP screen with a source tag and logs the click, only
        // while the activity is alive.
        bottomAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef != null && activityRef.get() != null) {
                    BreaderRouter.startVipActivity(activityRef.get(), "source_float_ad_vip", 2000);
                    OpenVipEvent.trackFloatAdVipClickEvent();
                }
            }
        });
    }

    /**
     * 关闭浮动广告
     */
    public void closeFloatAd() {
        // Sets closing so the page is removed without a slide, and passes adShowing so it flips
        // the way it came: a landing page flips back, a plain page flips forward, unless HandMode
        // forces forward.
        closing = true;
        animateOut(adShowing);
    }

    /**
     * False before the first inflation and after releaseFloatAd.
     */
    public boolean floatPageVisible() {
        if (rootView == null) {
            return false;
        }
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Re-runs the entry update, e.g. after the reward or VIP state changed.
     */
    public void refreshFloatRewardAd() {
        updateFloatContent();
    }

    /**
     * Main show path. It stores adShowing, exits forward on a null ad, destroys the previous ad,
     * swaps an already shown ad for a cached one when BookAdCache has one, marks the ad shown,
     * inflates the page and shows it with the entry animation.
     */
    public void showSinglePageAd(CachedAd currentAd, boolean isLandingPage) {
        adShowing = isLandingPage;
        if (currentAd == null) {
            animateOut(false);
            return;
        }
        if (cachedAd != null) {
            cachedAd.adDestroy();
            cachedAd = null;
        }
        cachedAd = currentAd;
        AdLogger.d("加载广告数据：" + cachedAd);
        // An ad already marked shown is replaced by the cached book ad if one exists; otherwise
        // the same ad is shown again.
        if (cachedAd.isShow()) {
            CachedAd ad = BookAdCache.getInstance().getBookCacheAd();
            cachedAd = ad != null ? ad : cachedAd;
            AdLogger.d("加载广告数据：广告展示过了");
        }
        cachedAd.setIsShow(true);
        // Inflation must come before showFloatAd, which reads views set here.
        inflateFloatAd();
        showFloatAd(isLandingPage, cachedAd, true);
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "BOOK_VIEW_FLOAT_AD_PAGE", "adType", "Single");
        BookViewAdHelper.getInstance().bookViewFloatAdVisible(true);
    }

    public void hideFloatPageAd() {
        if (rootView == null) {
            return;
        }
        // Exits forward after 500ms; animateOut checks visibility again at that time.
        if (rootView.getVisibility() == View.VISIBLE) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateOut(false);
                }
            }, 500);
        }
    }

    public void rewardPageResume() {

    }

    //音量上翻一页
    public boolean volumeUpFlipPage() {
        // True means the key was handled. While an entry settles the key is swallowed without an
        // exit; a visible page exits backward.
        if (animating) {
            return true;
        }
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            animateOut(true);
            return true;
        }
        return false;
    }

    //音量下翻后一张广告页面
    public boolean volumeDownFlipPage() {
        // Same as the up key, but the visible page exits forward.
        if (animating) {
            return true;
        }
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            animateOut(false);
            return true;
        }
        return false;
    }

    /**
     * Forwards pause to the current ad, if any.
     */
    public void floatPagePause() {
        AdLogger.d("页面消失了" + cachedAd);
        if (cachedAd != null) {
            cachedAd.adPause();
        }
    }

    /**
     * Forwards resume to the current ad, if any.
     */
    public void floatPageResume() {
        AdLogger.d("页面Resume");
        if (cachedAd != null) {
            cachedAd.adResume();
        }
    }


    /**
     * Swaps in an ad without the entry animation and keeps adShowing from the last call. Unlike
     * the other overload it neither checks nor sets the shown mark, and a null ad reaches
     * showFloatAd, which exits forward.
     */
    public void showSinglePageAd(CachedAd currentAd) {
        inflateFloatAd();
        if (cachedAd != null) {
            cachedAd.adDestroy();
            cachedAd = null;
        }
        cachedAd = currentAd;
        showFloatAd(adShowing, currentAd, false);
    }

    /**
     * Destroys and forgets the current ad without touching the page.
     */
    public void latestDisplayAdDestroy() {
        if (cachedAd != null) {
            cachedAd.adDestroy();
            cachedAd = null;
        }
    }

    /**
     * Same effect as latestDisplayAdDestroy.
     */
    public void rewardPageDestroy() {
        if (cachedAd != null) {
            cachedAd.adDestroy();
            cachedAd = null;
        }
    }

    /**
     * Destroys the current ad and drops the activity, root view and listener; after this the
     * animate methods return at their rootView check. The timer reference is nulled after
     * cancelTask.
     */
    public void releaseFloatAd() {
        if (cachedAd != null) {
            cachedAd.adDestroy();
        }
        activityRef = null;
        rootView = null;
        adListener = null;

        if (autoCloseTimer != null) {
            cancelTask();
            autoCloseTimer = null;
        }
    }
}

// vim: set sts=4 sw=4 et:

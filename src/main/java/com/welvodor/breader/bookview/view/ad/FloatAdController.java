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
import com.colossus.common.CommonApplication;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.view.menuView.MenuThemeConfig;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.adlog.AdLog;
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
import com.welvodor.breader.commonlib.statistics.StatisticsUtils;
import com.welvodor.breader.commonlib.utils.GlideCircleTransform;
import com.welvodor.breader.commonlib.view.widget.MoveInterceptRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FloatAdController {

    public interface FloatAdListener {
        void adIn();

        void adOut();

        void taskFinish();

        void openVipDialog();

        void closeAd(String realAdCloseType);

        void videoComplete(int requestCode, int rewardId);

        void flipForward();

        void flipBack();
    }

    /**
     * Held weakly so the controller does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;

    private FloatAdListener adListener;

    private View expressAdView;
    private View cardAdView;
    private View cardAdView2;

    private View bannerAdView2;
    private View bannerAdView3;

    private View actionView;
    private ImageView adImage;

    private CachedAd cachedAd;
    private boolean isShowing = false;
    /**
     * Bound to the main looper so posted runnables touch views on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private FrameLayout adFrameLayout;
    private boolean flipInProgress = false;
    private CachedNativeAd cachedNativeAd;

    private TextView adTitleView;
    private TextView adDescView;
    private TextView hintText;
    private TextView openVipTipView;
    private RelativeLayout openVipLayout;
    private LinearLayout rewardVideoLayout;
    private View adContainerView;
    private View closeView;
    private View pagerView;
    private View privacyView;
    private View adLogoView;
    private View adCloseView;
    private View rewardVideoButton;
    private boolean floatAdShown;

    public FloatAdController(WeakReference<Activity> activityRef, FloatAdListener adListener) {
        this.activityRef = activityRef;
        this.adListener = adListener;
    }

    private boolean isVerticalImgOrVideoAd(CachedNativeAd ad) {
        return ad.isNativeVerticalImgAd() || ad.isNativeVerticalVideoAd();
    }

    /**
     * adPos only gates the call; the offset is always -40 dp.
     */
    private void shiftViewUp(View view, AdConfigModel.AdPosItem adPos) {
        if (view == null || adPos == null) {
            return;
        }
        int moveY = ScreenUtils.dipToPixel(-40);
        view.setTranslationY(moveY);
    }


    /**
     * adPos only gates the call; the offset is always -20 dp.
     */
    private void shiftViewUpSmall(View view, AdConfigModel.AdPosItem adPos) {
        if (view == null || adPos == null) {
            return;
        }
        int moveY = ScreenUtils.dipToPixel(-20);
        view.setTranslationY(moveY);
    }


    /**
     * All three must hold: the ad is a live ad, it is vertical, and the config allows the live
     * style.
     */
    private boolean isLiveAdStyle(CachedNativeAd ad) {
        boolean isLiveAd = ad.isLiveAd();
        boolean isVerticalAd = ad.isVerticalAd();
        boolean isNeedLiveAdStyle = AdConfigManager.getInstance().needDisplayLiveAdStyle();
        AdLog.d("直播广告==" + " ：adcodeid：" + ad.adPosItem.getAdnCodeId()
                + ",是否是直播广告：" + isLiveAd + ",是否是竖版广告：" + isVerticalAd
                + ",是否满足限制直播样式条件：" + isNeedLiveAdStyle);
        return isLiveAd && isVerticalAd && isNeedLiveAdStyle;
    }


    /**
     * Pauses only once: the first call sets isShowing and stops the auto-close countdown, and
     * later calls return early until resumeTask clears the flag.
     */
    private void cancelTask() {
        if (isShowing) {
            AdLog.d("任务取消过");
            return;
        }
        AdLog.d("任务取消了");
        isShowing = true;
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
        }
    }

    /**
     * Clears the pause flag and restarts the countdown. CountDownTimer.start() begins again from
     * the full 5000 ms, not from the time that was left when it was cancelled.
     */
    private void resumeTask() {
        isShowing = false;
        if (autoCloseTimer != null) {
            autoCloseTimer.start();
        }
    }

    /**
     * Any failure while reporting is caught, so a mistouch report never breaks the caller.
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
            StatisticsUtils.onEvent(CommonApplication.globalContext,
                    "BOTTOM_AD_MISTOUCH_STEP_IN",
                    map);
            LogInfoHelper.getInstance().geneLog(adPosItem, "ad_mis_touch_click", "2");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private boolean closing;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int rId = v.getId();
            if (rId == R.id.float_reward_video_btn) {
                // The exposure count is cleared even when the activity is already gone and no
                // video loads.
                RewardVideoManager.getInstance().clearExposureNum(false);
                if (activityRef == null || activityRef.get() == null) {
                    return;
                }
                RewardVideoEvent.trackRewardVideoClickEvent("正文单屏底部");
                RewardVideoManager.getInstance().loadVideo(493, activityRef.get(), new RewardVideoManager.RewardCallback() {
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
                RewardVideoManager.getInstance().clearExposureNum(true);
                BookViewOpenVipEvent.trackFloatOpenVipClick();
                if (adListener != null) {
                    adListener.openVipDialog();
                }
            } else if (rId == R.id.tv_vip_free_ad) {
                // The task check, the close and the event happen only when a listener is set.
                if (adListener != null) {
                    LuckyPrizeTaskManager.getInstance().checkTask(46);
                    adListener.closeAd("floatAdClose");
                    StatisticsUtils.onEvent(CommonApplication.globalContext, "FLOAT_CLOSE_AD");
                }
            } else if (rId == R.id.tv_close_ad) {
                animateOut(false);
            } else if (rId == R.id.ad_user_privacy_click) {
                // The privacy dialog is shown only for native feed ads that carry a non-empty
                // agreement.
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
                // Every close button, whatever the ad source, logs the same event and then
                // animates out.
                Map<String, String> map = new HashMap<>();
                map.put("type", "正文单屏");
                StatisticsUtils.onEvent(CommonApplication.globalContext, "CLOSE_AD_DIALOG_EXCEPTION", map);

                animateOut(false);
            }
        }
    };

    // Shows the reward video entry and runs the shake animation on it
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardVideoLayout != null && slideAnimation != null) {
                rewardVideoLayout.setVisibility(View.VISIBLE);
                rewardVideoLayout.startAnimation(slideAnimation);
            }
        }
    };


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
     * The value computed as width becomes the height, and the width is 0.64044946 of it. With a
     * 1080 px screen and 70 dp = 210 px: (1080 - 210) * 0.5625 = 489 px high and 313 px wide.
     */
    private void resizeImageAd(View view, boolean isCenter) {
        if (view == null) {
            return;
        }
        float ad_aspect_ratio = 0.5625f;

        int width = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(70)) * ad_aspect_ratio);
        view.getLayoutParams().width = (int) (width * 0.64044946f);
        view.getLayoutParams().height = width;

        if (!isCenter) {
            return;
        }
        // The copy keeps the width and height just set. The gravity only takes effect inside a
        // FrameLayout parent.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    /**
     * The width is the screen minus 70 dp and the height is 1.77 times that, so 870 px wide gives
     * 1539 px high.
     */
    private void resizeFullWidthAd(View view, boolean isCenter) {
        if (view == null) {
            return;
        }
        double ad_aspect_ratio = 1.77;
        int screenWidth = ScreenUtils.getScreenWidth();
        int dp = ScreenUtils.dipToPixel(70);
        int width = screenWidth - dp;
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
     * width is in dp and becomes the height in pixels, and the width is 0.5625 of it. For example,
     * 200 dp at density 3 gives 600 px high and 337 px wide. The view and its layout params must
     * be non-null.
     */
    private void resizeByDp(View view, int width) {
        float ad_aspect_ratio = 0.5625f;
        width = ScreenUtils.dipToPixel(width);
        view.getLayoutParams().width = (int) (width * ad_aspect_ratio);
        view.getLayoutParams().height = width;
    }

    /**
     * The height is 0.5625 of the width, so 870 px wide gives 489 px high.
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
     * The stored bottom ad height is in dp and is never allowed below 55, so a smaller or missing
     * stored value still leaves a 55 dp margin. The view's layout params must be
     * FrameLayout.LayoutParams or the cast throws.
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

    private TranslateAnimation slideAnimation;

    /**
     * Closes the float ad 5000 ms after start() unless cancelTask stops it first. The 1000 ms tick
     * does nothing.
     */
    private CountDownTimer autoCloseTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            AdLog.d("任务完成");
            animateOut(false);
        }
    };

    GradientDrawable adBackground;

    /**
     * bgIndex selects a color from MenuThemeConfig.floatADBgColor. An out-of-range index throws
     * before the view is touched, so the view keeps its old background.
     */
    private void applyFloatBackground(View view, int bgIndex) {
        try {
            adBackground = new GradientDrawable();
            if (adBackground != null) {
                adBackground.setColor(MenuThemeConfig.floatADBgColor[bgIndex]);
                adBackground.setCornerRadius(ScreenUtils.dipToPixel(6));
            }
            if (view != null) {
                view.setBackgroundDrawable(adBackground);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Without live data, the watch count is hidden and the ad icon and title are shown. With live
     * data, an empty nickname falls back to the title and an empty avatar URL falls back to the
     * icon. Images load only while the activity is alive.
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
            tv_wactch_count.setText(liveAdData.getWatchCount() + "人看直播·来自抖音");
        }
    }

    // Shakes the reward video entry when the remote switch is on
    private void startRewardVideoShakeAnimation() {
        if (!AppConfigManager.getInstance().getNewFloatRewardVideoAnimationSwitch()) {
            return;
        }
        if (slideAnimation != null) {
            slideAnimation.cancel();
        }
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
        // Drops any queued shake so that calling this again does not schedule a second one.
        mainHandler.removeCallbacks(showRunnable);
        mainHandler.postDelayed(showRunnable, 200);
    }

    private ViewGroup adContainer;
    private ViewGroup adVideoContainer;
    private TextView tv_ad_tips;
    private VideoView adVideoView;
    private View bottomAdView;
    private View bannerAdView;
    private View adTipView;

    private LinearLayout floatContainer;
    private LinearLayout infoContainer;
    private LinearLayout bottomAdLayout;
    private RelativeLayout adRootLayout;

    private boolean adShowing;

}

package com.welvodor.breader.bookview.view.ad;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.DeviceUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.theme.ThemeManager;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.AdLimitManager;
import com.welvodor.breader.commonlib.advertisement.adhelper.BookViewAdHelper;
import com.welvodor.breader.commonlib.advertisement.adlog.AdLogger;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.rewardvideo.RewardVideoManager;
import com.welvodor.breader.commonlib.config.ConfigManager;
import com.welvodor.breader.commonlib.config.ServerConfig;
import com.welvodor.breader.commonlib.log.sensorDataEvent.BookViewOpenVipEvent;
import com.welvodor.breader.commonlib.log.sensorDataEvent.OpenVipEvent;
import com.welvodor.breader.commonlib.log.sensordatalog.CommonDataCenter;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.view.widget.MoveInterceptRelativeLayout;

import java.lang.ref.WeakReference;

public class FloatAdController {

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

    /**
     * Bound to the main looper, so posted removals and animations run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so the activity can be collected; every use checks get() first.
     */
    private WeakReference<Activity> activityRef;
    private View rootView;
    private FloatAdListener adListener;
    //用来判断广告是否执行退场动画
    private boolean animating;
    //关闭时直接移除广告，不执行退场动画
    private boolean closing;
    private TextView adTitleView;
    private TextView adDescView;
    private View cardAdView, cardAdView2;
    private View expressAdView;
    private FrameLayout adFrameLayout;
    private VideoView adVideoView;
    private View actionView;
    private TextView actionText;
    private ImageView adImage;
    private LinearLayout bannerLayout;
    private LinearLayout bottomAdLayout, infoContainer;
    private LinearLayout floatContainer;
    private View bannerView;
    private View bottomBannerView;
    private TextView openVipTipView;
    private TextView hintText;
    private RelativeLayout openVipLayout;
    private RelativeLayout adRootLayout;

    private boolean adShowing;
    private boolean flipInProgress = false;
    private TranslateAnimation slideAnimation;


    /**
     * Slides the float ad page off screen and may turn the reader page. It returns early while an
     * exit is already running or once the page is GONE, so a second swipe or key press cannot flip
     * twice. isBack true slides right and may flip back; false slides left and may flip forward.
     */
    private void animateOut(boolean isBack) {
        if (rootView == null || animating) {
            AdLogger.d("animOut 页 不用执行翻页逻辑");
            return;
        }
        if (rootView.getVisibility() == View.GONE) {
            //广告不见了不用执行翻页了
            AdLogger.d("animOut 页面不见，不用执行翻页逻辑");
            return;
        }
        flipInProgress = false;
        AdLogger.d("animOut  执行翻页逻辑");
        FloatPageManager.getInstance().hideFloatPage();
        cancelTask();
        // In hand mode the direction is always forward, so the ad always leaves to the left and
        // flipBack is never asked for.
        if (PreferenceUtils.getPreferences("HandMode", false)) {
            isBack = false;
        }
        adListener.adOut();
        if (adListener != null) {
            // Only two cases flip: a showing landing ad moving back, or a non-landing ad moving
            // forward. The other two cases only remove the ad.
            if (adShowing && isBack) {
                adListener.flipBack();
            } else if (!adShowing && !isBack) {
                adListener.flipForward();
            }
        }
        // When closing, there is no slide: views are cleared and the page is hidden on the next
        // main-loop pass. closing is then reset so the next exit animates again.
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
            final boolean finalIsBack = isBack;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // On a 1080 px wide screen, back moves translationX from 0 to 1080 (off the
                    // right edge) and forward from 0 to -1080, over 200 ms with acceleration.
                    float value = finalIsBack ? DeviceUtils.getScreenWidth() : -DeviceUtils.getScreenWidth();
                    ObjectAnimator anim = ObjectAnimator.ofFloat(rootView, "translationX", 0, value);
                    anim.setDuration(200);
                    anim.setInterpolator(new AccelerateInterpolator());
                    anim.start();
                    // From here until onAnimationEnd, animateOut returns early and the volume keys
                    // are swallowed.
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
                                // Reset so the next showing starts in place rather than off
                                // screen.
                                rootView.setTranslationX(0);
                            }
                            cancelAnimation();
                            if (cachedAd != null) {
                                cachedAd.adDestroy();
                                cachedAd = null;
                            }
                            AdLogger.d("animOut  广告销毁了");
                            clearAdViews();
                            // Cleared last, after teardown, so a new exit cannot begin while views
                            // are still being cleared.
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
        // Reported at once, before the posted removal or slide has run.
        BookViewAdHelper.getInstance().bookViewFloatAdVisible(false);
    }

    /**
     * Five-second countdown whose ticks do nothing. When it finishes, it slides the ad out
     * forward, like a left swipe.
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
     * customHide always hides the entrance. Otherwise the entrance shows only when the SIM card is
     * ready and the user is not limited.
     */
    private void updateRewardEntrance(boolean customHide) {
        if (customHide) {
            if (actionView != null) {
                actionView.setVisibility(View.GONE);
            }
        } else {
            //用来判断是否要显示激励广告入口
            if (actionView != null) {
                if (DeviceUtils.simCardReady() && !AdLimitManager.getInstance().userLimit()) {
                    actionView.setVisibility(View.VISIBLE);
                } else {
                    actionView.setVisibility(View.GONE);
                }
            }
        }
    }

    private ViewGroup adContainer;
    private CachedAd cachedAd;
    private CachedNativeAd cachedNativeAd;


    /**
     * Does nothing once the activity is gone. The first call inflates the stub and wires views and
     * clicks; later calls only reapply theme colours and the entrance rule. Both paths then
     * refresh content, background and night mask.
     */
    private void inflateFloatAd() {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (rootView == null) {
            ViewStub mRewardVideoViewStub = activityRef.get().findViewById(R.id.new_book_view_float_ad_viewstub);
            // A ViewStub can be inflated only once; the rootView null check keeps this from
            // running again.
            rootView = mRewardVideoViewStub.inflate();
            actionView = ((ViewStub) rootView.findViewById(R.id.float_reward_video_ad_container_style_base)).inflate();
            actionText = rootView.findViewById(R.id.float_reward_video_btn_desc);
            adImage = rootView.findViewById(R.id.float_reward_video_icon);
            floatContainer = rootView.findViewById(R.id.float_reward_video_btn);
            infoContainer = rootView.findViewById(R.id.float_reward_video_lay);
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
            if (DeviceUtils.simCardReady() && !AdLimitManager.getInstance().userLimit()) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }

            // The stored index, default 1, indexes floatADTxtColor and floatADIcon directly. Night
            // mode always uses entry 0.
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

            MoveInterceptRelativeLayout rvContent = rootView.findViewById(R.id.rv_content);
            updateBottomMargin(rvContent);
            // A swipe out of the content area exits in the swipe's direction.
            rvContent.setTouchListener(new MoveInterceptRelativeLayout.TouchListener() {
                @Override
                public void onOut(boolean isBack) {
                    animateOut(isBack);
                }
            });

        } else {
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
            if (DeviceUtils.simCardReady() && !AdLimitManager.getInstance().userLimit()) {
                actionView.setVisibility(View.VISIBLE);
            } else {
                actionView.setVisibility(View.GONE);
            }
        }

        updateFloatContent();

        int bgId = MenuColorConfig.getBgId();
        if (bgId != -1) {
            rootView.setBackgroundResource(bgId);
        } else {
            int bgColor = MenuColorConfig.getBgColor();
            rootView.setBackgroundColor(bgColor);
        }
        // The night mask follows the "SettingThemeNight" preference, which is read separately from
        // ThemeManager.isNight() used for the text colours above.
        boolean isNight = PreferenceUtils.getPreferences("SettingThemeNight", false);
        rootView.findViewById(R.id.night_mask).setVisibility(isNight ? View.VISIBLE : View.GONE);

        if (isNight) {
            adTitleView.setBackgroundResource(R.drawable.new_book_view_float_vip_tv_bg_night);
            // ARGB colour with alpha 0xB3, about 70% opaque.
            adTitleView.setTextColor(Color.parseColor("#B3FF5204"));
            adDescView.setTextColor(Color.parseColor("#B3E39B68"));
        } else {
            int themeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
            // Theme 7 has its own title background and colours; every other day theme shares one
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
            // Stops a pending showRunnable and the slide, so neither acts on the info container
            // once it is hidden.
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

            // Concatenating with " >" turns the Spanned into a plain String, so only the text of
            // the HTML remains.
            hintText.setText(Html.fromHtml(tip1) + " >");
            openVipTipView.setText(tip2);
        } else {
            openVipLayout.setVisibility(View.GONE);
            infoContainer.setVisibility(View.VISIBLE);
            String videoTip = ServerConfig.getInstance().getNewFloatAdRewardVideoName();
            actionText.setText(Html.fromHtml(videoTip) + " >");
            startShakeAnimation();
        }
    }

    private void setVipClickListener() {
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
        // Set before animateOut so the immediate-removal branch is taken. adShowing is passed as
        // the direction: a landing ad flips back, any other ad flips forward, unless hand mode
        // forces forward.
        closing = true;
        animateOut(adShowing);
    }

    public boolean floatPageVisible() {
        if (rootView == null) {
            return false;
        }
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void refreshFloatRewardAd() {
        updateFloatContent();
    }

    public void showSinglePageAd(CachedAd currentAd, boolean isLandingPage) {
        // The landing-page flag is stored even when the ad is null, and the later overload reuses
        // it.
        adShowing = isLandingPage;
        if (currentAd == null) {
            animateOut(false);
            return;
        }
        // The previous ad is destroyed before it is replaced.
        if (cachedAd != null) {
            cachedAd.adDestroy();
            cachedAd = null;
        }
        cachedAd = currentAd;
        AdLogger.d("加载广告数据：" + cachedAd);
        // An ad that has already been shown is swapped for one from BookAdCache, and whichever is
        // kept is marked shown.
        if (cachedAd.isShow()) {
            CachedAd ad = BookAdCache.getInstance().getBookCacheAd();
            cachedAd = ad;
            AdLogger.d("加载广告数据：广告展示过了");
        }
        cachedAd.setIsShow(true);
        inflateFloatAd();
        showFloatAd(isLandingPage, cachedAd, true);
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "BOOK_VIEW_FLOAT_AD_PAGE", "adType", "Single");
        BookViewAdHelper.getInstance().bookViewFloatAdVisible(true);
    }

    public void hideFloatPageAd() {
        if (rootView == null) {
            return;
        }
        if (rootView.getVisibility() == View.VISIBLE) {
            // Visibility is checked only when posting; after 500 ms animateOut checks again for
            // GONE.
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
        // While an exit runs, the key is consumed so the reader does not also turn the page.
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
        if (animating) {
            return true;
        }
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            animateOut(false);
            return true;
        }
        return false;
    }

    public void floatPagePause() {
        AdLogger.d("页面消失了" + cachedAd);
        if (cachedAd != null) {
            cachedAd.adPause();
        }
    }

    public void floatPageResume() {
        AdLogger.d("页面Resume");
        if (cachedAd != null) {
            cachedAd.adResume();
        }
    }


    /**
     * Reuses the stored adShowing and passes false as the third argument. Unlike the other
     * overload, it neither marks the ad shown nor reports visibility.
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

    public void latestDisplayAdDestroy() {
        if (cachedAd != null) {
            cachedAd.adDestroy();
            cachedAd = null;
        }
    }

    public void rewardPageDestroy() {
        if (cachedAd != null) {
            cachedAd.adDestroy();
            cachedAd = null;
        }
    }

    /**
     * After this, inflateFloatAd returns early because activityRef is null. The timer is nulled
     * after cancelling, so a second release skips it.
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

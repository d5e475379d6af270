/*
 * Shows a treasure-box reward dialog with the coins just earned and the time the box opens again.
 * It also either hosts a cached native ad or, when there is none, offers a button that leads to
 * the book store. onCreate inflates the layout and calls initView, which finds the views, binds
 * the ad through bindAdView and renderAdMedia, pulses the action button and starts the
 * close-button countdown. The countdown length comes from the app static config. The running timer
 * is kept in countDownTimer so that dismiss can stop it. The reward, cooldown and ad are fixed at
 * construction, and onResume forwards to the ad's adResume.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.colossus.common.AppContextHolder;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.config.ConfigManager;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.log.sensordatalog.BKEventUtils;
import com.welvodor.breader.commonlib.log.sensordatalog.CommonDataCenter;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;
import com.welvodor.breader.commonlib.router.BreaderRouter;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.utils.timedown.CountDownTimerSupport;
import com.welvodor.breader.commonlib.utils.timedown.OnCountDownTimerListener;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AdLuckyBoxDialog extends CustomDialog {

    private Activity activity;
    private TextView countdownText;
    private ImageView closeButton;
    private TextView actionButton;
    /**
     * Seconds of countdown used when the config is missing and when the configured value is
     * negative.
     */
    public static final int COUNT_DEFAULT = 3;
    private int coinReward;
    /**
     * Epoch milliseconds at which the box can be opened again; formatTime turns it into the text
     * shown under the reward.
     */
    private long cooldownTime;
    private CachedNativeAd cachedAd;
    private ViewGroup nativeAdContainer;
    /**
     * Holds whichever timer startCountdown started, so dismiss can stop it; it stays null when the
     * close button is shown at once.
     */
    private CountDownTimerSupport countDownTimer;
    /**
     * Set by loadCountdownFromConfig in initView; negative, zero and positive values select the
     * three branches of startCountdown.
     */
    private int countdownSeconds;
    private RelativeLayout adContentContainer;
    private ImageView adImage;
    private FrameLayout advertiserLogoContainer;
    private ImageView advertiserLogo;
    private TextView adLogoText;

    public AdLuckyBoxDialog(Activity activity, int coinReward, long cooldownTime, CachedNativeAd cachedAd) {
        super(activity);
        this.coinReward = coinReward;
        this.cooldownTime = cooldownTime;
        this.cachedAd = cachedAd;
        // Tags the ad with the "task_page_box" category as soon as the dialog is built; bindAdView
        // repeats the same call once the views are bound.
        BKEventUtils.setupAdCategory(cachedAd, "task_page_box");
        this.activity = activity;
    }

    /**
     * Formats the timestamp as HH:mm in the default time zone and adds the "明天" prefix only when
     * it falls on tomorrow's calendar day. For example, at 22:00 a target of 01:30 the next day
     * gives "明天01:30", a target of 23:30 today gives "23:30", and a target two days ahead also
     * gets no prefix. Comparing YEAR as well as DAY_OF_YEAR keeps the check right on New Year's
     * Eve, when tomorrow's day-of-year wraps back to 1.
     */
    private String formatTime(long timestamp) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String timeStr = timeFormat.format(timestamp);
        
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timestamp);
        
        if (tomorrow.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && tomorrow.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)) {
            return "明天" + timeStr;
        }
        return timeStr;
    }

    /**
     * Picks the close-button behaviour from countdownSeconds. A negative value uses the default
     * 3-second timer, zero shows the close button at once, and a positive value counts down that
     * many seconds. Either timer is kept in countDownTimer, the field that dismiss()
     * stops.
     */
    private void startCountdown() {
        if (countdownSeconds < 0) {
            closeButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);

            int defaultSeconds = COUNT_DEFAULT;
            countDownTimer = new CountDownTimerSupport(defaultSeconds * 1000L, 1000);
            countDownTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 2400 ms remaining shows as "2".
                    long second = millisUntilFinished / 1000;
                    countdownText.setText(String.valueOf(second));
                }

                @Override
                public void onFinish() {
                    // The timer is reset first, and then the countdown text gives way to the close
                    // button.
                    if (countDownTimer != null) {
                        countDownTimer.reset();
                    }

                    closeButton.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                }

            });
            if (countDownTimer != null) {
                countDownTimer.start();
            }
        } else if (countdownSeconds == 0) {
            closeButton.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            // The timer is built in a local variable so the listener can refer to it, and it is
            // stored in countDownTimer only after it has started.
            CountDownTimerSupport timer = new CountDownTimerSupport(countdownSeconds * 1000, 1000);
            timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    long second = millisUntilFinished / 1000;
                    countdownText.setText(String.valueOf(second));
                }

                @Override
                public void onFinish() {
                    if (timer != null) {
                        timer.reset();
                    }

                    closeButton.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.GONE);
                }
            });
            timer.start();
            countDownTimer = timer;
        }
    }

    /**
     * Reads the lucky-box countdown from the ad section of the app static config and falls back to
     * COUNT_DEFAULT when either config level is null. The value is returned unchecked;
     * startCountdown deals with negative values.
     */
    private int loadCountdownFromConfig() {
        AppStaticConfigInfo config = AppConfigManager.getInstance().getAppStaticConfig();
        if (config != null) {
            AppStaticConfigInfo.AdConfig adCfg = config.getAdConfig();
            if (adCfg != null) {
                return adCfg.getLuckyBoxRewardAdCountdown();
            }
        }
        return COUNT_DEFAULT;
    }

    public static AdLuckyBoxDialog getInstance(Activity activity, int coinReward, long cooldownTime, CachedNativeAd cachedAd) {
        return new AdLuckyBoxDialog(activity, coinReward, cooldownTime, cachedAd);
    }

    /**
     * Runs an endless pulse: the view shrinks to 90% around its centre over 750 ms, grows back in
     * reverse, and repeats.
     */
    private void startPulseAnimation(View view) {
        // 创建缩放动画
        float scaleTarget = 0.9f;  // 缩放比例（原大小的90%）
        ScaleAnimation scale = new ScaleAnimation(1.0f, scaleTarget, 1.0f, scaleTarget,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(750);  // 动画持续时间（毫秒）
        scale.setRepeatMode(Animation.REVERSE);  // 重复模式（往返播放）
        scale.setRepeatCount(Animation.INFINITE);  // 无限重复

        // 启动动画
        view.setAnimation(scale);
        // Starts the animation that was just attached to the view.
        view.startAnimation(view.getAnimation());
    }

    @SuppressLint("ResourceType")
    private void bindAdView(CachedNativeAd cachedAd) {
        TextView adSubtitle = findViewById(R.id.lucky_box_reward_video_confirm_subtitle);
        adLogoText = findViewById(R.id.lucky_box_tv_ad_logo);
        advertiserLogo = findViewById(R.id.lucky_box_advertiser_logo);
        advertiserLogo.setImageResource(cachedAd.getAdvertiserLogo());
        
        // The action button does not open the ad itself; it forwards the tap to nativeAdContainer,
        // the view the ad is bound to in renderAdMedia.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (nativeAdContainer != null) {
                    nativeAdContainer.performClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (!TextUtils.isEmpty(cachedAd.mDesc)) {
            adSubtitle.setText(cachedAd.mDesc);
        } else {
            adSubtitle.setText("【精选推荐】有98%的人对这条内容感兴趣，快点进来看看吧！");
        }

        if (cachedAd.isAppAd()) {
            actionButton.setText("立即下载");
        } else {
            actionButton.setText("查看详情");
        }

        adLogoText.setVisibility(View.GONE);
        // Reads the field, which initView passes in as the same object as the parameter.
        if (this.cachedAd.adPosItem.getAdvertiserId() == AdConfigModel.ADVERTISER_MAD) {
            adLogoText.setVisibility(View.GONE);
            advertiserLogo.setVisibility(View.VISIBLE);
        } else {
            adLogoText.setVisibility(View.VISIBLE);
        }

        BKEventUtils.setupAdCategory(this.cachedAd, "task_page_box");
        renderAdMedia();
    }

    /**
     * Looks up the views, binds the reward text and the ad, and starts the animations. The order
     * matters: actionButton, nativeAdContainer and the ad containers must be found before
     * bindAdView, because bindAdView and renderAdMedia use them. The countdown value must also be
     * loaded before startCountdown runs.
     */
    private void initView() {
        TextView coinText = findViewById(R.id.tv_box_coin);
        coinText.setText("+" + coinReward);

        TextView timeText = findViewById(R.id.tv_box_time);
        timeText.setText(formatTime(cooldownTime) + "可再次开启宝箱");

        nativeAdContainer = findViewById(R.id.lucky_box_native_ad_container);
        adContentContainer = findViewById(R.id.ad_content_container);
        adImage = findViewById(R.id.m_ad_img);
        advertiserLogoContainer = findViewById(R.id.m_advertiser_logo);
        actionButton = findViewById(R.id.tv_bottom_btn);
        closeButton = findViewById(R.id.reward_video_confirm_dialog_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        countdownText = findViewById(R.id.reward_video_confirm_dialog_close_count);

        countdownSeconds = loadCountdownFromConfig();

        // Any exception while binding the ad is reported as a BOX_LUCKY_DIALOG_EXCEPTION event, so
        // the pulse and countdown still start and the dialog can be closed.
        try {
            if (cachedAd != null) {
                bindAdView(cachedAd);
            } else {
                // Without an ad, the ad container is hidden and the button instead dismisses the
                // dialog and opens the book store.
                nativeAdContainer.setVisibility(View.GONE);
                actionButton.setText("看小说领金币");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        dismiss();
                        BreaderRouter.startBookStoreFragment();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } catch (Exception e) {
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "BOX_LUCKY_DIALOG_EXCEPTION");
        }

        startPulseAnimation(actionButton);
        startCountdown();

        // When force-check or the ad total switch is on, the ad wrapper and the action button are
        // hidden. This runs after binding, so it overrides what bindAdView showed.
        if (ConfigManager.getInstance().isForceCheck() || CommonDataCenter.getInstance().getAdTotalSwitch()) {
            if (findViewById(R.id.lucky_box_native_ad_container_wrapper) != null)
                findViewById(R.id.lucky_box_native_ad_container_wrapper).setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }

        AdDeveloperInfoView authorView = findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView privacyView = findViewById(R.id.float_ad_privacy_view);

        View mTopShadowView = findViewById(R.id.mTopShadowView);
        View mBottomShadowView = findViewById(R.id.mBottomShadowView);

        authorView.setVisibility(View.GONE);
        privacyView.setVisibility(View.GONE);

        // The developer-info and privacy views stay hidden unless the ad is an app ad with
        // mApkInfo. The shadow views are only ever made visible here, never hidden.
        if (cachedAd != null && cachedAd.mApkInfo != null) {
            if (cachedAd.isAppAd()) {
                mTopShadowView.setVisibility(View.VISIBLE);
                mBottomShadowView.setVisibility(View.VISIBLE);
                authorView.setVisibility(View.VISIBLE);
                privacyView.setVisibility(View.VISIBLE);

                authorView.updateFontColor(R.color.white);

                authorView.setData(cachedAd.mApkInfo);
                privacyView.setData(new WeakReference<Activity>(activity), cachedAd.mApkInfo);
            }
        }
    }

    /**
     * Binds the ad to nativeAdContainer, then clears any earlier video from both the video
     * container and the id_gdt_ad_container. It shows the ad's video view when the ad is a native
     * video ad and returns a view. Otherwise it shows the content image.
     */
    private void renderAdMedia() {
        adContentContainer.setVisibility(View.VISIBLE);
        advertiserLogoContainer.setVisibility(View.GONE);
        
        cachedAd.bindView(nativeAdContainer, 45);
        
        ImageView adImg = findViewById(R.id.lucky_box_ad_img);
        RelativeLayout videoContainer = findViewById(R.id.lucky_box_ad_video);
        videoContainer.removeAllViews();
        FrameLayout id_gdt_ad_container = findViewById(R.id.id_gdt_ad_container);
        if (id_gdt_ad_container != null) {
            View gdtVideo = id_gdt_ad_container.findViewById(R.id.id_gdt_float_page_video_ad);
            if (gdtVideo != null) {
                id_gdt_ad_container.removeView(gdtVideo);
            }
        }
        if (cachedAd.isNativeVideoAd()) {
            View videoView = cachedAd.getVideoView(AppContextHolder.globalContext);
            if (videoView != null) {
                videoContainer.setVisibility(View.VISIBLE);
                adImg.setVisibility(View.GONE);
                // Giving the video this id lets a later render find it and remove it from
                // id_gdt_ad_container.
                videoView.setId(R.id.id_gdt_float_page_video_ad);
                if (id_gdt_ad_container != null) {
                    id_gdt_ad_container.addView(videoView);
                } else {
                    videoContainer.addView(videoView);
                }
                // The early return skips the image path once a video is shown.
                return;
            }
        }

        videoContainer.setVisibility(View.GONE);
        adImg.setVisibility(View.VISIBLE);

        // When the activity is gone the Glide load is skipped, and the image view is left visible
        // with no image loaded.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            Glide.with(activity)
                    .load(cachedAd.mContentImg)
                    .placeholder(R.mipmap.placeholder_bg_672_376)
                    .error(R.mipmap.placeholder_bg_672_376)
                    .into(adImg);
        }
    }

    /**
     * Stops and clears the countdown timer so its onFinish no longer touches the views.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be in place before initView, because every view lookup there depends on
        // it.
        setCoverNightView(R.layout.luckybox_ad_dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * This is not a Dialog lifecycle callback; the hosting code must call it so the ad can resume.
     */
    public void onResume() {
        if (cachedAd != null) {
            cachedAd.adResume();
        }
    }

    @Override
    public void show() {
        // A failure in super.show() is reported as BOX_LUCKY_DIALOG_EXCEPTION instead of reaching
        // the caller.
        try {
            super.show();
        } catch (Exception e) {
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "BOX_LUCKY_DIALOG_EXCEPTION");
        }
    }
}

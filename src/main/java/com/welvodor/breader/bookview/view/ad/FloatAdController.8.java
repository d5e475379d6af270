package com.welvodor.breader.bookview.view.ad;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.PreferencesUtil;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.AdExposureManager;
import com.welvodor.breader.commonlib.advertisement.callback.AdListenerDefaults;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.splash.AdTouchManager;
import com.welvodor.breader.commonlib.config.ConfigManager;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 浮层广告。
 */
public class FloatAdController {

    /**
     * Bound to the main looper, so every delayed task posted here runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private TranslateAnimation translateAnimation;
    private LinearLayout adLayout;
    private RelativeLayout adRelativeLayout;
    private ImageView adImageView;

    private ViewGroup adVideoContainer;
    private VideoView adVideoView;
    private ViewGroup adContainer;
    private TextView hintText;
    private FloatAdListener adListener;

    // 当前显示的广告
    private CachedNativeAd cachedNativeAd;

    // 进入动画是否进行中
    private boolean animating;

    /**
     * True when the ad is shown inside the float page; it sets the direction of the entry slide.
     */
    private boolean adShowing;

    private View adContainerView;
    private View expressAdView;
    private View bottomAdView;
    private View bannerAdView;

    private View bannerAdView2;
    private View hintAdView;

    private View bottomAdView2;
    private View bannerAdView3;
    private View coverView;

    private View bannerView;
    private View adTipView;
    private View rootView;
    private View bottomBannerView;
    private View cardAdView;
    private View cardAdView2;
    /**
     * Held weakly so the controller does not keep the activity alive. Every entry point checks
     * get() before using it.
     */
    private WeakReference<Activity> activityRef;

    public interface FloatAdListener {
        void closeAd(String from);
        void taskFinish();
        void adIn();
        void adOut();
        void videoComplete(int duration, int playSeconds);
        void openVipDialog();
        void flipForward();
        void flipBack();
    }

    @SuppressLint("ResourceType")
    private void showNativeAd(boolean isAdInFloat, CachedNativeAd cachedNativeAd, boolean needAnimation) {
        // With no live activity nothing is hidden or shown, so the previous ad layout stays as it
        // was.
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }
        if (cachedNativeAd == null) {
            return;
        }

        // Set before animateIn(), because the slide direction is read from adShowing.
        adShowing = isAdInFloat;
        if (needAnimation){//是否一进来就动画
            animateIn();
        }
        // Only one ad layout may be visible at a time, so every other layout that has been
        // inflated is hidden first. Layouts never inflated are still null and are skipped.
        if (bannerAdView2 != null) {
            bannerAdView2.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (bottomAdView2 != null) {
            bottomAdView2.setVisibility(View.GONE);
        }
        if (bannerAdView3 != null) {
            bannerAdView3.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (bottomBannerView != null){
            bottomBannerView.setVisibility(View.GONE);
        }
        if (cardAdView != null){
            cardAdView.setVisibility(View.GONE);
        }
        if (cardAdView2 != null){
            cardAdView2.setVisibility(View.GONE);
        }
        if (expressAdView != null){
            expressAdView.setVisibility(View.GONE);
        }
        if (bannerAdView != null){
            bannerAdView.setVisibility(View.GONE);
        }
        if(coverView != null){
            coverView.setVisibility(View.GONE);
        }
        if (adTipView != null){
            adTipView.setVisibility(View.GONE);
        }
        //广告内嵌
        if (this.bottomAdView == null) {
            // A ViewStub can be inflated only once; afterwards it is removed from the hierarchy
            // and this lookup returns null. That is why the inflated view is cached in
            // bottomAdView and reused for every later ad.
            ViewStub adStub = rootView.findViewById(R.id.new_bv_float_live_ad_stub);
            this.bottomAdView = adStub.inflate();
        }
        bottomAdView.setVisibility(View.VISIBLE);
        FrameLayout bv_common_ad_container = bottomAdView.findViewById(R.id.bv_common_ad_container);
        CardView bv_common_ad_card = bottomAdView.findViewById(R.id.bv_common_ad_card);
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
        // Theme index, default 1, used to pick the card background.
        int pref = PreferencesUtil.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(bv_common_ad_card,pref);
        View closeBtn = bv_common_ad_card.findViewById(R.id.vertical_float_ad_close);
        closeBtn.setOnClickListener(clickListener);
        adVideoContainer = bv_common_ad_container.findViewById(R.id.vertical_ad_video);
        // The layout is reused across ads, so the previous ad's video view and image are cleared
        // before the new content is added.
        adVideoContainer.removeAllViews();
        ImageView adImage = bv_common_ad_container.findViewById(R.id.vertical_ad_img);
        adImage.setImageResource(0);
        ImageView impressionLogo = bottomAdView.findViewById(R.id.advertiser_logo);
        impressionLogo.setVisibility(View.VISIBLE);
        impressionLogo.setImageResource(cachedNativeAd.getAdvertiserLogo());
        // If a video ad returns no video view, both the container and the image keep their
        // previous visibility.
        if (cachedNativeAd.isNativeVideoAd()) {
            View videoView = cachedNativeAd.getVideoView(activityRef.get());
            if (videoView != null){
                adVideoContainer.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE);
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

            // Glide.with() fails on a finishing or destroyed activity, so the image load is
            // skipped in that case.
            if(isActivityAlive(activityRef.get())){
                Glide.with(activityRef.get()).load(cachedNativeAd.mContentImg)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(),
                        6, 0, RoundedCornersTransformation.CornerType.TOP)).into(adImage);
            }

        }
        bindLiveAdInfo(bottomAdView,cachedNativeAd);

        // Decides whether the ad reacts to taps. The same result also drives the reward entrance,
        // so the two always agree.
        boolean misTouch = AdTouchManager.getInstance().couldMisAdTouch(cachedNativeAd.adPosItem); //直播间广告是否可点击
        updateRewardEntrance(misTouch); //直播间

        // When clickable, the outer container is bound and is included in the clickable views.
        // Otherwise only the card is bound and the container is left out of the list.
        if (misTouch) { //直播间广告可点击
            bv_common_ad_container.setClickable(true);
            View view_click_stub = bottomAdView.findViewById(R.id.view_click_stub);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(adVideoContainer);
            clickViewList.add(adImage);
            clickViewList.add(bv_common_ad_card);
            clickViewList.add(bv_common_ad_container);
            clickViewList.add(view_click_stub);
            // The list is stored on the same view that bindView() receives, under the key that
            // view is read with.
            bv_common_ad_container.setTag(R.id.id_csj_btn_list, clickViewList); //响应广告点击的view集合
            cachedNativeAd.bindView(activityRef.get(), bv_common_ad_container, cachedNativeAd.adPosItem.getAdPos()); //广告信息和父容器绑定
            cachedNativeAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime(); //设置点击时间，防止误触
                    reportMistouch(ad.adPosItem); //误点击上报
                    // Leaving the page is delayed by 100 ms, so the click is handled before the ad
                    // slides out.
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

                @Override
                public void onExposure(CachedNativeAd ad) {
                    AdExposureManager.getInstance().recordLiveAdExposure();
                }
            });
        } else { //直播间听书广告不可点击
            bv_common_ad_container.setClickable(false);
            View view_click_stub = bottomAdView.findViewById(R.id.view_click_stub);
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(adVideoContainer);
            clickViewList.add(adImage);
            clickViewList.add(bv_common_ad_card);
            clickViewList.add(view_click_stub);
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
    private void showXiaomiAd(boolean isAdInFloat, CachedNativeAd cachedNativeAd,boolean needAnimation) {
        if (this.activityRef == null || this.activityRef.get() == null) {
            return;
        }

        if (cachedNativeAd == null) {
            return;
        }

        adShowing = isAdInFloat;
        if (needAnimation){//是否一进来就动画
            animateIn();
        }
        if (bannerAdView2 != null) {
            bannerAdView2.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (bottomAdView2 != null) {
            bottomAdView2.setVisibility(View.GONE);
        }
        if (bannerAdView3 != null) {
            bannerAdView3.setVisibility(View.GONE);
        }
        if (adTipView != null){
            adTipView.setVisibility(View.GONE);
        }
        if (cardAdView != null){
            cardAdView.setVisibility(View.GONE);
        }
        if (cardAdView2 != null){
            cardAdView2.setVisibility(View.GONE);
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
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
        // Unlike showNativeAd, this hides bottomAdView instead of coverView, because coverView is
        // the layout shown here.
        if (bottomAdView != null){
            bottomAdView.setVisibility(View.GONE);
        }
        //广告内嵌
        if (this.coverView == null) {
            // The stub is inflated only once, for the same reason as the native layout; later
            // Xiaomi ads reuse coverView.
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

        boolean isDarkMode = PreferencesUtil.getPreferences("SettingThemeNight",false); //是否为深色模式
        int theme_index = PreferencesUtil.getPreferences("KeyThemeIndex", 1); //当前颜色模式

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
            // 15 dp square; at density 3 this is 45 × 45 px.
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
        // Falls back to the content image when there is no icon. If both are empty, app_logo keeps
        // its previous visibility and image.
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
        // Title and description follow the theme index even in dark mode, unlike friendly_text.
        ad_title_tv.setTextColor(floatADTxtColor[theme_index]);
        ad_desc_tv.setTextColor(floatADTxtColor[theme_index]);

        // Keeps the description within the screen width minus 110 dp. On a 1080 px screen at
        // density 3 that is 1080 - 330 = 750 px.
        ad_desc_tv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));
        if(TextUtils.isEmpty(cachedNativeAd.getTitle())){
            ad_desc_tv.setText(R.string.book_view_ad_desc);
        }else {
            ad_desc_tv.setText(cachedNativeAd.getTitle());
        }

        ImageView adImage = bv_xiaomi_ad_container.findViewById(R.id.ad_img);
        adImage.setImageResource(0);
        adImage.setVisibility(View.VISIBLE);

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
            // In the non-clickable case the inner linear layout is bound instead of the container,
            // and no click listener is set here.
            cachedNativeAd.bindViewWithXiaoMi(activityRef.get(), bv_xiaomi_ad_linear, cachedNativeAd.adPosItem.getAdPos()); //广告信息和父容器绑定
        }

    }

    private boolean isActivityAlive(Activity activity){
        // Used before every Glide load, because activityRef can still point to an activity that is
        // finishing or destroyed.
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

        // Destroys the current ad and drops the reference, so a second call does nothing to it.
        if (cachedNativeAd != null){
            cachedNativeAd.adDestroy();
            cachedNativeAd = null;
        }

        if (adVideoView != null) {
            // The video is only paused and hidden here; the view itself is kept.
            if (adVideoView.isPlaying()) {
                adVideoView.pause();
            }
            adVideoView.setVisibility(View.GONE);
        }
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
        // Skips the animation if one is still running or inside its hold-off window. This also
        // stops adIn() from being reported twice for one entry.
        if (rootView == null || animating) {
            return;
        }

        int screenWidth = ScreenUtils.getScreenWidth();
        // The start offset depends on adShowing, so callers set adShowing before calling this.
        // When true the page slides in from the right edge, otherwise from the left. On a 1080 px
        // wide screen it moves from translationX 1080 (or -1080) to 0 over 100 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootView, "translationX", adShowing ? screenWidth : -screenWidth, 0);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        rootView.setVisibility(View.VISIBLE);
        // adIn() is reported as soon as the slide starts, not when it ends.
        adListener.adIn();
        animating = true;
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The animating flag stays set for an extra configured delay after the slide ends.
                // Any animateIn() call during the animation or this delay is ignored.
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

}

// vim: set sts=4 sw=4 et:

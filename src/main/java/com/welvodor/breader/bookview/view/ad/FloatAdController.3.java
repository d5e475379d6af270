package com.welvodor.breader.bookview.view.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.DisplayUtils;
import com.colossus.common.utils.PreferencesUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.adlog.AdLogger;
import com.welvodor.breader.commonlib.advertisement.adn.csjad.CsjNativeAd;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.splash.AdTouchManager;
import com.welvodor.breader.commonlib.utils.GlideCircleTransform;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one floating ad over the reading page at a time, in one of several layouts. Each layout
 * lives in its own lazily inflated ViewStub. Every show method hides all the other layouts first,
 * so only one is visible. The Activity is held weakly, so every use re-checks get() for null.
 */
public class FloatAdController {
    /**
     * May be null or cleared once the Activity is gone. Each show method checks it before touching
     * any view.
     */
    private WeakReference<Activity> activityRef;
    private View rootView;
    private ViewGroup adContainer;
    private ImageView adImage;
    private TextView hintText;
    private boolean adShowing;
    private TranslateAnimation slideAnimation;
    private View coverView;
    private View bannerAdView;
    private View hintAdView;
    private View adTipView;
    private View bottomAdView;
    private View bannerAdView2;
    private View bottomAdView2;
    private View bannerAdView3;
    private View adContainerView;
    private View bottomBannerView;
    private View bannerView;
    private View cardAdView;
    private View cardAdView2;
    private View expressAdView;


    /**
     * 展示普通浮层广告
     */
    @SuppressLint("ResourceType")
    private void showCommonAd(final boolean hasAd, final CachedNativeAd cachedAd,boolean shouldAnimate) {
        // Without an Activity or an ad nothing is drawn, and the float state is left untouched.
        // showFlAd instead closes the float in the same case.
        if(this.activityRef == null || this.activityRef.get() == null || cachedAd == null){
            return;
        }
        // Recorded before any view work, so it is already set even if the method returns early on
        // a missing video view.
        adShowing = hasAd;
        if(shouldAnimate){
            animateIn();
        }
        // Hide every other float layout. Otherwise a layout left over from the previous ad would
        // show behind or beside this one.
        if (bannerAdView2 != null){
            bannerAdView2.setVisibility(View.GONE);
        }
        if (hintAdView != null){
            hintAdView.setVisibility(View.GONE);
        }
        if (bannerView != null){
            bannerView.setVisibility(View.GONE);
        }

        if (bottomAdView2 != null){
            bottomAdView2.setVisibility(View.GONE);
        }
        if (bannerAdView3 != null){
            bannerAdView3.setVisibility(View.GONE);
        }
        if (adContainerView != null){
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
        if(expressAdView != null){
            expressAdView.setVisibility(View.GONE);
        }

        if (bannerAdView != null){
            bannerAdView.setVisibility(View.GONE);
        }
        if (coverView != null){
            coverView.setVisibility(View.GONE);
        }
        if (bottomAdView != null){
            bottomAdView.setVisibility(View.GONE);
        }

        // A ViewStub can be inflated only once, and it leaves the hierarchy afterwards. The
        // inflated view is therefore cached and reused on later calls rather than looked up again.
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

        // Defaults to 1 when unset. The same value indexes MenuColorConfig.floatADTxtColor below,
        // so it must stay within that array's bounds.
        int themeIndex = PreferencesUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(adCardView, themeIndex);

        adCardView.findViewById(R.id.float_ad_close).setOnClickListener(clickListener);

        // ad_btn text
        adActionBtn.setText(cachedAd.getBtnDesc());

        // ad_logo
        ImageView advertiserLogo = adTipView.findViewById(R.id.advertiser_logo);
        View adLogo = adTipView.findViewById(R.id.ad_logo);
        View adView = adTipView.findViewById(R.id.ad_view);

        View advertiserLogoView = adTipView.findViewById(R.id.m_advertiser_logo);
        // Pins the advertiser logo to 15dp square, e.g. 45px on a density-3 screen.
        if(advertiserLogoView != null){
            ViewGroup.LayoutParams layoutParams = advertiserLogoView.getLayoutParams();
            layoutParams.width = DisplayUtils.dipToPixel(15f);
            layoutParams.height = DisplayUtils.dipToPixel(15f);
            advertiserLogoView.setLayoutParams(layoutParams);
        }
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogo.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(cachedAd.getAdvertiserLogo());

        // logo
        ImageView adIcon = adTipView.findViewById(R.id.app_logo);
        String iconUrl = cachedAd.mIconUrl;
        // An ad without an icon falls back to its content image for the small logo.
        if (TextUtils.isEmpty(iconUrl)) iconUrl = cachedAd.mContentImg;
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
                            .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), DisplayUtils.dipToPixel(5f), 0))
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

        // Leaves 110dp for the rest of the row. For example, a 1080px-wide screen at density 3
        // gives 1080 - 330 = 750px.
        txtDesc.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dipToPixel(110f));
        if (TextUtils.isEmpty(cachedAd.getTitle())) {
            txtDesc.setText(R.string.book_view_ad_desc);
        } else {
            txtDesc.setText(cachedAd.getTitle());
        }

        // ad img
        adContainer = adContainerLayout.findViewById(R.id.ad_video);
        // The layout is reused between ads, so the previous ad's views and image are cleared
        // before the new one is bound.
        adContainer.removeAllViews();
        ImageView adImageView = adContainerLayout.findViewById(R.id.ad_img);
        adImageView.setImageResource(0);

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
            // The click-view list is tagged on the same view that is then handed to bindView. In
            // the other branch both move to bvCommonAdLinear, so the tag and the bound view must
            // change together.
            adContainerLayout.setTag(R.id.id_csj_btn_list,btnList);

            cachedAd.bindView(activityRef.get(), adContainerLayout, cachedAd.adPosItem.getAdPos());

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
        } else {
            // With mis-touch off, the outer container and its frame are left out of the click
            // list. Only the button, image, video container and content row respond.
            adContainerLayout.setClickable(false);
            // 添加CSJ点击区域(视频，图片，容器)
            List<View> btnList = new ArrayList<>();
            btnList.add(adActionBtn);
            //广告上层收集，方便大区域点击
            btnList.add(adImageView);
            btnList.add(adContainer);
            btnList.add(bvCommonAdLinear);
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
            // No video view: return with the old container state, and the float is not closed.
            if (videoView == null) {
                return;
            }
            adContainer.setVisibility(View.VISIBLE);
            adImageView.setVisibility(View.GONE);
            // Vertical creatives get the vertical resize, everything else the landscape one. The
            // same split is used for images and in showFlAd.
            if (isVerticalImgOrVideoAd(cachedAd)) {
                resizeImageAd(adContainer, true);
            } else {
                resizeLandscapeAd(adContainer);
            }
            videoView.setId(R.id.id_gdt_float_page_video_ad);
            // 适配gdt视频
            if (gdtContainer != null) {
                // Videos go into the gdt sub-container when the layout has one, otherwise straight
                // into adContainer.
                gdtContainer.addView(videoView);
            } else {
                adContainer.addView(videoView);
            }
        } else {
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
    private void showExpressAd(final boolean hasAd, final CachedNativeAd cachedAd, boolean shouldAnimate) {

        if(this.activityRef == null || this.activityRef.get() == null || cachedAd == null){
            return;
        }
        adShowing = hasAd;
        if (shouldAnimate) {
            animateIn();
        }
        if (bannerAdView2 != null) {
            bannerAdView2.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (bannerAdView3 != null) {
            bannerAdView3.setVisibility(View.GONE);
        }

        if (bottomAdView2 != null) {
            bottomAdView2.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }

        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }
        if (cardAdView != null) {
            cardAdView.setVisibility(View.GONE);
        }
        if (cardAdView2 != null) {
            cardAdView2.setVisibility(View.GONE);
        }
        if(bannerView != null){
            bannerView.setVisibility(View.GONE);
        }

        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (bottomAdView != null) {
            bottomAdView.setVisibility(View.GONE);
        }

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

        int themeIndex = PreferencesUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(adContainerLayout, themeIndex);

        // Precondition: callers pass only CSJ ads here, otherwise this cast throws
        // ClassCastException.
        CsjNativeAd csjNativeAd = (CsjNativeAd) cachedAd;

        // If the express ad fails to render, the float is closed rather than left showing an empty
        // card.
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
    private void showFlAd(boolean hasAd, CachedNativeAd cachedAd, boolean showanim) {
        if(activityRef==null || activityRef.get()==null || cachedAd==null){
            animateOut(false);
            return;
        }
        ViewGroup flContainer = cachedAd.getRootView(activityRef.get());
        if (flContainer == null){
            animateOut(false);
            return;
        }
        adShowing = hasAd;
        if(showanim){
            animateIn();
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (bannerAdView2 != null) {
            bannerAdView2.setVisibility(View.GONE);
        }
        if(bannerView != null){
            bannerView.setVisibility(View.GONE);
        }
        if (bannerAdView3 != null) {
            bannerAdView3.setVisibility(View.GONE);
        }

        if (bottomAdView2 != null) {
            bottomAdView2.setVisibility(View.GONE);
        }
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (cardAdView != null) {
            cardAdView.setVisibility(View.GONE);
        }
        if (cardAdView2 != null) {
            cardAdView2.setVisibility(View.GONE);
        }
        if(expressAdView != null){
            expressAdView.setVisibility(View.GONE);
        }
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (bottomAdView != null) {
            bottomAdView.setVisibility(View.GONE);
        }

        if (bottomBannerView == null){
            ViewStub viewStub = rootView.findViewById(R.id.new_bv_float_fl_ad_stub);
            bottomBannerView = viewStub.inflate();
        }

        bottomBannerView.setVisibility(View.VISIBLE);

        FrameLayout adContainer = bottomBannerView.findViewById(R.id.bv_fl_ad_show_ad_contain);
        // Inflated with a null parent, so the layout root's own layout_ attributes are not
        // applied. Every view below is looked up inside flContainer, not bottomBannerView.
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
        PreferencesUtils.getPreferences("SettingThemeNight", false);
        int themeIndex = PreferencesUtils.getPreferences("KeyThemeIndex", 1);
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
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), DisplayUtils.dipToPixel(5f), 0))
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

        txtDesc.setMaxWidth(DisplayUtils.getScreenWidth() - DisplayUtils.dipToPixel(110f));
        if (TextUtils.isEmpty(cachedAd.getTitle())) {
            txtDesc.setText(R.string.book_view_ad_desc);
        } else {
            txtDesc.setText(cachedAd.getTitle());
        }

        // ad img
        FrameLayout gdtVideoContainer = flContainer.findViewById(R.id.ad_fl_native_video);
        gdtVideoContainer.setVisibility(View.GONE);

        ImageView gdImage = flContainer.findViewById(R.id.ad_fl_native_img);
        // Clears the previous image so a stale creative is not shown while the new one loads.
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

            // With mis-touch on, the ad container is added to the click views and made clickable.
            // The only difference from the else branch is flAdContainer.
            List<View> flClickViews = new ArrayList<>();
            flClickViews.add(gdImage);
            flClickViews.add(txtTitle);
            flClickViews.add(adActionBtn);
            flClickViews.add(txtDesc);
            flClickViews.add(flAdContainer);
            flClickViews.add(adCardView);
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

        // The ad-supplied root goes into the float last, after all its children are bound.
        adContainer.removeAllViews();
        adContainer.addView(flContainer);
    }


    /**
     * Bound to the main looper, so the delayed close after a click runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 倒计时5秒逻辑
     */
    private CountDownTimer autoCloseTimer = new CountDownTimer(5 * 1000, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            AdLogger.d("任务完成");
            animateOut(false);
        }
    };
}

package com.welvodor.breader.bookview.view.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.adlog.AdLogger;
import com.welvodor.breader.commonlib.advertisement.adn.utils.AdSplashUtils;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.callback.SplashAdListener;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.model.SplashCacheAd;
import com.welvodor.breader.commonlib.advertisement.rewardvideo.RewardVideoManager;
import com.welvodor.breader.commonlib.advertisement.splash.AdTouchManager;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;
import com.qq.e.ads.nativ.MediaView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FloatAdController {

    private boolean adShowing = false;
    private boolean flipInProgress = false;
    private WeakReference<Activity> activityRef;
    private ViewGroup adContainer;
    private View coverView;

    private View hintAdView;
    private ImageView adImage;
    private TextView hintText;

    private View rootView;
    private View bannerView;
    private View bannerAdView;
    private View actionView;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private View bottomBannerView;
    private View bottomAdView;

    private View adTipView;
    private View bannerAdView2;

    private View bannerAdView3;
    private View adContainerView;
    private TextView adTitleView;
    private TextView adDescView;

    private View bottomAdView2;

    private View expressAdView;

    private View cardAdView;
    private View cardAdView2;

    @SuppressLint("ResourceType")
    private void showFloatNativeAd(boolean showing, final CachedNativeAd cachedNativeAd, boolean autoDismiss) {
        if (activityRef == null || activityRef.get() == null || cachedNativeAd == null) {
            animateOut(false);
            return;
        }
        ViewGroup adContainer = cachedNativeAd.getRootView(activityRef.get());
        if (adContainer == null) {
            animateOut(false);
            return;
        }
        // Set only after the early returns, so a failed show leaves the previous state untouched.
        adShowing = showing;
        // The entry animation runs only when autoDismiss is true.
        if (autoDismiss) {
            animateIn();
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (bannerAdView2 != null) {
            bannerAdView2.setVisibility(View.GONE);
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

        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }

        if (cardAdView != null) {
            cardAdView.setVisibility(View.GONE);
        }

        if (cardAdView2 != null) {
            cardAdView2.setVisibility(View.GONE);
        }

        if (expressAdView != null) {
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

        if (bottomBannerView == null) {
            // A ViewStub can be inflated only once and then leaves the hierarchy, so a second
            // findViewById would return null; the inflated view is kept in this field and reused
            // on later calls.
            bottomBannerView = ((ViewStub)rootView.findViewById(R.id.new_bv_float_fl_ad_stub)).inflate();
        }
        bottomBannerView.setVisibility(View.VISIBLE);

        FrameLayout flAdContainer = bottomBannerView.findViewById(R.id.bv_fl_ad_show_ad_contain);

        // With attachToRoot true, inflate returns adContainer itself, so adView is the ad's root
        // view and the lookups below search the whole container.
        View adView = activityRef.get().getLayoutInflater().inflate(R.layout.new_book_view_float_fl_ad_layout, adContainer, true);

        TextView buttonNew = adView.findViewById(R.id.btn_single_page);
        CardView cardViewNew = adView.findViewById(R.id.bv_fl_ad_card);
        FrameLayout containerFlNew = adView.findViewById(R.id.bv_fl_ad_container);

        AdDeveloperInfoView authorViewNew = cardViewNew.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView privacyViewNew = cardViewNew.findViewById(R.id.float_ad_privacy_view);

        // The developer and privacy rows are reset to hidden on each call and shown again only
        // when the ad carries apk info.
        authorViewNew.setVisibility(View.GONE);
        privacyViewNew.setVisibility(View.GONE);
        if (cachedNativeAd.mApkInfo != null) {
            authorViewNew.setVisibility(View.VISIBLE);
            privacyViewNew.setVisibility(View.VISIBLE);
            authorViewNew.updateFontColor(R.color.white);
            authorViewNew.setData(cachedNativeAd.mApkInfo);
            privacyViewNew.setData(activityRef, cachedNativeAd.mApkInfo);
        }

        shiftViewUp(bottomBannerView, cachedNativeAd.adPosItem);

        // The stored theme index defaults to 1 and indexes floatADTxtColor below, so it must stay
        // within that array's bounds.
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

        // Falls back to the content image when there is no icon; if both are empty, the logo is
        // hidden.
        String url = cachedNativeAd.mIconUrl;
        if (TextUtils.isEmpty(url)) {
            url = cachedNativeAd.mContentImg;
        }
        if (!TextUtils.isEmpty(url)) {
            appLogo.setVisibility(View.VISIBLE);
            // Glide is not given a finished activity; the logo stays visible but unloaded in that
            // case.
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

        // The description is capped at screen width minus 110 dp. For example, a 1080 px screen at
        // density 3 gives 1080 - 330 = 750 px.
        adDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));

        // 广告描述
        if (TextUtils.isEmpty(cachedNativeAd.getTitle())) {
            adDesc.setText(R.string.book_view_ad_desc);
        } else {
            adDesc.setText(cachedNativeAd.getTitle());
        }
        ImageView mainImg = adView.findViewById(R.id.ad_fl_native_img);
        mainImg.setVisibility(View.GONE);

        MediaView videoInfo = adView.findViewById(R.id.gdt_media_view);
        videoInfo.setVisibility(View.GONE);

        FrameLayout flNativeVideo = adView.findViewById(R.id.ad_fl_native_video);
        flNativeVideo.setVisibility(View.VISIBLE);
        resizeLandscapeAd(flNativeVideo);
        // The controller reuses this view, so the previous ad's video is removed before the new
        // one is added.
        flNativeVideo.removeAllViews();
        View videoView = cachedNativeAd.getVideoView(activityRef.get());
        if (videoView != null) {
            flNativeVideo.addView(videoView);
        }

        // 误触开关打开时，容器区域也参与点击
        boolean adSwitch = AdTouchManager.getInstance().couldMisAdTouch(cachedNativeAd.adPosItem);
        updateRewardEntrance(adSwitch);
        // Only when mistouch is allowed is the outer container added to the click views, so taps
        // on the empty card area count as ad clicks.
        if (adSwitch) {
            containerFlNew.setClickable(true);
            cachedNativeAd.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd cn) {
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(cn.adPosItem);
                    // The float is closed 100 ms after a click, not immediately.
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

        // The new ad root replaces whatever the shared container held from the last ad.
        flAdContainer.removeAllViews();
        flAdContainer.addView(adContainer);
    }

    /**
     * Shows a splash-type ad in the float. Pending tasks are cancelled before anything else,
     * including the early-return path.
     */
    private void showSplashAd(boolean showing, final CachedAd cachedAd, boolean autoDismiss) {
        cancelTask();

        if (activityRef == null || activityRef.get() == null || cachedAd == null) {
            animateOut(false);
            return;
        }
        adShowing = showing;
        if (autoDismiss) {
            animateIn();
        }
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }

        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
        }
        if (bannerAdView2 != null) {
            bannerAdView2.setVisibility(View.GONE);
        }
        if (bottomAdView2 != null) {
            bottomAdView2.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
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

        if (adContainerView != null) {
            AdLogger.d("展示广告数据，需要隐藏布局");
            adContainerView.setVisibility(View.GONE);
            // The video left in the other ad layout is detached, not only hidden.
            FrameLayout videoLayout = adContainerView.findViewById(R.id.adx_ad_video);
            videoLayout.removeAllViews();
        }

        if (expressAdView != null) {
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
        if (bannerAdView3 == null) {
            bannerAdView3 = ((ViewStub)rootView.findViewById(R.id.new_bv_float_splash_ad_stub)).inflate();
        }
        bannerAdView3.setVisibility(View.VISIBLE);
        bannerAdView3.findViewById(R.id.book_view_splash_close).setOnClickListener(clickListener);

        AdConfigModel.AdPosItem adPosItem = cachedAd.adPosItem;

        final FrameLayout splashAdContainer = (FrameLayout) bannerAdView3.findViewById(R.id.book_view_splash_ad_container);
        // CardView extends FrameLayout, so the card can be held as a FrameLayout and its params
        // read as FrameLayout.LayoutParams.
        final FrameLayout flBookViewSplashCard = (CardView) bannerAdView3.findViewById(R.id.book_view_splash_card);
        splashAdContainer.removeAllViews();

        // Callers must pass a SplashCacheAd here; any other CachedAd subtype fails this cast.
        SplashCacheAd splashCacheAd = (SplashCacheAd) cachedAd;

        if (actionView != null) {
            actionView.setVisibility(View.GONE);
        }

        // Both casts assume the two views sit inside FrameLayout parents; a different parent type
        // in the layout would throw here.
        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) splashAdContainer.getLayoutParams();
        FrameLayout.LayoutParams splashContainerLp = (FrameLayout.LayoutParams) flBookViewSplashCard.getLayoutParams();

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
        // The card has a fixed 10 dp side margin. Its width, height and vertical margins come from
        // AdSplashUtils and are also applied to the inner container.
        splashContainerLp.leftMargin = ScreenUtils.dipToPixel(10);
        splashContainerLp.rightMargin = ScreenUtils.dipToPixel(10);
        splashContainerLp.bottomMargin = bottomMargin;
        splashContainerLp.height = viewHeight;
        flBookViewSplashCard.setLayoutParams(splashContainerLp);

        // Set before the delayed bind so that onAdClose can tell whether the page turn is still
        // pending; if this flag is cleared before the close callback arrives, the close is
        // ignored.
        flipInProgress = true;

        // The splash view is bound 200 ms later, so resumeTask and backExposure below have already
        // run by the time the ad is attached.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashCacheAd.bindBookSplashView(activityRef.get(), splashAdContainer, adPosItem.getAdPos(), new SplashAdListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger.d("开屏广告关闭中");
                        if(!flipInProgress) {
                            AdLogger.d("页面不可见，开屏广告关闭不用处理翻页");
                            return;
                        }
                        AdLogger.d("开屏广告关闭用处理翻页");
                        animateOut(false);
                    }

                    @Override
                    public void onAdClick() {
                        animateOut(false);
                    }
                });
            }
        }, 200);
        resumeTask();
        RewardVideoManager.getInstance().backExposure();
    }

}

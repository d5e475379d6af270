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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.adlog.AdLogger;
import com.welvodor.breader.commonlib.advertisement.adn.csjad.CsjNativeAd;
import com.welvodor.breader.commonlib.advertisement.cache.AdCacheManager;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.splash.AdTouchManager;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Builds and shows the floating ad layouts (left-right, overlay-window and the per-network
// variants) and routes a cached ad to the matching one. Members used here that are declared
// elsewhere in the class:
// - View.OnClickListener clickListener
// - boolean isVerticalImgOrVideoAd(CachedNativeAd ad)
// - void shiftViewUp(View view, AdInfoBean.AdPosItem item)
// - boolean isLiveAdStyle(CachedNativeAd ad)
// - void reportMistouch(AdInfoBean.AdPosItem item)
// - void resizeImageAd(View view, boolean z1)
// - void resizeByDp(View view, int i1)
// - static void resizeLandscapeAd(View view)
// - void applyFloatBackground(View view, int i1)
// - void showGdtAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showVivoAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showLenovoFloatAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showJdFloatAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showUbixAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showBkBrAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showFloatNativeAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showFlAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showExpressAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showXiaomiAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showNativeAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showCommonAd(boolean adShowing, CachedNativeAd ad, boolean z1)
// - void showSplashAd(boolean adShowing, CachedAd ad, boolean z1)
// - boolean isActivityAlive(Activity activity)
// - void clearAdViews()
// - void animateIn()
// - void animateOut(boolean z1)
// - void updateRewardEntrance(boolean z1)
public class FloatAdController {

    private TranslateAnimation translateAnimation;
    private View adContainerView;
    private LinearLayout bannerLayout;
    private LinearLayout floatLayout;
    private View bannerAdView;
    private View coverView;
    private RelativeLayout floatRootLayout;
    private TextView tipTextView;
    private View bottomAdView;
    private View rootView;

    private boolean adShowing;

    private ImageView adImageView;

    private View adTipView;
    private View bannerAdView2;
    private View hintAdView;
    private View bottomAdView2;
    private View bannerAdView3;
    private CachedNativeAd cachedNativeAd;
    private ViewGroup adParentView;
    private View bannerView;
    private View bottomBannerView;
    private View cardAdView;
    private View cardAdView2;
    private View expressAdView;
    /**
     * Posted runnables run on the UI thread whatever thread delivers the ad click callback, so the
     * views can be touched from them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean timerStarted = false;
    // Hides the float ad once the 5 second task time is over
    private CountDownTimer taskTimer = new CountDownTimer(5000L, 1000L) {
        @Override
        public void onFinish() {
            AdLogger.d("任务完成");
            animateOut(false);
        }

        // Ticks are ignored, so only the end of the 5000 ms countdown has an effect.
        @Override
        public void onTick(long millisUntilFinished) {}
    };
    /**
     * Held weakly so this controller does not keep the activity alive. Every use re-reads get(),
     * and each show method returns early when it is null.
     */
    private WeakReference<Activity> activityRef;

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
    private void showLrAd(boolean drawAd, final CachedNativeAd ad, boolean animate) {
        if (activityRef == null || activityRef.get() == null || ad == null) {
            animateOut(false);
            return;
        }

        // Set only after the early-return check, so a rejected ad leaves the previous flag in
        // place.
        adShowing = drawAd;
        if (animate) {
            animateIn();
        }
        // A null field means that layout was never inflated, so there is nothing to hide.
        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
        }
        if (hintAdView != null) {
            hintAdView.setVisibility(View.GONE);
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
        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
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
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards. Caching the
        // result in cardAdView makes every later call reuse the same views.
        if (cardAdView == null) {
            ViewStub stub = rootView.findViewById(R.id.new_bv_float_lr_ad_stub);
            cardAdView = stub.inflate();
        }
        cardAdView.setVisibility(View.VISIBLE);
        final FrameLayout adContainer = (FrameLayout) cardAdView.findViewById(R.id.bv_lr_ad_container);
        TextView btnDesc = (TextView) cardAdView.findViewById(R.id.btn_single_page);

        CardView cv = (CardView) cardAdView.findViewById(R.id.bv_lr_ad_card);
        AdDeveloperInfoView adDeveloperInfoView = cv.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView adDeveloperPrivacyView = cv.findViewById(R.id.float_ad_privacy_view);

        // The views are reused across ads, so both are reset to GONE first. This keeps an ad
        // without apk info from showing the previous ad's developer details.
        adDeveloperInfoView.setVisibility(View.GONE);
        adDeveloperPrivacyView.setVisibility(View.GONE);
        if (ad.mApkInfo != null) {
            adDeveloperInfoView.setVisibility(View.VISIBLE);
            adDeveloperPrivacyView.setVisibility(View.VISIBLE);

            adDeveloperInfoView.updateFontColor(R.color.white);
            adDeveloperInfoView.setData(ad.mApkInfo);
            adDeveloperPrivacyView.setData(activityRef, ad.mApkInfo);
        }
        final FrameLayout childAdContainer = (FrameLayout) cardAdView.findViewById(R.id.bv_lr_child_ad_container);
        shiftViewUp(childAdContainer, ad.adPosItem);

        PreferenceUtils.getPreferences("SettingThemeNight", false);
        // Defaults to 1. Used below as an index into floatADTxtColor, so the stored value must
        // stay within that array.
        int configThemeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cv, configThemeIndex);

        View closeView = cv.findViewById(R.id.float_lr_ad_close);
        closeView.setOnClickListener(clickListener);
        btnDesc.setText(ad.getBtnDesc());

        ImageView advertiserLogo = (ImageView) cardAdView.findViewById(R.id.advertiser_logo);
        View adLogo = cardAdView.findViewById(R.id.ad_logo);
        View adView = cardAdView.findViewById(R.id.ad_view);
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogo.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(ad.getAdvertiserLogo());

        final ImageView appLogoView = (ImageView) cardAdView.findViewById(R.id.app_logo);
        // Falls back to the content image when there is no icon URL. If both are empty, the logo
        // view is hidden.
        String logoUrl = ad.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = ad.mContentImg;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            appLogoView.setVisibility(View.VISIBLE);
            // Glide refuses to start a load for a destroyed activity, so the load is skipped then
            // and the view keeps whatever it had.
            if (isActivityAlive(activityRef.get())) {
                Glide.with(activityRef.get())
                        .load(logoUrl)
                        .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), ScreenUtils.dipToPixel(5.0f), 0))
                        .into(appLogoView);
            }
        } else {
            appLogoView.setVisibility(View.GONE);
        }

        TextView adTitle = (TextView) cardAdView.findViewById(R.id.ad_title);
        adTitle.setText(ad.mDesc);
        final TextView adDesc = (TextView) cardAdView.findViewById(R.id.ad_desc);

        adTitle.setTextColor(MenuColorConfig.floatADTxtColor[configThemeIndex]);
        adDesc.setTextColor(MenuColorConfig.floatADTxtColor[configThemeIndex]);

        // Screen width minus 110 dp. For example, a 1080 px screen at density 3 gives 1080 - 330 =
        // 750 px.
        adDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110.0f));
        // An empty title falls back to the book_view_ad_desc string.
        if (TextUtils.isEmpty(ad.getTitle())) {
            adDesc.setText(R.string.book_view_ad_desc);
        } else {
            adDesc.setText(ad.getTitle());
        }

        FrameLayout nativeAdContainer = (FrameLayout) cardAdView.findViewById(R.id.ad_lr_native_video);
        // Clears the previous ad's video view and image before this ad is bound, so stale content
        // does not show while loading.
        nativeAdContainer.removeAllViews();
        final ImageView nativeAdImg = (ImageView) cardAdView.findViewById(R.id.ad_lr_native_img);
        nativeAdImg.setImageResource(0);
        if (ad.isNativeVideoAd()) {
            nativeAdImg.setVisibility(View.GONE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            // Vertical videos get a 200 dp size and all others the landscape size.
            if (ad.isVerticalAd()) {
                resizeByDp(nativeAdContainer, 200);
            } else {
                resizeLandscapeAd(nativeAdContainer);
            }
            View videoView = ad.getVideoView(childAdContainer.getContext());
            // If the ad provides no video view, the container stays visible but empty.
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

        // When a mistouch is allowed, the whole outer container is bound and clickable. Otherwise
        // only the inner child container is bound. In the mistouch case a click records the click
        // time, reports the mistouch and hides the float 100 ms later.
        boolean adTouch = AdTouchManager.getInstance().couldMisAdTouch(ad.adPosItem);
        updateRewardEntrance(adTouch);
        if (adTouch) {
            adContainer.setClickable(true);
            ad.bindViewWithLR(activityRef.get(), adContainer, ad.adPosItem.getAdPos());
            // This listener is set after the preload listener that showFloatAd sets on the same
            // ad.
            ad.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(ad.adPosItem);
                    // Hiding is posted to the main handler with a 100 ms delay rather than done
                    // inside the click callback.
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
    private void showOwAd(boolean drawAd, final CachedNativeAd ad, boolean animate) {
        if (activityRef == null || activityRef.get() == null || ad == null) {
            animateOut(false);
            return;
        }

        adShowing = drawAd;
        if (animate) {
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
        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
        }
        if (cardAdView != null) {
            cardAdView.setVisibility(View.GONE);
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
        if (cardAdView2 == null) {
            ViewStub stub = rootView.findViewById(R.id.new_bv_float_ow_ad_stub);
            cardAdView2 = stub.inflate();
        }
        cardAdView2.setVisibility(View.VISIBLE);
        TextView btnDesc = cardAdView2.findViewById(R.id.btn_single_page);

        CardView cv = cardAdView2.findViewById(R.id.bv_ow_ad_card);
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
        FrameLayout childAdContainer = (FrameLayout) cardAdView2.findViewById(R.id.bv_ow_child_ad_container);
        final FrameLayout adContainer = (FrameLayout) cardAdView2.findViewById(R.id.bv_ow_ad_container);

        shiftViewUp(childAdContainer, ad.adPosItem);

        PreferenceUtils.getPreferences("SettingThemeNight", false);
        int configThemeIndex = PreferenceUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cv, configThemeIndex);

        View closeView = cv.findViewById(R.id.float_ow_ad_close);
        closeView.setOnClickListener(clickListener);
        btnDesc.setText(ad.getBtnDesc());

        ImageView advertiserLogo = (ImageView) cardAdView2.findViewById(R.id.advertiser_logo);
        View adLogo = cardAdView2.findViewById(R.id.ad_logo);
        View adView = cardAdView2.findViewById(R.id.ad_view);
        advertiserLogo.setVisibility(View.VISIBLE);
        adLogo.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        advertiserLogo.setImageResource(ad.getAdvertiserLogo());

        final ImageView appLogoView = (ImageView) cardAdView2.findViewById(R.id.app_logo);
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

        TextView adTitle = (TextView) cardAdView2.findViewById(R.id.ad_title);
        adTitle.setText(ad.mDesc);
        final TextView adDesc = (TextView) cardAdView2.findViewById(R.id.ad_desc);

        adTitle.setTextColor(MenuColorConfig.floatADTxtColor[configThemeIndex]);
        adDesc.setTextColor(MenuColorConfig.floatADTxtColor[configThemeIndex]);

        adDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110.0f));
        if (TextUtils.isEmpty(ad.getTitle())) {
            adDesc.setText(R.string.book_view_ad_desc);
        } else {
            adDesc.setText(ad.getTitle());
        }

        ImageView nativeAdImg = cardAdView2.findViewById(R.id.ad_ow_native_img);
        FrameLayout nativeAdContainer = cardAdView2.findViewById(R.id.ad_ow_native_video);
        // Sizing happens before the video/image choice, so the image view is sized even when it
        // ends up hidden.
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
        // Runs for video ads as well, loading into the hidden image view.
        if (isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get())
                    .load(ad.mContentImg)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), 6, 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(nativeAdImg);
        }

        boolean adTouch = AdTouchManager.getInstance().couldMisAdTouch(ad.adPosItem);
        updateRewardEntrance(adTouch);
        if (adTouch) {
            adContainer.setClickable(true);
            // In mistouch mode the outer container joins the click views. The else branch
            // registers only title, image, button and child container.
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
     * Entry point for showing a cached ad. It hides the banner layout and clears earlier ad views
     * before any check, so a null ad or dead activity still clears them. The network checks run in
     * order and the first match wins, so a new network test must go before any branch that would
     * also match it.
     */
    private void showFloatAd(boolean drawAd, final CachedAd ad, boolean animate) {
        AdLogger.d("展示整整的广告" + ad);
        bannerLayout.setVisibility(View.GONE);
        clearAdViews();

        if (activityRef == null || activityRef.get() == null || ad == null) {
            animateOut(false);
        } else {
            if (ad.isSplashAd()) {
                showSplashAd(drawAd, ad, animate);
            } else if (ad.isNativeFeedAd()) {
                CachedNativeAd nativeAd = (CachedNativeAd) ad;
                // Stored only for native feed ads. A splash ad leaves the earlier value in the
                // field.
                cachedNativeAd = nativeAd;
                // A click on any native feed ad starts preloading the next float ad. Some show
                // methods set their own click listener on the same ad afterwards.
                nativeAd.setClickListener(new NativeAdClickListener() {
                    @Override
                    public void onClick(CachedNativeAd ad) {
                        AdCacheManager.getInstance().preloadFloatAdInternal();
                    }
                });
                if (nativeAd.isGDTNativeAd()) {
                    showGdtAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isVIVOAd()) {
                    showVivoAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isLenovoAd()) {
                    showLenovoFloatAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isJDAd()) {
                    showJdFloatAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isUBIXAd()) {
                    showUbixAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isBKBRAd()) {
                    showBkBrAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isBKFlAd()) {
                    // Video ads use the native float layout and big-image ads the fl layout. Other
                    // styles of this network show no layout here.
                    if (nativeAd.isNativeVideoAd()) {
                        showFloatNativeAd(drawAd, nativeAd, animate);
                    } else if (nativeAd.isNativeBigImgAd()) {
                        showFlAd(drawAd, nativeAd, animate);
                    }
                } else if (nativeAd.isBKLrAd()) {
                    showLrAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isBKOWAd()) {
                    showOwAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isMIAd()) {
                    showXiaomiAd(drawAd, nativeAd, animate);
                } else if (nativeAd.isCSJNativeAd()) {
                    // Banner- or draw-rendered CSJ ads choose only between the live and common
                    // layouts. Other CSJ ads use the express layout when a render view exists.
                    if (ad.isBannerRenderingAd() || ad.isDrawRenderingAd()) {
                        if (isLiveAdStyle(nativeAd)) {
                            showNativeAd(drawAd, nativeAd, animate);
                        } else {
                            showCommonAd(drawAd, nativeAd, animate);
                        }
                    } else {
                        // Relies on isCSJNativeAd() meaning the object is a CsjNativeAd. Otherwise
                        // this cast throws ClassCastException.
                        CsjNativeAd csjNativeAd = (CsjNativeAd) nativeAd;
                        if (csjNativeAd.mRenderView != null) {
                            showExpressAd(drawAd, nativeAd, animate);
                        } else {
                            if (isLiveAdStyle(nativeAd)) {
                                showNativeAd(drawAd, nativeAd, animate);
                            } else {
                                showCommonAd(drawAd, nativeAd, animate);
                            }
                        }
                    }
                } else {
                    showCommonAd(drawAd, nativeAd, animate);
                }
            } else {
                // Ads that are neither splash nor native feed are not shown, and the float is
                // hidden.
                animateOut(false);
            }
            // Called for every non-null ad while the activity is alive, including the branch that
            // just hid the float.
            FloatVerticalPageManager.getInstance().displayFloatPage();
        }
    }

}

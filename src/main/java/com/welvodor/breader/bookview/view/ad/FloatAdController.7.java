package com.welvodor.breader.bookview.view.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.splash.AdTouchManager;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one floating ad at a time over the reader. Each show method hides every other ad layout
 * before revealing its own. Layouts are inflated lazily from ViewStubs and cached in these fields.
 * The Activity is held weakly, and each show method stops early once it is gone.
 */
public class FloatAdController {
    private WeakReference<Activity> activityRef;
    private View rootView;

    private ViewGroup adContainer;
    private View coverView;
    private View bottomAdView;
    private View bottomAdView2;
    private View bottomBannerView;
    private boolean adShowing;
    private View hintAdView;
    private View bannerAdView;
    private View bannerAdView2;
    private View bannerAdView3;
    private View bannerView;
    private View adContainerView;
    private View cardAdView;
    private View cardAdView2;
    private View expressAdView;
    private View adTipView;
    private TextView hintText;
    private TranslateAnimation slideAnimation;
    private FrameLayout adFrameLayout;
    private ImageView adImage;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * delivers the click callback.
     */
    private Handler mainHandler=new Handler(Looper.getMainLooper());


    @SuppressLint("ResourceType")
    private void showUbixAd(boolean isNight, CachedNativeAd adItem, boolean showPagFlag) {
        if (activityRef == null || activityRef.get() == null)
            return;
        if (adItem == null)
            return;
        adShowing = isNight;
        if (showPagFlag) {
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
        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (bottomAdView != null) {
            bottomAdView.setVisibility(View.GONE);
        }

        // A ViewStub can be inflated only once, because inflate() replaces it in the hierarchy. A
        // second lookup would return null, so the inflated view is cached and the stub is used
        // only on the first call.
        if (bannerAdView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.new_bv_float_ubix_ad_stub);
            bannerAdView = viewStub.inflate();
        }
        bannerAdView.setVisibility(View.VISIBLE);
        FrameLayout ubixContainer = bannerAdView.findViewById(R.id.bv_ubix_ad_container);
        // Inflated with no parent, so nothing here attaches it. It is handed to bindViewWithUBIX
        // below.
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

        // The theme index, default 1, is used directly as an index into floatADTxtColor. Any
        // stored value must be a valid index into that array, or an ArrayIndexOutOfBoundsException
        // is thrown.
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
        // Falls back to the content image when there is no icon. If both are empty, the logo keeps
        // its layout default.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = adItem.mContentImg;
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            appLogo.setVisibility(View.VISIBLE);
            // Glide.with throws for a destroyed Activity, so the load is skipped once the activity
            // is no longer alive.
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
        // Leaves 110dp for the logo and margins. For example, on a 1080px-wide screen at density 3
        // the limit is 1080 - 330 = 750px.
        bvUbixAdDesc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));
        if (TextUtils.isEmpty(adItem.getTitle())) {
            bvUbixAdDesc.setText(R.string.book_view_ad_desc);
        } else {
            bvUbixAdDesc.setText(adItem.getTitle());
        }

        ImageView adImage = adChildView.findViewById(R.id.ubix_ad_img);

        adFrameLayout = adChildView.findViewById(R.id.ubix_ad_video);

        View videoAdView = adItem.getVideoView(adFrameLayout);
        // Falls back to the static image when the ad is not a video or the SDK returns no video
        // view.
        if (!adItem.isNativeVideoAd() || videoAdView == null) {
            adImage.setVisibility(View.VISIBLE);
            adFrameLayout.setVisibility(View.GONE);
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
            // A View can have only one parent, and addView throws IllegalStateException if it is
            // still attached elsewhere. So it is detached from any earlier container first.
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
            ViewGroup.LayoutParams adFroceContainLayoutParams = bvUbixChildAdContainer.getLayoutParams();
            adFroceContainLayoutParams.height = ScreenUtils.getScreenHeight();
            bvUbixChildAdContainer.setLayoutParams(adFroceContainLayoutParams);
            adItem.bindViewWithUBIX(activityRef.get(), clickViews, ubixContainer, adChildView, adItem.adPosItem.getAdPos());
            adItem.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd cachedNativeAd) {
                    // The click time is recorded before reporting, so the next couldMisAdTouch
                    // check sees this click.
                    AdTouchManager.getInstance().updateClickTime();
                    reportMistouch(cachedNativeAd.adPosItem);
                    // The dismiss is posted 100 ms later instead of running inside the SDK click
                    // callback.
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
            // Outside mis-touch mode the force container is left out of clickViews and made
            // non-clickable. Only the button, image, video and text row start the ad.
            bvUbixChildAdContainer.setClickable(false);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(btnSinglePage);
            clickViews.add(adImage);
            clickViews.add(adFrameLayout);
            clickViews.add(linearLayout);
            ViewGroup.LayoutParams adFroceContainLayoutParams = bvUbixChildAdContainer.getLayoutParams();
            adFroceContainLayoutParams.height = ScreenUtils.getScreenHeight();
            bvUbixChildAdContainer.setLayoutParams(adFroceContainLayoutParams);
            FrameLayout touchView = adItem.bindViewWithUBIX(activityRef.get(), clickViews, ubixContainer, adChildView, adItem.adPosItem.getAdPos());
            // The touch view consumes every event by returning true, so taps never reach the page
            // below. ACTION_UP in the left half calls animateOut(true) and in the right half
            // animateOut(false). With integer division, on a 1080px screen x < 540 counts as left.
            if (touchView != null) {
                touchView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_UP:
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
                // Without a touch view there is no way to dismiss by tapping, so the ad is closed
                // at once.
                animateOut(false);
            }
        }
    }

    /**
     * 展示book vivo广告
     */
    @SuppressLint("ResourceType")
    private void showVivoAd(boolean isNight, CachedNativeAd adItem, boolean showPagFlag) {
        if (activityRef == null || activityRef.get() == null) {
            animateOut(false);
            return;
        }
        if (adItem == null) {
            animateOut(false);
            return;
        }
        adShowing = isNight;
        if (showPagFlag) {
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

        if (bottomBannerView != null) {
            bottomBannerView.setVisibility(View.GONE);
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

        // Same one-shot ViewStub rule as for the UBIX layout: inflate only on first use, then
        // reuse the view.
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
        // The offset is derived from the ad position item, so it is applied on every call rather
        // than only when first inflated.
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
            // Hidden explicitly because the reused view may still show the previous ad's logo.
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
        // The video view is always sized as landscape. The image is sized by its orientation
        // further down.
        resizeLandscapeAd(bvVivoNativeVideo);
        ImageView bvVivoNativeImage = hintAdView.findViewById(R.id.ad_vivo_native_img);
        // Clears the previous ad's bitmap before the new load. If the load is skipped or slow, the
        // old creative does not show under the new text.
        bvVivoNativeImage.setImageResource(0);
        if (adItem.isNativeVideoAd()) {
            bvVivoNativeVideo.setVisibility(View.VISIBLE);
            bvVivoNativeImage.setVisibility(View.GONE);
        } else {
            bvVivoNativeVideo.setVisibility(View.GONE);
            bvVivoNativeImage.setVisibility(View.VISIBLE);

            // Vertical creatives get the portrait size and all others the landscape size. This
            // must run before the Glide load so the target has its final size.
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
        // In mis-touch mode the ad is bound to the outer container, which is made clickable so the
        // larger area triggers the ad. The click then dismisses the float after 100 ms.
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
            // Otherwise the outer container is made non-clickable and only the child container is
            // bound. No dismiss listener is set here, so closing is left to the close button.
            vivoNativeAdContainer.setClickable(false);
            adItem.bindViewWithVIVO(activityRef.get(), bvUbixChildAdContainer, bvVivoNativeVideo, adItem.adPosItem.getAdPos());
        }
    }

}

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ScreenUtils;
import com.lenovo.sdk.ads.nativ.LXNativeRenderData;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.adn.lxad.LenovoNativeAd;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.splash.AdTouchManager;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FloatAdController {
    private WeakReference<Activity> activityRef;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private View rootView;
    private View coverView;

    private boolean adShowing;
    private View adContainerView;

    private VideoView adVideoView;
    private ImageView adImage;
    private TextView hintText;
    private View adTipView;
    private ViewGroup adContainer;
    private View bannerAdView, bottomAdView, bannerAdView2,hintAdView,bannerAdView3,bottomAdView2,bottomBannerView;
    private View bannerView, cardAdView, cardAdView2,expressAdView;
    private TranslateAnimation slideAnimation;

    @SuppressLint("ResourceType")
    private void showJdFloatAd(boolean touched,CachedNativeAd adInfo, boolean showAnim) {
        // Returns before touching any state, so adShowing keeps its old value when the activity is
        // gone or adInfo is null.
        if (activityRef == null || activityRef.get() == null || adInfo == null) {
            return;
        }

        // adShowing mirrors the touched flag and is set before the slide-in starts.
        adShowing = touched;
        if (showAnim) {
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
        if (bottomBannerView != null){
            bottomBannerView.setVisibility(View.GONE);
        }
        if (cardAdView != null) {
            cardAdView.setVisibility(View.GONE);
        }
        if (cardAdView2 != null) {
            cardAdView2.setVisibility(View.GONE);
        }
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
        if (expressAdView != null){
            expressAdView.setVisibility(View.GONE);
        }

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }

        if (bottomAdView != null) {
            bottomAdView.setVisibility(View.GONE);
        }
        // A ViewStub can be inflated only once, so the inflated view is cached in the field and
        // reused. rootView must be set before the first call.
        if (bannerView == null) {
            ViewStub bannerStub = rootView.findViewById(R.id.new_bv_float_jd_ad_stub);
            bannerView = bannerStub.inflate();
        }

        bannerView.setVisibility(View.VISIBLE);

        FrameLayout bannerContainer = bannerView.findViewById(R.id.bv_jd_ad_container);
        // Inflated with a null parent, so the layout's root params are not applied until it is
        // added to bannerContainer.
        ViewGroup bannerChildView = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.new_book_view_float_jd_child_ad_layout, null);

        FrameLayout forceAdContainer = bannerChildView.findViewById(R.id.bv_jd_child_force_ad_container);
        TextView forceClose = bannerChildView.findViewById(R.id.btn_single_page);
        LinearLayout linearLayout = bannerChildView.findViewById(R.id.bv_jd_child_ad_linear);
        shiftViewUp(linearLayout, adInfo.adPosItem);

        CardView bannerAdCard = bannerChildView.findViewById(R.id.bv_jd_ad_card);
        AdDeveloperInfoView authorView = bannerAdCard.findViewById(R.id.float_ad_author_view);
        AdDeveloperPrivacyView privacyView = bannerAdCard.findViewById(R.id.float_ad_privacy_view);

        // The developer info and privacy rows default to hidden and appear only when mApkInfo is
        // present.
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

        // The theme index defaults to 1. It indexes MenuColorConfig.floatADTxtColor below, so it
        // must stay within that array.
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
            // The advertiser mark is forced to a 15 dp square whatever the layout declares.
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

        // Falls back to the content image when there is no icon. If both are empty, appLogo keeps
        // its layout visibility and nothing is loaded.
        String logoUrl = adInfo.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = adInfo.mContentImg;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            appLogo.setVisibility(View.VISIBLE);
            // Glide bound to a destroyed activity throws, so the load is skipped when the activity
            // is no longer alive.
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

        // Example: a 1080 px screen at density 3 gives 1080 - 330 = 750 px max width.
        desc.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dipToPixel(110));
        if (TextUtils.isEmpty(adInfo.getTitle())) {
            desc.setText(R.string.book_view_ad_desc);
        } else {
            desc.setText(adInfo.getTitle());
        }
        ImageView contentImage = bannerChildView.findViewById(R.id.jd_ad_img);
        adVideoView = bannerChildView.findViewById(R.id.jd_ad_video);
        // Clears any image the layout assigned before the ad content is loaded.
        contentImage.setImageResource(0);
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

        // The same flag picks the binding mode below and is passed to updateRewardEntrance.
        boolean couldMisTouch = AdTouchManager.getInstance().couldMisAdTouch(adInfo.adPosItem);
        updateRewardEntrance(couldMisTouch);

        // In mis-touch mode both listeners are cleared and the whole card is handed to the ad SDK.
        // A tap then records the click time, reports the mis-touch and hides the card.
        if (couldMisTouch) {
            bannerChildView.setOnClickListener(null);
            bannerChildView.setOnTouchListener(null);
            adInfo.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd adInfo) {
                    // 记录广告点击时间
                    AdTouchManager.getInstance().updateClickTime();
                    // 上报误点数据
                    reportMistouch(adInfo.adPosItem);
                    // The hide is posted to the main looper and runs 100 ms after the click
                    // callback returns, not inside it.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    }, 100);
                }


            });
            List<View> views = new ArrayList<>();
            // forceAdContainer is registered as a click view only in this branch. That is the one
            // difference from the list in the else branch.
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
            // The click list is stored on the child under id_common_click_btn_list only in this
            // branch. The mis-touch branch does not set it.
            bannerChildView.setTag(R.id.id_common_click_btn_list, views);
            //绑定广告视图
            adInfo.bindViewWithJD(activityRef.get(),bannerChildView, adVideoView, views, adInfo.adPosItem.getAdPos());
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerChildView);
            // Returning true consumes every event, ACTION_DOWN included, so this view receives the
            // rest of the gesture. Only ACTION_UP acts. A lift on the left half calls
            // animateOut(true); anywhere else calls animateOut(false).
            bannerChildView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // getX() is relative to this view but is compared with half the screen
                        // width. With integer division a 1080 px screen splits at x = 540.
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
    private void showLenovoFloatAd(boolean touched,CachedNativeAd adInfo, boolean showAnim) {
        if (activityRef == null || activityRef.get() == null || adInfo == null) {
            return;
        }

        adShowing = touched;
        if (showAnim) {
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
        if (bannerView!=null){
            bannerView.setVisibility(View.GONE);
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
        // Inflated once and cached, as the stub can be inflated only a single time.
        if (bottomAdView2 == null) {
            ViewStub bottomStub = rootView.findViewById(R.id.new_bv_float_lenovo_ad_stub);
            bottomAdView2 = bottomStub.inflate();
        }

        bottomAdView2.setVisibility(View.VISIBLE);

        FrameLayout bottomContainer = bottomAdView2.findViewById(R.id.bv_lenovo_ad_container);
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
                // The request uses the app-wide context rather than the activity, so it is not
                // tied to the activity lifecycle.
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
        // Cleared and both views made visible before the branch below chooses between video and
        // image.
        flLenovoVideo.removeAllViews();
        ImageView lenovoAdImg = bottomChildView.findViewById(R.id.lenovo_ad_img);
        lenovoAdImg.setImageResource(0);
        flLenovoVideo.setVisibility(View.VISIBLE);
        lenovoAdImg.setVisibility(View.VISIBLE);
        if (adInfo.isNativeVideoAd()) {

            // A video ad may still return no view. In that case the static content image is shown
            // instead.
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
            // The cast requires adInfo to be the subclass named here. Any other CachedNativeAd
            // throws ClassCastException before anything is bound.
            LXNativeRenderData lxNativeRenderData = ((LenovoNativeAd) adInfo).getLxNativeData();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    0, 0);
            // With no render data, the container keeps its previous content and the child built
            // above is never attached. The same holds in the else branch.
            if (lxNativeRenderData != null) {
                View bindView = lxNativeRenderData.bindAdToView(bottomChildView, bottomViews, layoutParams);
                bottomContainer.removeAllViews();
                bottomContainer.addView(bindView);
            }

           // Called after bindAdToView and before the click listener is set. In the else branch
           // the order is reversed: listener first, this call last.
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
                // The wrapper returned by bindAdToView is made non-clickable. Taps on the card are
                // then decided by the touch listener set below.
                bindView.setClickable(false);
                bottomContainer.removeAllViews();
                bottomContainer.addView(bindView);

            }
            // Same half-screen rule as the touch listener on the other card. ACTION_UP left of
            // screen width / 2 slides out with true, otherwise with false.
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
            adInfo.bindViewWithLenovo(activityRef.get(),adInfo.adPosItem.getAdPos());
        }
    }
}

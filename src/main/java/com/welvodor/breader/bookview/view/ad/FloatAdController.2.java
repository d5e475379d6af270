package com.welvodor.breader.bookview.view.ad;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.colossus.common.utils.SharedPreferencesUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.bookview.view.menuView.MenuColorConfig;
import com.welvodor.breader.commonlib.advertisement.adlog.AdLogger;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.splash.AdTouchManager;
import com.welvodor.breader.commonlib.utils.RoundedCornersTransformation;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperInfoView;
import com.welvodor.breader.commonlib.view.widget.AdDeveloperPrivacyView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮广告控制器
 */
public class FloatAdController {


    private View rootView;                      // 根视图，用于查找各种ViewStub
    private View bannerAdView;
    private View bannerAdView2;                 // 广点通悬浮广告视图
    private View bannerAdView3;
    private View bottomAdView2;
    private View hintAdView;
    private View bannerView;
    private View bottomBannerView;
    private View cardAdView;
    private View cardAdView2;
    private View adContainerView;               // 自有(BKBR)悬浮广告视图
    private View expressAdView;
    private View coverView;
    private View adTipView;
    private View bottomAdContainer;
    private ViewGroup adContainer;

    /**
     * Mode recorded by the last show call and read when the reward callback closes the float.
     */
    private boolean adShowing;
    private boolean closing;
    private boolean isShowing = false;
    private FloatAdListener adListener;         // 广告任务完成回调
    private WeakReference<Activity> activityRef;// 当前阅读页Activity实例的弱引用
    private ImageView adImage;
    private TranslateAnimation slideAnimation;
    private TextView hintText;


    /**
     * Bound to the main looper so delayed closes posted from ad callbacks always run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 展示悬浮广告
     *
     * @param isNeedAnimal    记录到 adShowing，关闭广告时使用
     * @param ad              广告
     * @param needAnim        是否需要进入动画
     */
    @SuppressLint("ResourceType")
    private void showFloatAd(boolean isNeedAnimal, CachedNativeAd ad, boolean needAnim) {

        // 弱引用判空
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        if (ad == null) {
            return;
        }

        // Stored rather than passed along because the reward callback reads it later, when the
        // float closes. A later show call overwrites it before that callback fires.
        adShowing = isNeedAnimal;

        // 广告进入动画
        if (needAnim) {
            animateIn();
        }

        // Only one float style may be visible at a time. Every other ad view is hidden first. Each
        // is null until its stub has been inflated, hence the checks.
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

        if (adTipView != null) {
            adTipView.setVisibility(View.GONE);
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

        if (bottomAdContainer != null) {
            bottomAdContainer.setVisibility(View.GONE);
        }

        if(adContainerView == null){
            // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so a
            // second lookup by the stub id would return null. The inflated view is therefore
            // cached in this field and reused for every later ad.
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
        if (ad != null && ad.mApkInfo != null){
            authorView.setVisibility(View.VISIBLE);
            privacyView.setVisibility(View.VISIBLE);
            authorView.updateFontColor(R.color.white);
            authorView.setData(ad.mApkInfo);
            // The privacy view receives the weak reference itself, not the activity it holds.
            privacyView.setData(activityRef, ad.mApkInfo);
        }

        SharedPreferencesUtils.getPreferences("SettingThemeNight", false);
        // The theme index defaults to 1 and is used directly as an index into floatADTxtColor. A
        // stored value outside that array's range would throw.
        int ordinal = SharedPreferencesUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cardView, ordinal);
        cardView.findViewById(R.id.float_bkbr_ad_close).setOnClickListener(clickListener);

        actionBtn.setText(ad.getBtnDesc());
        ImageView platformIcon = adContainerView.findViewById(R.id.advertiser_logo);
        View noAdTip = adContainerView.findViewById(R.id.ad_logo);
        View adTip = adContainerView.findViewById(R.id.ad_view);
        platformIcon.setVisibility(View.VISIBLE);
        noAdTip.setVisibility(View.VISIBLE);
        adTip.setVisibility(View.VISIBLE);
        platformIcon.setImageResource(ad.getAdvertiserLogo());

        ImageView imgLogo = adContainerView.findViewById(R.id.app_logo);
        String logoUrl = ad.mIconUrl;
        // When the ad has no icon URL, its content image is used as the logo. The logo load is
        // skipped only when both are empty.
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = ad.mContentImg;
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            imgLogo.setVisibility(View.VISIBLE);
            // Glide is started only while the activity is alive. Calling Glide.with on a destroyed
            // activity throws.
            if (isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get()).load(logoUrl)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), DisplayUtils.dipToPixel(5), 0))
                    .into(imgLogo);
            }
        }

        TextView title = adContainerView.findViewById(R.id.ad_title);
        title.setText(ad.mDesc);
        TextView desc = adContainerView.findViewById(R.id.ad_desc);
        title.setTextColor(MenuColorConfig.floatADTxtColor[ordinal]);
        desc.setTextColor(MenuColorConfig.floatADTxtColor[ordinal]);
        // Reserves 110 dp beside the description. For example, a 1080 px wide screen at density 3
        // gives 1080 - 330 = 750 px.
        int maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPixel(110);
        desc.setMaxWidth(maxWidth);
        if (TextUtils.isEmpty(ad.getTitle())) {
            desc.setText(R.string.book_view_ad_desc);
        } else {
            desc.setText(ad.getTitle());
        }

        final ImageView adImage = adContainer.findViewById(R.id.br_ad_img);
        // Clears the previous ad's image, because the view is reused and the new load below is
        // asynchronous or may be skipped.
        adImage.setImageResource(0);
        adImage.setVisibility(View.VISIBLE);
        if (isVerticalImgOrVideoAd(ad)) {
            resizeImageAd(adImage, true);
        } else {
            resizeLandscapeAd(adImage);
        }

        ad.setClickListener(new NativeAdClickListener() {
            @Override
            public void onClick(CachedNativeAd ad) {
            }

            @Override
            public void onAdRewardSuceess() {
                // The flag is set before the exit animation starts, so anything checking it during
                // the animation sees the float as closing.
                closing = true;
                // Uses the adShowing value recorded by the most recent show call, not the one in
                // effect when this listener was set.
                animateOut(adShowing);

                if (adListener != null) {
                    adListener.taskFinish();
                }
            }
        });

        boolean isMisTouch = AdTouchManager.getInstance().couldMisAdTouch(ad.adPosItem);
        updateRewardEntrance(isMisTouch);
        // In mistouch mode the whole container is made clickable and added to the bound views, so
        // a tap anywhere on the float counts as an ad click. Otherwise only the inner layout is
        // bound and the outer container is not clickable.
        if (isMisTouch) {
            adContainer.setClickable(true);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(actionBtn);
            clickableViews.add(adImage);
            clickableViews.add(adLinear);
            clickableViews.add(adVideoFrame);
            clickableViews.add(adContainer);
            ad.bindViewWithBKBR(activityRef.get(), adContainer, clickableViews, ad.adPosItem.getAdPos());

            ad.setClickListener(new NativeAdClickListener() {
                @Override
                public void onClick(CachedNativeAd ad) {
                    AdTouchManager.getInstance().updateClickTime();

                    reportMistouch(ad.adPosItem);

                    // The close is posted through the main-looper handler, so it runs on the UI
                    // thread 100 ms after the click. The float then slides out without an exit
                    // flag.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateOut(false);
                        }
                    },100);
                }
            });
        } else {
            adContainer.setClickable(false);

            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(actionBtn);
            clickableViews.add(adImage);
            clickableViews.add(adVideoFrame);
            clickableViews.add(adLinear);

            ad.bindViewWithBKBR(activityRef.get(), adLinear, clickableViews, ad.adPosItem.getAdPos());
        }

        // Drops any video view left from an earlier ad before a new one can be added. Otherwise
        // videos would stack in the frame.
        adVideoFrame.removeAllViews();
        if (ad.isNativeVideoAd()) {
            View videoView = ad.getVideoView(activityRef.get());
            AdLogger.d("videoView:" + videoView);
            if (videoView != null) {
                // The image is hidden only when the ad actually returns a video view. A null video
                // view leaves the image visible but with no image loaded.
                adVideoFrame.setVisibility(View.VISIBLE);
                adImage.setVisibility(View.GONE);

                adVideoFrame.addView(videoView);
            }
        } else {
            adVideoFrame.setVisibility(View.GONE);
            adImage.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
            // The content image uses a 6 px radius on the top corners only, passed as raw pixels.
            // The logo above uses dipToPixel(5), for example 15 px at density 3.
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
     * @param isNeedAnimal    记录到 adShowing，关闭广告时使用
     * @param ad              广告
     * @param needAnim        是否需要进入动画
     */
    @SuppressLint("ResourceType")
    private void showGdtAd(boolean isNeedAnimal, CachedNativeAd ad, boolean needAnim) {

        // 弱引用或广告为空时直接关闭
        if (activityRef == null || activityRef.get() == null || ad == null) {
            // Unlike showFloatAd, a missing activity or ad here closes the float instead of
            // returning with the current views untouched.
            animateOut(false);
            return;
        }

        adShowing = isNeedAnimal;

        // 广告进入动画
        if (needAnim) {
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

        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }

        if (expressAdView != null) {
            expressAdView.setVisibility(View.GONE);
        }

        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }

        if (bottomAdContainer != null) {
            bottomAdContainer.setVisibility(View.GONE);
        }

        if(bannerAdView2 == null){
            // Inflated once and cached for the same reason as the self-operated float view. Later
            // calls reuse the same views, so every field below must be reset for each ad.
            bannerAdView2 = ((ViewStub) rootView.findViewById(R.id.new_bv_float_gdt_ad_stub)).inflate();
        }
        bannerAdView2.setVisibility(View.VISIBLE);

        NativeAdContainer adContainer = bannerAdView2.findViewById(R.id.bv_gdt_ad_container);
        final TextView actionBtn = bannerAdView2.findViewById(R.id.btn_single_page);
        final CardView cardView = bannerAdView2.findViewById(R.id.bv_gdt_ad_card);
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
        final LinearLayout adLinear = bannerAdView2.findViewById(R.id.bv_gdt_ad_linear);
        shiftViewUp(adLinear, ad.adPosItem);

        int ordinal = SharedPreferencesUtils.getPreferences("KeyThemeIndex", 1);
        applyFloatBackground(cardView, ordinal);
        cardView.findViewById(R.id.float_gdt_ad_close).setOnClickListener(clickListener);

        actionBtn.setText(ad.getBtnDesc());
        ImageView platformIcon = bannerAdView2.findViewById(R.id.advertiser_logo);
        View noAdTip = bannerAdView2.findViewById(R.id.ad_logo);
        View adTip = bannerAdView2.findViewById(R.id.ad_view);
        platformIcon.setVisibility(View.VISIBLE);
        noAdTip.setVisibility(View.VISIBLE);
        adTip.setVisibility(View.VISIBLE);
        platformIcon.setImageResource(ad.getAdvertiserLogo());

        ImageView imgLogo = bannerAdView2.findViewById(R.id.app_logo);
        String logoUrl = ad.mIconUrl;
        if (TextUtils.isEmpty(logoUrl)) {
            logoUrl = ad.mContentImg;
        }

        if (!TextUtils.isEmpty(logoUrl)) {
            imgLogo.setVisibility(View.VISIBLE);
            if (isActivityAlive(activityRef.get())) {
            Glide.with(activityRef.get()).load(logoUrl)
                    .transform(new RoundedCornersTransformation(activityRef.get().getApplicationContext(), DisplayUtils.dipToPixel(5), 0))
                    .into(imgLogo);
            }
        } else {
            // Without an icon or content image, the GDT logo view is hidden so no stale image from
            // a reused view stays visible.
            imgLogo.setVisibility(View.GONE);
        }

        TextView title = bannerAdView2.findViewById(R.id.ad_title);
        title.setText(ad.mDesc);
        TextView desc = bannerAdView2.findViewById(R.id.ad_desc);
        title.setTextColor(MenuColorConfig.floatADTxtColor[ordinal]);
        desc.setTextColor(MenuColorConfig.floatADTxtColor[ordinal]);
        int maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPixel(110);
        desc.setMaxWidth(maxWidth);
        if (TextUtils.isEmpty(ad.getTitle())) {
            desc.setText(R.string.book_view_ad_desc);
        } else {
            desc.setText(ad.getTitle());
        }

        // The video view is always sized as landscape. The image is sized by orientation only in
        // the non-video branch below.
        MediaView videoView = bannerAdView2.findViewById(R.id.ad_gdt_native_video);
        resizeLandscapeAd(videoView);

        final ImageView adImage = bannerAdView2.findViewById(R.id.ad_gdt_native_img);

        adImage.setImageResource(0);
        // The image list is handed to the GDT binding together with the video view and the
        // clickable views.
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(adImage);

        if (ad.isNativeVideoAd()) {
            // Video and image are mutually exclusive: exactly one of the two is visible after this
            // branch.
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

        View clickWrapper = bannerAdView2.findViewById(R.id.bv_gdt_ad_click_wrapper);

        boolean isMisTouch = AdTouchManager.getInstance().couldMisAdTouch(ad.adPosItem);
        updateRewardEntrance(isMisTouch);
        // Mistouch mode binds the whole card and the click wrapper. The normal mode binds only the
        // inner layout, and the wrapper is made non-clickable.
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

}

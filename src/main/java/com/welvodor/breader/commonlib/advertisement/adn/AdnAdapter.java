/*
 * The contract each ad network adapter fulfils. The adapter is set up with init and the network's
 * app id, then each call fetches or attaches one format for a configured position and reports
 * through that format's callback. Splash and banner ads go straight into a given container; the
 * other formats hand back a loaded ad. onAppExit and getFragment round out the lifecycle.
 */
package com.welvodor.breader.commonlib.advertisement.adn;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.callback.AdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.callback.BannerAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.DrawFeedAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.NativeExpressAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.SplashAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.VideoAdCallback;

/**
 * An ad network adapter: NativeAdManager hands it the positions whose advertiser it serves.
 */
public interface AdnAdapter {
    void attachSplashView(Activity activity, AdConfigModel.AdPosItem adPosItem, ViewGroup adContainer, String userId, SplashAdCallback listener);

    void fetchInterstitialFullAd(Activity activity, AdConfigModel.AdPosItem adPosItem, AdFetchCallback callback);

    void fetchDrawFeedAd(Activity activity, AdConfigModel.AdPosItem adPosItem, DrawFeedAdCallback callback);

    void fetchNativeAd(Context context, AdConfigModel.AdPosItem adPosItem, AdFetchCallback callback);

    void fetchNativeExpressAd(Context context, AdConfigModel.AdPosItem adPosItem, NativeExpressAdCallback callback);

    void attachBannerView(Activity activity, AdConfigModel.AdPosItem adPosItem, ViewGroup adContainer, BannerAdCallback callback);

    void onAppExit();

    /**
     * Called with the network's app id before any fetch; returns whether setup succeeded.
     */
    boolean init(Context context, String appId);

    void fetchFullScreenVideoAd(Activity activity, AdConfigModel.AdPosItem adPosItem, boolean needOpen, VideoAdCallback callback);

    /**
     * With immediately set, an adapter may show the video itself once it is cached instead of
     * returning it; LenovoAdImpl does so.
     */
    void fetchRewardVideoAd(Activity activity, AdConfigModel.AdPosItem adPosItem, boolean immediately, VideoAdCallback callback);

    /**
     * May return null, as LenovoAdImpl does.
     */
    Fragment getFragment(long appId, AdnFragmentParams extraParams);
}

package com.welvodor.breader.commonlib.a;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welvodor.breader.commonlib.a.f0.c_2;
import com.welvodor.breader.commonlib.a.f0.d_2;
import com.welvodor.breader.commonlib.a.f0.e_2;
import com.welvodor.breader.commonlib.a.f0.f_2;
import com.welvodor.breader.commonlib.a.f0.k;
import com.welvodor.breader.commonlib.a.f0.m;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;

/**
 * An ad network adapter: NativeAdManager hands it the positions whose advertiser it serves.
 */
public interface t {
    void attachSplashView(Activity activity, AdConfigModel.AdPosItem adPosItem, ViewGroup adContainer, String userId, k listener);

    void fetchInterstitialFullAd(Activity activity, AdConfigModel.AdPosItem adPosItem, f_2 callback);

    void fetchDrawFeedAd(Activity activity, AdConfigModel.AdPosItem adPosItem, d_2 callback);

    void fetchNativeAd(Context context, AdConfigModel.AdPosItem adPosItem, f_2 callback);

    void fetchNativeExpressAd(Context context, AdConfigModel.AdPosItem adPosItem, e_2 callback);

    void attachBannerView(Activity activity, AdConfigModel.AdPosItem adPosItem, ViewGroup adContainer, c_2 callback);

    void onAppExit();

    boolean init(Context context, String appId);

    void fetchFullScreenVideoAd(Activity activity, AdConfigModel.AdPosItem adPosItem, boolean needOpen, m callback);

    void fetchRewardVideoAd(Activity activity, AdConfigModel.AdPosItem adPosItem, boolean immediately, m callback);

    Fragment getFragment(long appId, w extraParams);
}

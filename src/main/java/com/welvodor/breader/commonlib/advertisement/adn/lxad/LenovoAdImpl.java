/*
 * Connects the network's SDK to the adapter contract. fetchNativeAd loads a template feed and
 * wraps each returned provider as a LenovoNativeAd. fetchRewardVideoAd loads a reward video and
 * relays each SDK event to both the caller's callback and the LenovoRewardVideoAd it created. Both
 * fetches need a live Activity, taken from the argument or from the top of the activity stack.
 * Both build their slot from the app id stored by init and the position's code id.
 */
package com.welvodor.breader.commonlib.advertisement.adn.lxad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lenovo.sdk.ads.AdEvent2;
import com.lenovo.sdk.ads.AdListener;
import com.lenovo.sdk.ads.AdProvider;
import com.lenovo.sdk.ads.AdSlot;
import com.lenovo.sdk.ads.RewardVideoAd;
import com.lenovo.sdk.ads.TemplateFeedAd;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.external.ActivityStack;
import com.welvodor.breader.commonlib.advertisement.adn.AdnAdapter;
import com.welvodor.breader.commonlib.advertisement.adn.AdnFragmentParams;
import com.welvodor.breader.commonlib.advertisement.adn.BaseAdnAdapter;
import com.welvodor.breader.commonlib.advertisement.callback.AdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.callback.BannerAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.DrawFeedAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.NativeExpressAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.SplashAdCallback;
import com.welvodor.breader.commonlib.advertisement.callback.VideoAdCallback;

/**
 * Ad adapter for the Lenovo positions: feed ads through TemplateFeedAd and reward videos through
 * RewardVideoAd, both served by com.dm.sdk. Other formats fail at once.
 */
public class LenovoAdImpl extends BaseAdnAdapter implements AdnAdapter {
    /**
     * Stays empty until init runs, so fetches made before then build their slots with an empty app
     * id.
     */
    private String appId = "";

    @Override
    public boolean init(Context context, String appId) {
        // A null id is stored as empty, so AdSlot never receives null; init always reports
        // success.
        this.appId = appId == null ? "" : appId;
        return true;
    }

    @Override
    public void fetchNativeAd(Context context, final AdConfigModel.AdPosItem adPosItem, final AdFetchCallback callback) {
        Activity activity = activityOf(context);
        // Without an activity, the failure is reported at once with code -1 and no request is
        // made.
        if (activity == null) {
            callback.onFetchFail(-1, "no activity", adPosItem);
            return;
        }
        new TemplateFeedAd(activity, new AdSlot(appId, adPosItem.adCodeId), new AdListener() {
            @Override
            public void onEvent(AdEvent2 event) {
                // Event type 101 with ads hands each provider to the callback as a separate ad, so
                // one load may call onFetchSucc several times. Type 101 with no ads, and any type
                // other than 101 or 102, is ignored.
                if (event.getType() == 101 && event.getAds() != null) {
                    for (AdProvider provider : event.getAds()) {
                        callback.onFetchSucc(new LenovoNativeAd(provider, adPosItem));
                    }
                } else if (event.getType() == 102) {
                    // Type 102 reports the SDK's error code and message as the fetch failure.
                    callback.onFetchFail(event.getErrorCode(), event.getErrorMsg(), adPosItem);
                }
            }
        }).loadAd();
    }

    @Override
    public void fetchRewardVideoAd(Activity activity, final AdConfigModel.AdPosItem adPosItem, final boolean immediately, final VideoAdCallback callback) {
        // activityOf accepts any Context, so a finishing Activity passed in is replaced by the top
        // of the stack.
        final Activity host = activityOf(activity);
        if (host == null) {
            callback.onFailed(-1, "no activity", adPosItem);
            return;
        }
        final RewardVideoAd rewardAd = new RewardVideoAd(host, new AdSlot(appId, adPosItem.adCodeId));
        // The wrapper is created before loading, so every later event can also be passed to it.
        final LenovoRewardVideoAd videoAd = new LenovoRewardVideoAd(rewardAd, adPosItem);
        rewardAd.setListener(new AdListener() {
            // Remembers that a type 201 event arrived, so a later 102 failure also reaches the
            // wrapper, which by then may be held by a caller or showing.
            private boolean cached;

            @Override
            public void onEvent(AdEvent2 event) {
                switch (event.getType()) {
                    case 101:
                        // Type 101 only calls onLoad; nothing is shown or handed out yet.
                        callback.onLoad();
                        break;
                    case 201:
                        cached = true;
                        // With immediately set, the video is shown in the host right away and
                        // onFetchSuccess is never called; otherwise the caller gets the wrapper to
                        // show later.
                        if (immediately) {
                            videoAd.showInternal(host);
                        } else {
                            callback.onFetchSuccess(videoAd);
                        }
                        break;
                    case 102:
                        // Before type 201 the wrapper has not been handed out, so only the fetch
                        // callback hears of the failure.
                        if (cached) {
                            videoAd.onVideoFailed(event.getErrorCode(), event.getErrorMsg());
                        }
                        callback.onFailed(event.getErrorCode(), event.getErrorMsg(), adPosItem);
                        break;
                    case 103:
                        // For show, click, close and play completion, the callback is told first
                        // and then the wrapper.
                        callback.onShow();
                        videoAd.onVideoShow();
                        break;
                    case 105:
                        callback.onClick();
                        videoAd.onVideoClick();
                        break;
                    case 106:
                        callback.onClose();
                        videoAd.onVideoClose();
                        break;
                    case 107:
                        callback.onPlayCompletion();
                        videoAd.onVideoPlayCompletion();
                        break;
                    default:
                        break;
                }
            }
        });
        // Loading starts only after the listener is set, so the events of this load reach it.
        rewardAd.loadAD();
    }

    @Override
    public void fetchFullScreenVideoAd(Activity activity, AdConfigModel.AdPosItem adPosItem, boolean needOpen, VideoAdCallback callback) {
        // Formats this adapter does not serve fail synchronously, with code -1 and a message
        // naming the format.
        callback.onFailed(-1, "full screen video not served", adPosItem);
    }

    @Override
    public void fetchInterstitialFullAd(Activity activity, AdConfigModel.AdPosItem adPosItem, AdFetchCallback callback) {
        callback.onFetchFail(-1, "interstitial not served", adPosItem);
    }

    @Override
    public void attachSplashView(Activity activity, AdConfigModel.AdPosItem adPosItem, ViewGroup adContainer, String userId, SplashAdCallback listener) {
        listener.onAdFail("splash not served", adPosItem);
    }

    @Override
    public void fetchDrawFeedAd(Activity activity, AdConfigModel.AdPosItem adPosItem, DrawFeedAdCallback callback) {
    }

    @Override
    public void fetchNativeExpressAd(Context context, AdConfigModel.AdPosItem adPosItem, NativeExpressAdCallback callback) {
    }

    @Override
    public void attachBannerView(Activity activity, AdConfigModel.AdPosItem adPosItem, ViewGroup adContainer, BannerAdCallback callback) {
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public Fragment getFragment(long appId, AdnFragmentParams extraParams) {
        return null;
    }

    /** The given Activity if it is one, else the top of the app's stack. */
    private static Activity activityOf(Context context) {
        // An Activity that is finishing falls through to the stack, as does any Context that is
        // not an Activity.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return (Activity) context;
        }
        // An empty stack gives null, which both fetches report as "no activity".
        return ActivityStack.getStack().isEmpty() ? null : ActivityStack.getStack().peek();
    }
}

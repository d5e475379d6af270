/*
 * Routes ad fetches to one of two network adapters, keyed by advertiser id, and initializes each
 * adapter on first use. A fetch by position number looks up the position's config, then takes the
 * native path or the video path depending on its ad type. Both paths log a fetch event, plus a
 * fetch-fail event when the network reports failure. Native results are checked to be native ads
 * before they reach the caller. Video fetches keep the fetched ad, so a failure after success goes
 * to that ad instead of the fetch callback.
 */
package com.welvodor.breader.commonlib.ad;

import android.app.Activity;
import android.content.Context;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.ad.callback.NativeAdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.AdEventLogger;
import com.welvodor.breader.commonlib.advertisement.adn.lxad.LenovoAdImpl;
import com.welvodor.breader.commonlib.advertisement.adn.mad.BKMAdImpl;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedVideoAd;
import com.welvodor.breader.commonlib.external.ActivityStack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import com.welvodor.breader.commonlib.advertisement.adn.AdnAdapter;
import com.welvodor.breader.commonlib.advertisement.callback.AdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.callback.VideoAdCallback;

/**
 * Fetches the ad for a position through the network adapter its advertiser id names: a native ad,
 * or for a video position a full screen or reward video.
 */
public class NativeAdManager {
    /**
     * Error codes raised by this class itself. Network failures pass on the network's own code.
     */
    public static final int ERROR_NO_AD_POS = -100;
    public static final int ERROR_NO_ADAPTER = -101;
    public static final int ERROR_WRONG_FORMAT = -102;

    private static final NativeAdManager INSTANCE = new NativeAdManager();
    /**
     * Adapters by advertiser id, filled once in the constructor. The initialized set holds the ids
     * whose init has succeeded.
     */
    private final Map<Integer, AdnAdapter> adapters = new HashMap<>();
    private final Set<Integer> initialized = new HashSet<>();

    private NativeAdManager() {
        adapters.put(AdConfigModel.ADVERTISER_LENOVO, new LenovoAdImpl());
        adapters.put(AdConfigModel.ADVERTISER_MAD, new BKMAdImpl());
    }

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    /** Result of a fetch by position number: an ad of the position's format, or the failure. */
    public interface FetchAdCallback {
        void fetchAdSuccess(CachedAd ad, AdConfigModel.AdPosItem adPosItem);

        void fetchAdFail(int error, String msg, AdConfigModel.AdPosItem adPosItem);
    }

    public static void adStatistics(String event, AdConfigModel.AdPosItem adPosItem) {
        adStatistics(event, adPosItem, null);
    }

    /**
     * Base fields go in first, then the position's statParams, then extra, so a later map
     * overwrites an earlier key of the same name.
     */
    public static void adStatistics(String event, AdConfigModel.AdPosItem adPosItem, Map<String, String> extra) {
        Map<String, String> params = new HashMap<>();
        if (adPosItem != null) {
            params.put("adPos", String.valueOf(adPosItem.adPos));
            params.put("adCodeId", adPosItem.getAdnCodeId());
            params.put("advertiserId", String.valueOf(adPosItem.advertiserId));
            if (adPosItem.statParams != null) {
                params.putAll(adPosItem.statParams);
            }
        }
        if (extra != null) {
            params.putAll(extra);
        }
        AdEventLogger.onEvent(event, params);
    }

    /** The adapter serving an advertiser id, or null for a network the app does not serve. */
    public synchronized AdnAdapter getAdapter(int advertiserId) {
        AdnAdapter adapter = adapters.get(advertiserId);
        // Init is attempted on every call until it returns true, so a failed init is tried again
        // on the next fetch. Because the method is synchronized, two threads cannot both run the
        // check and init at once.
        if (adapter != null && !initialized.contains(advertiserId)
                && adapter.init(AppContextHolder.globalContext, AdConfigManager.getInstance().getAdnAppId(advertiserId))) {
            initialized.add(advertiserId);
        }
        // The adapter is returned whether or not its init succeeded.
        return adapter;
    }

    public void fetchNativeAd(Context context, final AdConfigModel.AdPosItem adPosItem, final NativeAdFetchCallback callback) {
        // With no position, the fetch fails at once with a null item, before any event is logged.
        if (adPosItem == null) {
            callback.onFetchFail(ERROR_NO_AD_POS, "no ad position", null);
            return;
        }
        AdnAdapter adapter = getAdapter(adPosItem.advertiserId);
        if (adapter == null) {
            callback.onFetchFail(ERROR_NO_ADAPTER, "no ad network " + adPosItem.advertiserId, adPosItem);
            return;
        }
        // Logged only after an adapter is found, so an unknown advertiser produces no fetch event.
        adStatistics("AD_FETCH", adPosItem);
        adapter.fetchNativeAd(context, adPosItem, new AdFetchCallback() {
            @Override
            public void onFetchSucc(CachedAd ad) {
                // An ad of another format is reported as ERROR_WRONG_FORMAT, and no AD_FETCH_FAIL
                // event is logged for it.
                if (ad instanceof CachedNativeAd) {
                    callback.onFetchSucc((CachedNativeAd) ad);
                } else {
                    callback.onFetchFail(ERROR_WRONG_FORMAT, "not a native ad", adPosItem);
                }
            }

            @Override
            public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem item) {
                adStatistics("AD_FETCH_FAIL", adPosItem);
                // Passes on the network's own code, with the original position rather than the
                // item the network sent back.
                callback.onFetchFail(code, msg, adPosItem);
            }
        });
    }

    /** Fetches the ad of a position by its number, in the format its config names. */
    public void fetchNativeAd(int adPos, final FetchAdCallback callback) {
        // Looks up the position's config by number. A null result fails the fetch with
        // ERROR_NO_AD_POS and a null item.
        final AdConfigModel.AdPosItem adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(adPos);
        if (adPosItem == null) {
            callback.fetchAdFail(ERROR_NO_AD_POS, "no ad position " + adPos, null);
            return;
        }
        if (adPosItem.adType == AdConfigModel.AD_TYPE_NATIVE) {
            // Uses the top activity as context, falling back to the app context when the stack is
            // empty.
            Activity top = topActivity();
            fetchNativeAd(top != null ? top : AppContextHolder.globalContext, adPosItem, new NativeAdFetchCallback() {
                @Override
                public void onFetchSucc(CachedNativeAd cachedNativeAd) {
                    callback.fetchAdSuccess(cachedNativeAd, adPosItem);
                }

                @Override
                public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem item) {
                    callback.fetchAdFail(code, msg, adPosItem);
                }
            });
        } else {
            // Every non-native type takes the video path with the top activity, which is null when
            // the stack is empty.
            fetchVideoAd(topActivity(), adPosItem, callback);
        }
    }

    /**
     * Fetches a position's full screen or reward video, not yet played. A failure while it plays
     * goes to the callback given to its show.
     */
    public void fetchVideoAd(Activity activity, final AdConfigModel.AdPosItem adPosItem, final FetchAdCallback callback) {
        // The position must be non-null, since its advertiser id is read first.
        AdnAdapter adapter = getAdapter(adPosItem.advertiserId);
        if (adapter == null) {
            callback.fetchAdFail(ERROR_NO_ADAPTER, "no ad network " + adPosItem.advertiserId, adPosItem);
            return;
        }
        adStatistics("AD_FETCH", adPosItem);
        VideoAdCallback videoCallback = new VideoAdCallback() {
            // Set on fetch success. It decides whether a later onFailed goes to the ad or to the
            // fetch callback.
            private CachedVideoAd fetched;

            @Override
            public void onLoad() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onFailed(int code, String msg, AdConfigModel.AdPosItem item) {
                // After success the fetch callback has already been answered, so a later failure,
                // during play, goes to the fetched ad instead.
                if (fetched != null) {
                    fetched.onVideoFailed(code, msg);
                } else {
                    adStatistics("AD_FETCH_FAIL", adPosItem);
                    callback.fetchAdFail(code, msg, adPosItem);
                }
            }

            @Override
            public void onPlayCompletion() {
            }

            @Override
            public void onFetchSuccess(CachedVideoAd ad) {
                fetched = ad;
                callback.fetchAdSuccess(ad, adPosItem);
            }
        };
        // The full screen type uses the full screen call. Every other type uses the reward video
        // call.
        if (adPosItem.adType == AdConfigModel.AD_TYPE_FULL_SCREEN_VIDEO) {
            adapter.fetchFullScreenVideoAd(activity, adPosItem, false, videoCallback);
        } else {
            adapter.fetchRewardVideoAd(activity, adPosItem, false, videoCallback);
        }
    }

    private static Activity topActivity() {
        // Peeks at the top activity without removing it.
        return ActivityStack.getStack().isEmpty() ? null : ActivityStack.getStack().peek();
    }
}

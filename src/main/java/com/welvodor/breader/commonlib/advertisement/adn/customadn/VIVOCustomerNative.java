/*
 * Adapts the vivo native ad SDK to the mediation SDK's custom native adapter. load logs a fetch
 * event and, on a pool thread, builds a one-ad request. It needs an Activity, taken from the given
 * context or else from the top of ActivityStack, and hands it to a VivoNativeAd whose listener
 * reports failure or wraps the first response in a VIVOCustomerNativeAd and reports success. The
 * listener stores the response and the wrapper in fields. Later show and click callbacks read
 * those fields, and so does receiveBidResult, so auction results reach vivo only after some
 * response has arrived.
 */
package com.welvodor.breader.commonlib.advertisement.adn.customadn;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.advertisement.AdEventLogger;
import com.welvodor.breader.commonlib.advertisement.adhelper.AdThreadHelper;
import com.welvodor.breader.commonlib.external.ActivityStack;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;

public class VIVOCustomerNative extends GMCustomNativeAdapter {

    /**
     * Wrapper handed to the mediation layer, set in onADLoaded. Until a non-empty response list
     * arrives it stays null, and the show and click forwards are skipped.
     */
    VIVOCustomerNativeAd mVivoCustomerNativeAd = null;
    /**
     * First vivo response of the latest load. receiveBidResult sends win and loss notifications
     * through it and does nothing while it is null.
     */
    NativeResponse mNativeResponse = null;

    /**
     * Loss codes passed to vivo's sendLossNotification. Their values equal the loseReason values
     * receiveBidResult checks, so each known reason is forwarded as the same number.
     */
    public interface BiddingResult {
        int LOW_PRICE = 1;
        int AD_TIME_OUT = 2;
        int OTHER = 10001;
    }

    /**
     * True when getBiddingType() returns 1; only then is the vivo price copied onto the wrapper in
     * onADLoaded.
     */
    public boolean isBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, final GMAdSlotNative gmAdSlotNative, final GMCustomServiceConfig serviceConfig) {
        try {
            // The Activity lookup and the SDK request both run on a pool thread. Outcomes are
            // reported only through callLoadFail or callLoadSuccess, from the listener or from the
            // null-Activity branch.
            AdThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    String adCode = serviceConfig.getADNNetworkSlotId(); //vivo广告代码位ID
                    serviceConfig.getCustomAdapterJson();
                    String adnNetworkName = serviceConfig.getADNNetworkName();
                    String adnNetworkSlotId = serviceConfig.getADNNetworkSlotId();
                    Map<String, String> params = new HashMap<>();
                    // An empty name or slot id is logged as a placeholder string, so the
                    // CUSTOM_AD_FETCH event always carries both keys.
                    if (TextUtils.isEmpty(adnNetworkName)) {
                        params.put("adnNetworkName", "vivo_adn_name_null");
                    } else {
                        params.put("adnNetworkName", adnNetworkName);
                    }
                    if (TextUtils.isEmpty(adnNetworkSlotId)) {
                        params.put("adnNetworkSlotId", "vivo_ad_code_null");
                    } else {
                        params.put("adnNetworkSlotId", adnNetworkSlotId);
                    }
                    StatisticsTracker.onEvent(AppContextHolder.globalContext, "CUSTOM_AD_FETCH", params);
                    NativeAdParams.Builder builder = new NativeAdParams.Builder(adCode);
                    builder.setUsePrivacyAndPermission(true);

                    // Only one ad is requested, which is why onADLoaded uses just the first
                    // response.
                    builder.setAdCount(1);
                    //创建原生广告参数信息类
                    NativeAdParams nativeAdParams = builder.build();
                    final String finalAdnNetworkName = adnNetworkName;
                    final String finalAdnNetworkSlotId = adnNetworkSlotId;
                    // The vivo request needs an Activity: the load context when it is one,
                    // otherwise the top of the app's ActivityStack. With neither, the load fails
                    // with -999 "activity is null".
                    Activity activity = null;
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    } else {
                        Stack<Activity> activityStack = ActivityStack.getStack();
                        if (activityStack != null && !activityStack.empty()) {
                            activity = activityStack.peek();
                        }
                    }
                    if (activity != null) {
                        new VivoNativeAd(activity, nativeAdParams, new NativeAdListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                // The failure is tracked as CUSTOM_AD_FETCH_FAIL with vivo's code
                                // and message, and the same code and message go to the mediation
                                // layer.
                                Map<String, String> params = new HashMap<>();
                                params.put("code", String.valueOf(adError.getErrorCode()));
                                params.put("msg", adError.getErrorMsg());
                                StatisticsTracker.onEvent(AppContextHolder.globalContext, "CUSTOM_AD_FETCH_FAIL", params);
                                callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                            }

                            @Override
                            public void onADLoaded(List<NativeResponse> nativeResponses) {
                                //广告加载成功后，回调给穿山甲
                                if (nativeResponses != null && !nativeResponses.isEmpty()) {
                                    List<GMCustomNativeAd> gmCustomNativeAds = new ArrayList<>();

                                    // Each load overwrites these fields, so show and click
                                    // callbacks and bid results target the most recent response.
                                    mNativeResponse = nativeResponses.get(0);
                                    mVivoCustomerNativeAd = new VIVOCustomerNativeAd(mNativeResponse, context);

                                    if(isBidding()){
                                        // A negative price is clamped before it is stored as the
                                        // bidding price, e.g. -1 becomes 0.
                                        double price = mNativeResponse.getPrice();
                                        if(price < 0){
                                            price = 0;
                                        }
                                        mVivoCustomerNativeAd.setBiddingPrice(price);
                                    }
                                    // Both fields are assigned before this check, so when material
                                    // mode -1 is reported as failure -999, mNativeResponse still
                                    // holds that response for receiveBidResult.
                                    if (mNativeResponse.getMaterialMode() == -1) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("code", String.valueOf(-999));
                                        params.put("msg","vivo广告物料类型错误");
                                        StatisticsTracker.onEvent(AppContextHolder.globalContext, "CUSTOM_AD_FETCH_FAIL", params);
                                        callLoadFail(new GMCustomAdError(-999,"vivo广告物料类型错误"));
                                    } else {
                                        gmCustomNativeAds.add(mVivoCustomerNativeAd);
                                        // Success goes to the mediation layer first. The success
                                        // event is tracked afterwards with the same placeholder
                                        // rules as the fetch event.
                                        callLoadSuccess(gmCustomNativeAds);
                                        Map<String, String> params = new HashMap<>();
                                        if (TextUtils.isEmpty(finalAdnNetworkName)) {
                                            params.put("adnNetworkName", "vivo_adn_name_null");
                                        } else {
                                            params.put("adnNetworkName", finalAdnNetworkName);
                                        }
                                        if (TextUtils.isEmpty(finalAdnNetworkSlotId)) {
                                            params.put("adnNetworkSlotId", "vivo_ad_code_null");
                                        } else {
                                            params.put("adnNetworkSlotId", finalAdnNetworkSlotId);
                                        }
                                        StatisticsTracker.onEvent(AppContextHolder.globalContext, "CUSTOM_AD_FETCH_SUCCESS", params);
                                    }
                                }
                            }

                            @Override
                            public void onAdShow(NativeResponse nativeResponse) {
                                // vivo's impression and click callbacks reach the mediation layer
                                // only through the wrapper, which is null until onADLoaded builds
                                // it.
                                if (mVivoCustomerNativeAd != null) {
                                    mVivoCustomerNativeAd.callNativeAdShow();
                                }
                            }

                            @Override
                            public void onClick(NativeResponse nativeResponse) {
                                if (mVivoCustomerNativeAd != null) {
                                    mVivoCustomerNativeAd.callNativeAdClick();
                                }
                            }
                        }).loadAd();
                    } else {
                        AdEventLogger.commonExceptionEvent("VIVOCustomerNative.load()", "activity is null");
                        callLoadFail(new GMCustomAdError(-999, "activity is null"));
                    }
                }
            });
        } catch (Throwable t) {
            t.getMessage();
        }
    }

    /**
     * Relays the mediation auction outcome to vivo through the stored response. Nothing is sent if
     * no response has arrived yet.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraMap){
        // A win is reported to vivo with the winning price, truncated to int like a loss.
        if(win){  //bidding胜利时调用
            if(mNativeResponse != null){
                mNativeResponse.sendWinNotification((int) winnerPrice);
            }
        } else { //bidding失败时调用
            if(mNativeResponse != null){
                // loseReason 1, 2 and 10001 map to LOW_PRICE, AD_TIME_OUT and OTHER; any other
                // reason sends no loss notification. The winner price is cast to int, e.g. 12.9 is
                // sent as 12.
                if (loseReason == 1) {
                    mNativeResponse.sendLossNotification(BiddingResult.LOW_PRICE, (int) winnerPrice);
                } else if (loseReason == 2) {
                    mNativeResponse.sendLossNotification(BiddingResult.AD_TIME_OUT, (int) winnerPrice);
                } else if (loseReason == 10001) {
                    mNativeResponse.sendLossNotification(BiddingResult.OTHER, (int) winnerPrice);
                }
            }
        }
    }
}

package com.dm.sdk.report;

import android.content.Context;

import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.DMAdsApi.BidMode;
import com.dm.sdk.common.proto.DMAdsApi.InventoryType;
import com.dm.sdk.common.proto.DMAdsApi.RTBAdsRequest;
import com.dm.sdk.util.PlatformUtils;

/**
 * RTB Request Builder
 */
public class RtbRequestBuilder {

    /**
     * Holder idiom: INSTANCE is created when getInstance first runs, and JVM class initialization
     * makes that creation happen once across threads.
     */
    private static class Holder {
        private final static RtbRequestBuilder INSTANCE = new RtbRequestBuilder();

        private static RtbRequestBuilder getInstance() {
            return INSTANCE;
        }
    }

    private RtbRequestBuilder() {
        // While Holder is still initializing, getInstance returns null, so the first construction
        // passes; any later construction, such as by reflection, sees the instance and throws.
        if (getInstance() != null) throw new RuntimeException("禁止使用反射来创建 ADRequest 对象!");
    }

    public static RtbRequestBuilder getInstance() {
        return Holder.getInstance();
    }

    /**
     * Building RTB request
     *
     * @param context Context
     * @param impression Ad space information
     * @return RTB request
     */
    public RTBAdsRequest buildRequest(Context context, RTBAdsRequest.Impression impression) {

        // Each request carries exactly one impression; the id comes from nextSecureInt on every
        // call and the timestamp is the build moment in milliseconds.
        RTBAdsRequest.Builder builder = RTBAdsRequest.newBuilder();
        builder.setReqId(PlatformUtils.nextSecureInt());
        builder.setIsPing(false);
        builder.setReqTms(System.currentTimeMillis());
        // Fixed at 200 for every request.
        builder.setSearchLimitTms(200);
        builder.addImp(impression);
        builder.setDevice(PlatformSdk.device().getDeviceInfo());
        builder.setApp(PlatformSdk.appInfo(context));
        builder.setDetectedLanguage(PlatformUtils.getLanguage2(context));
        builder.setIsDeeplink(true);
        builder.setWxLinkSupport(true);
        return builder.build();
    }

    /**
     * Building Interstitial Ad Slot Information
     *
     * @param adSlotId Ad space id
     * @param fromSplash selects template 10002 when true, 70001 otherwise
     * @return Impression ad slot information
     */
    public RTBAdsRequest.Impression buildInterstitialImpression(String adSlotId, boolean fromSplash) {

        RTBAdsRequest.Impression.Builder builder = RTBAdsRequest.Impression.newBuilder();
        // Id 1 is enough because each request holds only this one impression.
        builder.setId(1);
        // Template 10002 when fromSplash is true, otherwise 70001; every other field matches the
        // other builders.
        builder.addTemplateId(fromSplash?10002:70001);
        builder.setAdslotId(adSlotId);
        builder.addInventoryType(InventoryType.INTERSTITIAL);
        builder.addBidMode(BidMode.CPM);
        builder.addCostMode(BidMode.CPM);
        return builder.build();
    }

    /**
     * Building Banner Ad Slot Information
     *
     * @param adSlotId Ad space id
     * @return Impression ad slot information
     */
    public RTBAdsRequest.Impression buildBannerImpression(String adSlotId) {

        RTBAdsRequest.Impression.Builder builder = RTBAdsRequest.Impression.newBuilder();
        builder.setId(1);
        builder.addTemplateId(40001L);
        builder.setAdslotId(adSlotId);
        builder.addInventoryType(InventoryType.BANNER);
        builder.addBidMode(BidMode.CPM);
        builder.addCostMode(BidMode.CPM);
        return builder.build();
    }

    /**
     * Build Native Ad Space Information
     *
     * @param adSlotId Ad space id
     * @return Impression ad slot information
     */
    public RTBAdsRequest.Impression buildNativeImpression(String adSlotId) {

        RTBAdsRequest.Impression.Builder builder = RTBAdsRequest.Impression.newBuilder();
        builder.setId(1);
        builder.addTemplateId(20005);
        builder.setAdslotId(adSlotId);
        builder.addInventoryType(InventoryType.NATIVE);
        builder.addBidMode(BidMode.CPM);
        builder.addCostMode(BidMode.CPM);
        return builder.build();
    }

    /**
     * Building Fullscreen Ad Space Information
     *
     * @param adSlotId Ad space id
     * @return Impression ad slot information
     */
    public RTBAdsRequest.Impression buildFullscreenImpression(String adSlotId) {

        RTBAdsRequest.Impression.Builder builder = RTBAdsRequest.Impression.newBuilder();
        builder.setId(1);
        builder.addTemplateId(50001);
        builder.setAdslotId(adSlotId);
        // Uses the interstitial inventory type like buildInterstitialImpression; only template
        // 50001 tells the two apart.
        builder.addInventoryType(InventoryType.INTERSTITIAL);
        builder.addBidMode(BidMode.CPM);
        builder.addCostMode(BidMode.CPM);
        return builder.build();
    }

    /**
     * Building Splash Ad Slot Information
     *
     * @param adSlotId Ad space id
     * @return Impression ad slot information
     */
    public RTBAdsRequest.Impression buildSplashImpression(String adSlotId) {
        RTBAdsRequest.Impression.Builder builder = RTBAdsRequest.Impression.newBuilder();
        builder.setId(1);
        builder.addTemplateId(60002);
        builder.setAdslotId(adSlotId);
        builder.addInventoryType(InventoryType.SPLASH);
        builder.addBidMode(BidMode.CPM);
        builder.addCostMode(BidMode.CPM);
        return builder.build();
    }
}

/*
 * Runs one ad request off the main thread and turns the binary RTB response into AdInfo objects
 * for a subclass callback. startRequest stores the callback in the shared listener field and
 * starts a RequestTask. The network reply comes back through ResponseHandler and DeliverTask into
 * parseResponse. Successful results are posted to this Handler's looper, while failures are
 * delivered directly on whichever thread detects them. Subclasses supply only the log tag.
 */
package com.dm.sdk.feed;

import android.content.Context;
import android.os.Handler;

import com.didiglobal.booster.instrument.ShadowThread;
import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.utils.AdLog;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.DMAdsApi;
import com.dm.sdk.loader.DataCallback;
import com.dm.sdk.constant.ResultCode;
import com.dm.sdk.util.AdPrefs;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class BaseAdHandler extends Handler {

    /**
     * Holds the single callback for the request in flight. A second startRequest replaces it, so
     * the reply to an earlier request would reach the newer callback.
     */
    public DataCallback listener;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * The no-argument Handler constructor binds to the constructing thread's looper, so results
     * are posted to the thread that built this handler.
     */
    public BaseAdHandler(Context context) {
        super();
        // If the SDK has no global context yet, the handler seeds it from the given context and
        // initialises the network client, so the first handler created can bootstrap the SDK.
        if (PlatformSdk.getInstance().getContext() == null) {
            //全局上下文存在空的情况
            Logger.logPlatformError("=========全局上下文为空,重新设定上下文========");
            PlatformSdk.getInstance().setContext(context);
            PlatformSdk.getNetClient().init(context);
        }
    }

    public void onPrepare() {
    }

    public void startRequest(final Context context, DMAdConfig config, DMAdsApi.RTBAdsRequest.Impression impression, DataCallback listener) {
        this.listener = listener;
        //开始请求
        RequestTask requestTask = new RequestTask(this, context, config, impression);
        // The request runs on a new thread. The listener field is set first so that callbacks from
        // that thread find it.
        ShadowThread.setThreadName(new ShadowThread(requestTask, ""), "").start();
    }

    /**
     * 解析广告响应数据,并在主线程回调结果
     */
    public final void parseResponse(Context context, byte[] data) {
        // A null body is reported as a failure with an empty message.
        if (data == null) {
            reportFailure("");
            return;
        }
        try {
            List<Object> adInfos = new ArrayList<>();
            DMAdsApi.RTBAdsResponse response = DMAdsApi.RTBAdsResponse.parseFrom(data);
            Logger.logWarning(getLogTag() + "" + response.toString());
            // Any status other than 0 is treated as no ad.
            int status = response.getStatus();
            String noAd = "";
            if (status == 0) {
                List<DMAdsApi.RTBAdsResponseInfo> respondInfos = response.getInfoList();
                if (respondInfos == null || respondInfos.isEmpty()) {
                    reportFailure(noAd);
                    return;
                } else {
                    // The success counter is bumped as soon as at least one response info exists,
                    // even if later checks reject the response.
                    AdPrefs.incrementRequestSuccessCount(context);
                    // Only the first response info is read, and its DSP id is shared by every ad
                    // converted below.
                    DMAdsApi.RTBAdsResponseInfo respondInfo = respondInfos.get(0);
                    List<DMAdsApi.RTBAdsResponseInfo.Seat> seats = respondInfo.getSeatList();
                    if (seats == null || seats.isEmpty()) {
                        reportFailure(noAd);
                        return;
                    } else {
                        // Each seat contributes only its first ad. A seat with no ads or a null
                        // first ad aborts the whole response and discards ads already converted.
                        // Example: seats A with 2 ads and B with 1 ad give two AdInfo objects, A's
                        // first and B's.
                        for (int i = 0; i < seats.size(); i++) {
                            List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad> ads = seats.get(i).getAdList();
                            if (ads == null || ads.isEmpty()) {
                                reportFailure(noAd);
                                return;
                            } else {
                                DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad = ads.get(0);
                                if (ad != null) {
                                    AdInfo data_ad = convertAd(ad, respondInfo.getDspId());
                                    adInfos.add(data_ad);
                                    if (PlatformSdk.getInstance().isDebug()) {
                                        PlatformUtils.showToast(context, "" + ad.getMaterialId());
                                    }
                                } else {
                                    reportFailure(noAd);
                                    return;
                                }
                            }
                        }
                        // Success is posted to this handler's looper. The listener is read when
                        // the runnable runs, not when it is posted.
                        this.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                BaseAdHandler.getListener(BaseAdHandler.this).onSuccess(adInfos);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                }
            } else {
                reportFailure(noAd);
            }
        } catch (Exception e) {
            // Parse or conversion errors are reported with the exception text as the message.
            String errorMessage = "" + e.toString();
            reportFailure(errorMessage);
        }
    }

    /**
     * 转换广告数据
     * @param ad        远程返回的广告对象；
     * @param dspId     DSP 广告的 ID
     */
    public AdInfo convertAd(DMAdsApi.RTBAdsResponseInfo.Seat.Ad ad, int dspId) {
        AdInfo.AdMaterialInfo material = new AdInfo.AdMaterialInfo();
        DMAdsApi.RTBAdsResponseInfo.Seat.Ad.Material data_material = ad.getMaterial();
        // Material fields are copied only when a material is present; otherwise the AdInfo carries
        // an empty material object.
        if (data_material != null) {
            material.setImages(data_material.getImgUrlsList());     //素材图片地址；
            material.setBrandName(data_material.getTitle());        //素材广告标题；
            material.setDescription(data_material.getDescription());    //描述信息；
            material.setHeadline(data_material.getAdWords());


            material.setAuthor(data_material.getVideoCover());     //视频封面
            material.setSource(data_material.getVideoUrl());       //视频地址

            material.setOrder(data_material.getWidth());      //素材图片宽度；
            material.setPriority(data_material.getHeight());

            material.setWeight(data_material.getVideoDuration());
            material.setIconUrl(data_material.getIconUrl());
        }

        List<AdInfo.TrackInfo> tracks = new ArrayList<>();
        List<DMAdsApi.RTBAdsResponseInfo.Seat.Ad.EventTrack> track_list = ad.getEventTrackList();
        if (track_list != null && !track_list.isEmpty()) {
            // Each event track becomes a TrackInfo that holds the track type as its level, along
            // with its URL list.
            for (int i = 0; i < track_list.size(); i++) {       //获取事件追踪地址对象集合；
                DMAdsApi.RTBAdsResponseInfo.Seat.Ad.EventTrack trackObj = track_list.get(i);
                AdInfo.TrackInfo info = new AdInfo.TrackInfo();
                info.setLevel(trackObj.getType());
                info.setUrls(trackObj.getUrlList());
                tracks.add(info);
            }
        }


        AdInfo data_ad = new AdInfo();
        // The DSP id passed in is stored as the status.
        data_ad.setStatus(dspId);
        data_ad.setType(ad.getCreativeTypeValue());

        data_ad.setMaterial(material);
        data_ad.setExtraInfo(ad.getDealId());

        data_ad.setNoticeText(ad.getCampaignDate());
        data_ad.setAdTag(ad.getSponsorId());

        data_ad.setReserved(ad.getAdSource());
        data_ad.setCreateTime(ad.getBidPrice());

        data_ad.setAdId(ad.getAppName());
        data_ad.setSign(ad.getPackageName());

        data_ad.setTitle(ad.getLandingUrl());
        data_ad.setDesc(ad.getClickThroughUrl()); //广告真实点击跳转地址(clickUrl)

        data_ad.setImageUrl(ad.getDeeplinkUrl());
        data_ad.setClickUrl(ad.getDownloadUrl());

        data_ad.setImageUrls(ad.getImpressionTrackingUrlList());
        data_ad.setImpressionUrls(ad.getClickTrackingUrlList());
        data_ad.setClickUrls(ad.getWinNoticeUrlList());
        data_ad.setTrackInfos(tracks);    //事件追踪地址列表

        data_ad.setWinUrls(ad.getDpTrackingUrlList());

        data_ad.setVersion(ad.getBidModeValue());      //竞价机制
        data_ad.setDelay(ad.getCostModeValue());

        data_ad.setMark(ad.getMaterialId());        //素材id
        data_ad.setButtonText(ad.getMiniAppName());
        data_ad.setSubTitle(ad.getMiniAppPath());

        data_ad.setAdTag(ad.getAppPermission());    //APP权限说明
        data_ad.setSourceName(ad.getAppPrivacy()); //APP隐私政策

        data_ad.setExpireTime(ad.getAppSize());    //APP包大小
        data_ad.setLandingUrl(ad.getAppVersion()); //APP版本

        data_ad.setPageUrl(ad.getDeveloper());     //开发者
        data_ad.setDeeplinkUrl(ad.getIntroduction());   //功能介绍
        data_ad.setExtra(ad.getLnurl());
        return data_ad;
    }

    /**
     * Logs with the subclass tag, then forwards to the current listener on the calling thread with
     * the generic fail code. It does nothing more if no listener is set.
     */
    public final void reportFailure(String message) {
        AdLog.e(getLogTag() + message);
        DataCallback listener = this.listener;
        if (listener != null) {
            listener.onFailed(ResultCode.FAIL.getCode(), message);
        }
    }

    public abstract String getLogTag();

    /**
     * Static bridges that RequestTask, DeliverTask and ResponseHandler use to reach the handler's
     * listener, its parsing and its failure path.
     */
    public static DataCallback getListener(BaseAdHandler handler){
        return handler.listener;
    }

    public static void deliverResponse(BaseAdHandler handler, Context context, byte[] bytes){
        handler.parseResponse(context, bytes);
    }

    public static void notifyFailure(BaseAdHandler handler, String message){
        handler.reportFailure(message);
    }

    /**
     * Wall-clock milliseconds, used as the request timestamp.
     */
    public static long currentTime(){
        return System.currentTimeMillis();
    }

}

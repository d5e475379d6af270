/*
 * Records analytics events for dialogs being shown, under the event name DialogExposure, with one
 * static tracker per dialog. Each tracker builds its own DialogExposureEvent2, sets a label and
 * any context fields, then calls the inherited track(). Most labels go into the inherited pageName
 * field, while the VIP tracker uses dialogVip. The drama fields mirror DialogClickEvent, and the
 * numbered dialogCollection fields carry three recommended dramas. Nothing is kept between calls.
 */
package com.welvodor.breader.video.event;

import com.welvodor.breader.commonlib.log.sensorDataEvent.AdEvent;
import com.welvodor.breader.video.play.bean.DramaInfo;
import com.welvodor.breader.video.request.bean.RetentionVideo;

import java.util.List;

public class DialogExposureEvent2 extends AdEvent {

    /**
     * Gson writes each field under its lw_ key. The 1, 2 and 3 suffixes on the dialog fields match
     * list positions 0, 1 and 2 in trackRetentionDialogExposureEvent.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_videoId")
    protected String videoId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_collection_name")
    protected String collectionName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_episode")
    protected Integer episode;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_collectionId")
    protected String collectionId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_dialog_vip")
    protected String dialogVip;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_dialog_collectionId3")
    protected String dialogCollectionId3;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_dialog_collectionId2")
    protected String dialogCollectionId2;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_dialog_collectionId1")
    protected String dialogCollectionId1;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_dialog_collection_name3")
    protected String dialogCollectionName3;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_dialog_collection_name2")
    protected String dialogCollectionName2;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_dialog_collection_name1")
    protected String dialogCollectionName1;

    /**
     * Protected, so a subclass can reuse these fields under a different event name.
     */
    protected DialogExposureEvent2(String eventName) {
        super(eventName);
    }

    protected DialogExposureEvent2() {
        this("DialogExposure");
    }

    /**
     * pageName is inherited, not declared here. Codes other than 1 and 2 leave it unset.
     */
    public static void trackAdLoadingDialogExposureEvent(int type){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        if (type == 1){
            dialogExposureEvent.pageName = "广告加载中";
        }else if (type == 2){
            dialogExposureEvent.pageName = "广告加载失败重新点击";
        }
        dialogExposureEvent.track();
    }

    public static void trackCouponDialogEvent(){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        dialogExposureEvent.pageName = "会员优惠券";
        dialogExposureEvent.track();
    }
    /**
     * Uses three codes where trackDialogClickEvent uses five, so a code does not carry the same
     * label across the two. For example, the label sent for 2 here is the one the click tracker
     * sends for 3.
     */
    public static void trackDialogExposureEvent(int type, DramaInfo dramaInfo){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        if (type == 1){
            dialogExposureEvent.pageName = "看广告解锁弹窗";
        }else if (type == 2){
            dialogExposureEvent.pageName = "看广告解锁按钮";
        }else if (type == 3){
            dialogExposureEvent.pageName = "看广告解锁成功";
        }

        // Values go through + "", so a null dramaName becomes the text null. A null dramaInfo
        // leaves all four drama fields unset.
        if (dramaInfo != null){
            dialogExposureEvent.videoId = dramaInfo.id + "";
            dialogExposureEvent.collectionName = dramaInfo.dramaName + "";
            dialogExposureEvent.episode = dramaInfo.num;
            dialogExposureEvent.collectionId = dramaInfo.videoResourceId + "";
        }

        dialogExposureEvent.track();
    }

    public static void trackKOperationEventDialogEvent(){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        dialogExposureEvent.pageName = "活动弹框";
        dialogExposureEvent.track();
    }

    /**
     * Unlike the other trackers, the arguments are assigned as given, so a null id or name stays
     * null instead of becoming the text null. num is boxed into episode.
     */
    public static void trackLastReadDialogExposureEvent(String id, String videoId, String dramaName, int num){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        dialogExposureEvent.pageName = "继续观看曝光";
        dialogExposureEvent.collectionId = id;
        dialogExposureEvent.videoId = videoId;
        dialogExposureEvent.collectionName = dramaName;
        dialogExposureEvent.episode = num;
        dialogExposureEvent.track();
    }
    public static void trackOpenNotExposureEvent(){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        dialogExposureEvent.pageName = "开启推送";
        dialogExposureEvent.track();
    }
    public static void trackRetentionDialogExposureEvent(List<RetentionVideo> videoList){
       DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
       dialogExposureEvent.pageName = "退出推荐弹窗";
       // The recommendation slots are filled only when the list has at least three items, and then
       // only the first three are read. With two items or a null list, the event is tracked with
       // just the pageName. For five videos, indexes 0, 1 and 2 fill the fields with suffixes 1, 2
       // and 3, and the last two are ignored.
       if (videoList != null && videoList.size() > 2){
           dialogExposureEvent.dialogCollectionId1 = videoList.get(0).id +"";
           dialogExposureEvent.dialogCollectionId2 = videoList.get(1).id +"";
           dialogExposureEvent.dialogCollectionId3 = videoList.get(2).id +"";
           dialogExposureEvent.dialogCollectionName1 = videoList.get(0).dramaName +"";
           dialogExposureEvent.dialogCollectionName2 = videoList.get(1).dramaName +"";
           dialogExposureEvent.dialogCollectionName3 = videoList.get(2).dramaName +"";
       }
       dialogExposureEvent.track();
    }


    /**
     * Same numbering as trackUpdateDialogClickEvent: 1 prompt, 2 check, 3 force update.
     */
    public static void trackUpdateDialogExposureEvent(int type){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        if (type == 1){
            dialogExposureEvent.pageName = "提示升级弹窗";
        }else if (type == 2){
            dialogExposureEvent.pageName = "检查更新弹窗";
        }else if (type == 3){
            dialogExposureEvent.pageName = "强制升级弹窗";
        }
        dialogExposureEvent.track();
    }


    /**
     * Only two codes exist here, while trackVipDialogCloseEvent also maps 3. Any other code tracks
     * with dialogVip null.
     */
    public static void trackVipDialogExposureEvent(int type){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        if (type == 1){
            dialogExposureEvent.dialogVip = "看广告解锁弹窗";
        }else if (type == 2){
            dialogExposureEvent.dialogVip = "看广告解锁按钮";
        }
        dialogExposureEvent.track();
    }


    /**
     * Takes no code, unlike trackVipErrorDialogClickEvent, so one exposure label covers both of
     * that dialog's click codes.
     */
    public static void trackVipErrorDialogExposureEvent(){
        DialogExposureEvent2 dialogExposureEvent = new DialogExposureEvent2();
        dialogExposureEvent.pageName = "会员到期弹窗曝光";
        dialogExposureEvent.track();
    }




}

/*
 * Records analytics events for clicks and closes on dialogs in the video player. Each static
 * tracker builds a fresh DialogClickEvent under the event name DialogClick, fills only the fields
 * that fit its case, and calls the inherited track(). Integer type codes pick a fixed Chinese
 * label for clickName, closeName or dialogVip. A code with no branch leaves that label null, but
 * the event is still tracked. Every method works on its own new instance, so no state is shared
 * and the trackers can be called in any order.
 */
package com.welvodor.breader.video.event;

import com.welvodor.breader.commonlib.log.sensorDataEvent.AdEvent;
import com.welvodor.breader.video.play.bean.DramaInfo;

public class DialogClickEvent extends AdEvent {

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
    @com.google.gson.annotations.SerializedName("lw_close_name")
    protected String closeName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_order")
    protected Integer order;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("lw_click_name")
    protected String clickName;

    /**
     * Protected, so a subclass can record the same fields under another event name.
     */
    protected DialogClickEvent(String eventName) {
        super(eventName);
    }

    /**
     * Every static tracker below uses this constructor, so all of them report under DialogClick.
     */
    protected DialogClickEvent() {
        this("DialogClick");
    }

    public static void trackAdAgDialogClickEvent(){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        dialogClickEvent.clickName = "广告加载失败重新点击";
        dialogClickEvent.track();
    }

    public static void trackCouponDialogClickEvent(){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        dialogClickEvent.clickName = "会员优惠券";
        dialogClickEvent.track();
    }

    /**
     * Codes 1 to 5 map to five clickName labels for the ad-unlock flow. For example, type 4 with a
     * null dramaInfo sends only that label, while type 6 sends neither a label nor any drama
     * fields.
     */
    public static void trackDialogClickEvent(int type, DramaInfo dramaInfo){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        if (type == 1){
            dialogClickEvent.clickName = "手动看广告解锁弹窗";
        }else if (type == 2){
            dialogClickEvent.clickName = "自动看广告解锁弹窗";
        }else if (type == 3){
            dialogClickEvent.clickName = "看广告解锁按钮";
        }else if (type == 4){
            dialogClickEvent.clickName = "看广告解锁成功";
        }else if (type == 5){
            dialogClickEvent.clickName = "倒计时解锁";
        }

        // Appending an empty string turns each drama value into text, so a null dramaName is sent
        // as the text null. Episode is copied without conversion.
        if (dramaInfo != null){
            dialogClickEvent.videoId = dramaInfo.id + "";
            dialogClickEvent.collectionName = dramaInfo.dramaName + "";
            dialogClickEvent.episode = dramaInfo.num;
            dialogClickEvent.collectionId = dramaInfo.videoResourceId + "";
        }
        dialogClickEvent.track();
    }

    /**
     * Fills the same drama fields as trackDialogClickEvent, but the label goes into closeName and
     * only codes 1 and 2 are mapped.
     */
    public static void trackDialogCloseEvent(int type, DramaInfo dramaInfo){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        if (type == 1){
            dialogClickEvent.closeName = "看广告解锁弹窗";
        }else if (type == 2){
            dialogClickEvent.closeName = "看广告解锁成功";
        }
        if (dramaInfo != null){
            dialogClickEvent.videoId = dramaInfo.id + "";
            dialogClickEvent.collectionName = dramaInfo.dramaName + "";
            dialogClickEvent.episode = dramaInfo.num;
            dialogClickEvent.collectionId = dramaInfo.videoResourceId + "";
        }

        dialogClickEvent.track();
    }

    /**
     * Stores the choice in dialogVip rather than clickName, so these labels land under a different
     * key. Codes other than 1 and 2 leave it null.
     */
    public static void trackLastReadDialogClickEvent(int type){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        if (type == 1){
            dialogClickEvent.dialogVip = "继续观看";
        }else if (type == 2){
            dialogClickEvent.dialogVip = "关闭按钮";
        }
        dialogClickEvent.track();
    }

    public static void trackLockEventDialogClickEvent(){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        dialogClickEvent.clickName = "大奖按钮点击";
        dialogClickEvent.track();
    }

    public static void trackOperationEventDialogClickEvent(){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        dialogClickEvent.clickName = "活动弹框";
        dialogClickEvent.track();
    }

    public static void trackOperationEventDialogCloseClickEvent(){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        dialogClickEvent.clickName = "活动弹框关闭";
        dialogClickEvent.track();
    }

    public static void trackPushDialogClickEvent(){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        dialogClickEvent.clickName = "开启推送";
        dialogClickEvent.track();
    }

    /**
     * Codes 1 to 3 choose among three clickName labels. The overload below records a different
     * label and adds the collection id, name and position.
     */
    public static void trackRetentionDialogClickEvent(int type){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        if (type == 1){
            dialogClickEvent.clickName = "退出推荐弹窗关闭按钮";
        }else if (type ==2){
            dialogClickEvent.clickName = "退出推荐弹窗立即退出";
        }else if (type == 3){
            dialogClickEvent.clickName = "退出推荐弹窗继续观看";
        }
        dialogClickEvent.track();
    }

    /**
     * order is the position passed by the caller, boxed into Integer. id and dramaName pass
     * through + "", so null arguments arrive as the text null.
     */
    public static void trackRetentionDialogClickEvent(String id, String dramaName, int order){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        dialogClickEvent.clickName = "退出推荐弹窗推剧";
        dialogClickEvent.collectionId = id + "";
        dialogClickEvent.collectionName = dramaName + "";
        dialogClickEvent.order = order;
        dialogClickEvent.track();
    }


    /**
     * Same numbering as trackUpdateDialogExposureEvent: 1 prompt, 2 check, 3 force update.
     */
    public static void trackUpdateDialogClickEvent(int type){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        if (type == 1){
            dialogClickEvent.clickName = "提示升级--点击下载";
        }else if (type == 2){
            dialogClickEvent.clickName = "检查更新--点击下载";
        }else if (type == 3){
            dialogClickEvent.clickName = "强制更新--点击下载";
        }
        dialogClickEvent.track();
    }

    /**
     * Codes 1 and 2 use the same dialogVip labels as trackVipDialogExposureEvent, and code 3 adds
     * one more. Any other code leaves dialogVip null.
     */
    public static void trackVipDialogCloseEvent(int type){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        if (type == 1){
            dialogClickEvent.dialogVip = "看广告解锁弹窗";
        }else if (type == 2){
            dialogClickEvent.dialogVip = "看广告解锁按钮";
        }else if (type == 3){
            dialogClickEvent.dialogVip = "过期续费";
        }
        dialogClickEvent.track();
    }

    /**
     * Only codes 1 and 2 set clickName. Any other code tracks an event with clickName null.
     */
    public static void trackVipErrorDialogClickEvent(int type){
        DialogClickEvent dialogClickEvent = new DialogClickEvent();
        if (type == 1){
            dialogClickEvent.clickName = "会员到期点击会员解锁";
        }else if (type == 2){
            dialogClickEvent.clickName = "会员到期点击广告解锁";
        }
        dialogClickEvent.track();
    }

}

/*
 * Builds and sends analytics events for the video player, its dialogs and the payment flow. Each
 * public static helper creates a VideoTrackEvent with a fixed event name, fills only the fields
 * that event needs, and hands it to track() inherited from BKBaseEvent. The Gson @SerializedName
 * annotations give each field its reported key, such as lw_collectionId. Many helpers skip null or
 * empty strings so those fields stay unset. An episode argument, in any helper that takes one, is
 * assigned as given, even 0, once the event is built.
 */
package com.welvodor.breader.video.sensorsdata;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.log.sensordatalog.BKBaseEvent;

/**
 * The constructor is protected, so code outside this package and its subclasses gets events only
 * through the static helpers; each call builds a fresh instance and no state is shared between
 * events.
 */
public class VideoTrackEvent extends BKBaseEvent {

    public static final String CATALOGUE = "目录";
    public static final String BINGE_WATCHING = "追剧";

    /**
     * Passes the event name straight to BKBaseEvent; each helper supplies a literal name except
     * trackPlayerEvent, which takes it from its caller.
     */
    protected VideoTrackEvent(String event) {
        super(event);
    }


    @SerializedName(value="lw_click_name")
    @Expose
    protected String clickName; //点击点名称

    @SerializedName(value="lw_module_exposure")
    @Expose
    private String moduleExposure; //展示源


    /**
     * Although its note matches moduleExposure's, this is the field trackNoticeOrWidgetExposeEvent
     * fills with its description argument.
     */
    @SerializedName(value="lw_position")
    @Expose
    protected String position; //展示源

    @SerializedName(value="lw_classify")
    @Expose
    private String classify; //分类

    /**
     * Boxed Integer rather than int, so when a helper does not set it the field stays null instead
     * of 0; the same holds for the other Integer fields.
     */
    @SerializedName(value="lw_is_vip")
    @Expose
    protected Integer isVip; //是否是会员

    @SerializedName(value="lw_icon")
    @Expose
    private String icon; //封面图标

    @SerializedName(value="lw_is_login")
    @Expose
    protected Integer isLogin; //是否登录

    @SerializedName(value="lw_tag")
    @Expose
    protected String tag; //标签


    @SerializedName(value="lw_title")
    @Expose
    protected String title; //标题

    @SerializedName(value="lw_episode")
    @Expose
    protected Integer episode;  //剧集

    @SerializedName(value="lw_videoId")
    @Expose
    protected String videoId;  //剧集id

    /**
     * Primitive long, so unlike the boxed fields it defaults to 0 rather than null; no helper in
     * this class assigns it.
     */
    @SerializedName(value="lw_video_resource_id")
    @Expose
    private long videoResourceId; //资源id

    @SerializedName(value="lw_goodsId")
    @Expose
    protected String goodsId;  //商品id

    @SerializedName(value="lw_goods_type")
    @Expose
    protected Integer goodsType;  //商品类型

    @SerializedName(value="lw_pay_msg")
    @Expose
    protected String payMsg; //支付信息

    @SerializedName(value="lw_pay_type")
    @Expose
    protected String payType; //支付类型

    @SerializedName(value="lw_pay_source")
    @Expose
    protected String paySource; //支付来源

    @SerializedName(value="lw_video_price")
    @Expose
    protected String videoPrice;  //视频价格

    @SerializedName(value="lw_pop_name")
    @Expose
    protected String popName; //弹窗内容

    @SerializedName(value="lw_page")
    @Expose
    protected String page; //页面

    @SerializedName(value="lw_page_name")
    @Expose
    protected String pageName; //页面名称

    @SerializedName(value="lw_play")
    @Expose
    protected String play; //播放位置

    @SerializedName(value="lw_empty")
    @Expose
    protected String empty; //空白页埋点

    @SerializedName(value="lw_video_fail")
    @Expose
    protected String videoFail; //视频页异常

    @SerializedName(value="lw_tab_name")
    @Expose
    protected String tabName; //tab名称

    @SerializedName(value="lw_collectionId")
    @Expose
    protected String collectionId; //集合id

    @SerializedName(value="lw_collection_name")
    @Expose
    protected String collectionName; //集合名称

    @SerializedName(value="lw_search_name")
    @Expose
    protected String searchName; //搜索名称

    @SerializedName(value="lw_recommend")
    @Expose
    protected String recommend; //推荐位置

    @SerializedName(value="lw_recommend_num")
    @Expose
    protected Integer recommendNum; //展示次数

    @SerializedName(value="lw_api")
    @Expose
    protected String api; //api请求

    @SerializedName(value="lw_api_error_msg")
    @Expose
    protected String apiErrorMsg; //api请求错误信息

    @SerializedName(value="lw_click_type")
    @Expose
    protected String clickType; //点击上报类型

    @SerializedName(value="lw_play_source")
    @Expose
    protected String playSource; //播放来源
    /**
     点击第几个位置*/
    @SerializedName(value="lw_order")
    @Expose
    protected Integer order;

    @SerializedName(value="lw_oaid_fetch")
    @Expose
    protected String oaidFetch; //oaid手段

    /**
     * Set by the payment overload of trackPageElementClickEvent from its activity argument,
     * without an empty check.
     */
    @SerializedName(value="lw_place")
    @Expose
    protected String place; //位置



    @SerializedName(value="lw_click_num")
    @Expose
    protected Integer clickNum; //点击次数

    //关闭无广告弹窗曝光
    public static void trackCloseVipExposeEvent(String pageName) {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_PageExpose");
        // Null or empty page names are skipped, leaving page unset while pageName still gets its
        // fixed value.
        if (!TextUtils.isEmpty(pageName)) {
            videoTrackEvent.page = pageName;
        }
        videoTrackEvent.pageName = "无广告";
        videoTrackEvent.track();
    }

    //关闭无广告弹窗点击
    public static void trackCloseVipClickEvent(String collectionId, int episode) {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("ad_free_click");
        if (!TextUtils.isEmpty(collectionId)) {
            videoTrackEvent.collectionId = collectionId;
        }
        // Episode is assigned unconditionally, so 0 is reported as 0 rather than omitted.
        videoTrackEvent.episode = episode;
        videoTrackEvent.track();
    }

    //开通剧场会员弹窗点击
    public static void trackOpenVipDialogClickEvent(String collectionId) {
        // Sends the same event name as trackCloseVipClickEvent; the payloads differ only in that
        // this one never sets episode.
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("ad_free_click");
        if (!TextUtils.isEmpty(collectionId)) {
            videoTrackEvent.collectionId = collectionId;
        }
        videoTrackEvent.track();
    }

    //页面元素点击
    public static void trackPageElementClickEvent(String collectionId, String element) {
        // Two-argument overload; the four-argument one further down records a payment-dialog click
        // under the same event name with a fixed clickName.
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_PageElementClick");
        if (!TextUtils.isEmpty(collectionId)) {
            videoTrackEvent.collectionId = collectionId;
        }
        if (!TextUtils.isEmpty(element)) {
            videoTrackEvent.clickName = element;
        }
        videoTrackEvent.track();
    }

    //视频异常曝光
    public static void trackVideoPageErrorExposeEvent(String moduleName) {
        // Shares YC_PlayerExposure with trackVideoPlayExposeEvent; this one fills videoFail while
        // that one fills play.
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_PlayerExposure");
        if (!TextUtils.isEmpty(moduleName)) {
            videoTrackEvent.videoFail = moduleName;
        }
        videoTrackEvent.track();
    }

    //视频页面播放曝光
    public static void trackVideoPlayExposeEvent() {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_PlayerExposure");
        videoTrackEvent.play ="视频开始播放";
        videoTrackEvent.track();
    }

    //剧尾返回首页吐司曝光
    public static void trackBackHomeToastExposeEvent(String collectionId, String collectionName) {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_PageExpose");
        videoTrackEvent.page = "剧尾返回首页吐司";
        if (!TextUtils.isEmpty(collectionId)) {
            videoTrackEvent.collectionId = collectionId;
        }
        if (!TextUtils.isEmpty(collectionName)) {
            videoTrackEvent.collectionName = collectionName;
        }
        videoTrackEvent.track();
    }

    //剧尾返回首页吐司点击
    public static void trackBackBookClickEvent(String collectionId, int episede) {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("back_book_click");
        if (!TextUtils.isEmpty(collectionId)) {
            videoTrackEvent.collectionId = collectionId;
        }
        videoTrackEvent.episode = episede;
        videoTrackEvent.track();
    }

    public static void VideoFeedbackClick() {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_PageElementClick");
        videoTrackEvent.clickName = "播放器点击反馈";
        videoTrackEvent.track();
    }

    //剧尾推荐下一部剧曝光
    public static void trackRecNewVideoExposeEvent(String colloctionId, String colloctionName) {
        // Same shape as trackBackHomeToastExposeEvent, differing only in the fixed page value.
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_PageExpose");
        videoTrackEvent.page = "剧尾推荐下一部剧吐司";
        if (!TextUtils.isEmpty(colloctionId)) {
            videoTrackEvent.collectionId = colloctionId;
        }
        if (!TextUtils.isEmpty(colloctionName)) {
            videoTrackEvent.collectionName = colloctionName;
        }
        videoTrackEvent.track();
    }

    //剧尾推荐激励广告曝光
    public static void trackRewardVideoRecExposeEvent(String rec, int episde, String collectionId, String collectionName) {
        // Fills the same fields as trackRecVideoNumExposeEvent; only the event name differs.
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("PlayerExposure_adshow");
        if (!TextUtils.isEmpty(rec)) {
            videoTrackEvent.recommend = rec;
        }
        if (!TextUtils.isEmpty(collectionId)) {
            videoTrackEvent.collectionId = collectionId;
        }
        if (!TextUtils.isEmpty(collectionName)) {
            videoTrackEvent.collectionName = collectionName;
        }
        videoTrackEvent.episode = episde;
        videoTrackEvent.track();
    }

    //剧尾推荐N部视频曝光
    public static void trackRecVideoNumExposeEvent(String rec, int episde, String collectionId, String collectionName) {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_End_PlayerExposure");
        if (!TextUtils.isEmpty(rec)) {
            videoTrackEvent.recommend = rec;
        }
        if (!TextUtils.isEmpty(collectionId)) {
            videoTrackEvent.collectionId = collectionId;
        }
        if (!TextUtils.isEmpty(collectionName)) {
            videoTrackEvent.collectionName = collectionName;
        }
        videoTrackEvent.episode = episde;
        videoTrackEvent.track();
    }

    //新版播放器收藏
    public static void trackNewPlayerCollectEvent(String collectionId, int episode) {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("player_collect");
        // Appending "" turns a null collectionId into the text "null" instead of leaving the field
        // null, and changes nothing for other values; trackNewPlayerEvent assigns its argument as
        // is.
        videoTrackEvent.collectionId = collectionId+"";
        videoTrackEvent.episode = episode;
        videoTrackEvent.track();
    }

    //新版播放器曝光
    public static void trackNewPlayerEvent(String collectionId, int episode) {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("player_exposure");
        videoTrackEvent.collectionId = collectionId;
        videoTrackEvent.episode = episode;
        videoTrackEvent.track();
    }

    //入口弹窗
    public static void trackNoticeOrWidgetExposeEvent(String page, String title, String description) {
        VideoTrackEvent videoTrackEvent = new VideoTrackEvent("YC_PageExpose");
        // Page is assigned even when null or empty, unlike title and description, which are
        // checked; description is reported under lw_position.
        videoTrackEvent.page = page;
        if (!TextUtils.isEmpty(title)) {
            videoTrackEvent.title = title;
        }
        if (!TextUtils.isEmpty(description)) {
            videoTrackEvent.position = description;
        }
        videoTrackEvent.track();
    }

    //播放完成曝光
    public static void trackPlayCompleteEvent(String collectionId, String videoId, String collectionName, int episode) {
        // Delegates with an empty playSource, so playSource stays unset; like every
        // trackPlayerEvent call, nothing is sent when collectionId is empty.
        trackPlayerEvent("YC_PlayComplete", "播放完成", collectionId, videoId, collectionName, episode, "");

    }

    /**
     * Shared builder for player events: it needs a non-empty collectionId, stamps the current
     * login and monthly VIP state as 1 or 0, and catches any exception so a tracking failure never
     * reaches the caller.
     */
    public static void trackPlayerEvent(String event, String clickName, String collectionId, String videoId, String collectionName, int episode, String playSource) {
        try {
            // Without a collection id the event is dropped entirely rather than sent with an empty
            // field.
            if (TextUtils.isEmpty(collectionId)) {
                return;
            }
            VideoTrackEvent event1 = new VideoTrackEvent(event);
            event1.clickName = clickName;
            event1.collectionId = collectionId;
            if (!TextUtils.isEmpty(videoId)) {
                event1.videoId = videoId;
            }
            if (!TextUtils.isEmpty(collectionName)) {
                event1.collectionName = collectionName;
            }
            // Login and VIP flags are read from VisitorManager when the event is built; for
            // example a logged-in user without a monthly VIP gets isLogin 1 and isVip 0.
            if (VisitorManager.getInstance().isUserRealLogin()) {
                event1.isLogin = 1;
            } else {
                event1.isLogin = 0;
            }
            if (VisitorManager.getInstance().isMonthVipUser()) {
                event1.isVip = 1;
            } else {
                event1.isVip = 0;
            }
            event1.episode = episode;
            if (!TextUtils.isEmpty(playSource)) {
                event1.playSource = playSource;
            }
            event1.track();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 支付事件埋点
     */
    public static void trackPageElementClickEvent(String collectId, String productId, String videoId, String activity) {

        // clickName is always the recharge-click text, and the id fields are set only when
        // non-empty.
        VideoTrackEvent baseEvent = new VideoTrackEvent("YC_PageElementClick");

        baseEvent.clickName = "收费弹框点击充值";
        if (!TextUtils.isEmpty(collectId)) {
            baseEvent.collectionId = collectId;
        }
        if (!TextUtils.isEmpty(productId)) {
            baseEvent.goodsId = productId;
        }
        if (!TextUtils.isEmpty(videoId)) {
            baseEvent.videoId = videoId;
        }
        // place is assigned as passed, so a null argument leaves it null.
        baseEvent.place=activity;

        baseEvent.track();
    }

    public static void trackInPlayerEvent(){
        VideoTrackEvent baseEvent = new VideoTrackEvent("YC_InPlayer");
        baseEvent.clickName="播放器页面曝光";
        baseEvent.track();
    }

    public static void trackApiRequestFail(String api,String errorMsg){
        // api and errorMsg are stored as given, without empty checks.
        VideoTrackEvent baseEvent = new VideoTrackEvent("YC_API_REQUEST_FAIL");
        baseEvent.clickName="接口请求失败";
        baseEvent.apiErrorMsg = errorMsg;
        baseEvent.api = api;
        baseEvent.track();
    }

    /**
     * 支付成功埋点: where the payment started, the drama, the product and its price.
     */
    public static void trackPaySuccessEvent(String paySource, String collectionId, String goodsId, int price) {
        VideoTrackEvent baseEvent = new VideoTrackEvent("YC_PaySuccess");
        baseEvent.paySource = paySource;
        baseEvent.collectionId = collectionId;
        baseEvent.goodsId = goodsId;
        // price becomes its decimal text, for example 600 becomes "600".
        baseEvent.videoPrice = price + "";
        // payType is the fixed value "wechat" for every call, and the other fields here are copied
        // without empty checks.
        baseEvent.payType = "wechat";
        baseEvent.track();
    }

}

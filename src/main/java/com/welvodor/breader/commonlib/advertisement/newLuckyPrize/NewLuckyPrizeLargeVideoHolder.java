/*
 * Caches one large video row's views, each found once by ID in the constructor, alongside the same
 * title, coin, logo, close, coupon and shake views that the large-image holder reads. The video
 * itself goes into one of several containers: videoAdContainer, VIVOVideoContainer, the fl, lr and
 * lenovo FrameLayouts, or the lrVideo and vivoMediaView slots. bdVideo is not looked up at all and
 * stays null until binding code stores a view in it.
 */
package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.mobads.sdk.api.XNativeView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.welvodor.breader.commonlib.R;

/** A large video row, with a live ad's coupon and the shake hint of the lucky-prize ad list. */
public class NewLuckyPrizeLargeVideoHolder extends RecyclerView.ViewHolder {
    public View adClose;
    public TextView adTitle;
    public TextView noAd;
    public TextView adCoin;
    public FrameLayout adMCommonLogo;
    public ImageView adCommonLogo;
    public View couponContainer;
    public TextView liveAdAmount;
    public TextView expiredTime;
    public View liveAdStatus;
    public FrameLayout shakeVideoAdContainer;
    public FrameLayout adContentContainerInner;
    public FrameLayout videoAdContainer;
    /**
     * The ID is new_lucky_prize_vivo_container, which the image holders read as a plain
     * FrameLayout; here findViewById's generic result is cast to VivoNativeAdContainer, so this
     * layout must use that class at that ID or the constructor throws ClassCastException.
     */
    public VivoNativeAdContainer VIVOVideoContainer;
    public FrameLayout flVideoAddContainer;
    public FrameLayout lrVideoAddContainer;
    public FrameLayout lenovoVideoAddContainer;
    public FrameLayout lrVideo;
    public FrameLayout vivoMediaView;
    /** A Baidu video view, kept to render it again when the row comes back. */
    public XNativeView bdVideo;

    public NewLuckyPrizeLargeVideoHolder(@NonNull View itemView) {
        super(itemView);
        adClose = itemView.findViewById(R.id.new_lucky_prize_item_close);
        adTitle = itemView.findViewById(R.id.new_lucky_prize_title);
        noAd = itemView.findViewById(R.id.new_lucky_prize_no_ad);
        adCoin = itemView.findViewById(R.id.new_lucky_prize_coin);
        adMCommonLogo = itemView.findViewById(R.id.new_lucky_prize_m_common_logo);
        adCommonLogo = itemView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        couponContainer = itemView.findViewById(R.id.new_lucky_prize_coupon_container);
        liveAdAmount = itemView.findViewById(R.id.new_lucky_prize_live_amount);
        expiredTime = itemView.findViewById(R.id.new_lucky_prize_expired_time);
        liveAdStatus = itemView.findViewById(R.id.new_lucky_prize_live_status);
        shakeVideoAdContainer = itemView.findViewById(R.id.new_lucky_prize_shake_container);
        // ad_content_container is the only ID here without the new_lucky_prize_ prefix; the small
        // holder reads it too.
        adContentContainerInner = itemView.findViewById(R.id.ad_content_container);
        videoAdContainer = itemView.findViewById(R.id.new_lucky_prize_video_container);
        VIVOVideoContainer = itemView.findViewById(R.id.new_lucky_prize_vivo_container);
        flVideoAddContainer = itemView.findViewById(R.id.new_lucky_prize_fl_container);
        lrVideoAddContainer = itemView.findViewById(R.id.new_lucky_prize_lr_container);
        lenovoVideoAddContainer = itemView.findViewById(R.id.new_lucky_prize_lenovo_container);
        // lrVideo and lrVideoAddContainer are separate views under separate IDs.
        lrVideo = itemView.findViewById(R.id.new_lucky_prize_lr_video);
        vivoMediaView = itemView.findViewById(R.id.new_lucky_prize_vivo_media);
    }
}

/*
 * Caches the views of one large-image row, each looked up once by ID in the constructor so binding
 * can reuse them without searching the tree again. Besides the title, coin text, image, logos and
 * two close views, it holds several alternative FrameLayout slots (adContainer, mAdContainer and
 * the lenovo, jd, fl, lr, ow, oppo and vivo ones), plus the coupon group and the shake container.
 * Every ID but new_lucky_prize_m_image_large_container is also read by another lucky-prize holder.
 * An ID absent from the inflated layout leaves its field null, so code that binds a row must check
 * before use.
 */
package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.welvodor.breader.commonlib.R;

/** A large-image row, with a live ad's coupon and the shake hint of the lucky-prize ad list. */
public class NewLuckyPrizeLargeImgHolder extends RecyclerView.ViewHolder {
    public View adClose;
    public View adMClose;
    public FrameLayout adContainer;
    public FrameLayout lenovoAddAdContainer;
    public FrameLayout jdAddAdContainer;
    public FrameLayout flAddAdContainer;
    public FrameLayout lrAddAdContainer;
    public FrameLayout owAddAdContainer;
    /**
     * Reads new_lucky_prize_m_image_large_container, whereas the three-image holder's field of the
     * same name reads new_lucky_prize_m_ad_container.
     */
    public FrameLayout mAdContainer;
    public FrameLayout oppoAdContainer;
    public FrameLayout vivoAdContainer;
    public TextView adTitle;
    public TextView noAd;
    public TextView adCoin;
    public FrameLayout adMCommonLogo;
    public ImageView adCommonLogo;
    public ImageView adImg;
    /**
     * couponContainer, liveAdAmount, expiredTime and liveAdStatus use the same IDs as the video
     * holder's coupon fields.
     */
    public View couponContainer;
    public TextView liveAdAmount;
    public TextView expiredTime;
    public View liveAdStatus;
    /**
     * Same ID as shakeVideoAdContainer in the video holder, so both row types find their shake
     * area under one ID.
     */
    public FrameLayout shakeImgContainer;

    public NewLuckyPrizeLargeImgHolder(@NonNull View itemView) {
        super(itemView);
        adClose = itemView.findViewById(R.id.new_lucky_prize_item_close);
        adMClose = itemView.findViewById(R.id.new_lucky_prize_m_item_close);
        adContainer = itemView.findViewById(R.id.new_lucky_prize_ad_container);
        lenovoAddAdContainer = itemView.findViewById(R.id.new_lucky_prize_lenovo_container);
        jdAddAdContainer = itemView.findViewById(R.id.new_lucky_prize_jd_container);
        flAddAdContainer = itemView.findViewById(R.id.new_lucky_prize_fl_container);
        lrAddAdContainer = itemView.findViewById(R.id.new_lucky_prize_lr_container);
        owAddAdContainer = itemView.findViewById(R.id.new_lucky_prize_ow_container);
        mAdContainer = itemView.findViewById(R.id.new_lucky_prize_m_image_large_container);
        oppoAdContainer = itemView.findViewById(R.id.new_lucky_prize_oppo_container);
        vivoAdContainer = itemView.findViewById(R.id.new_lucky_prize_vivo_container);
        adTitle = itemView.findViewById(R.id.new_lucky_prize_title);
        noAd = itemView.findViewById(R.id.new_lucky_prize_no_ad);
        adCoin = itemView.findViewById(R.id.new_lucky_prize_coin);
        adMCommonLogo = itemView.findViewById(R.id.new_lucky_prize_m_common_logo);
        adCommonLogo = itemView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        adImg = itemView.findViewById(R.id.new_lucky_prize_img);
        couponContainer = itemView.findViewById(R.id.new_lucky_prize_coupon_container);
        liveAdAmount = itemView.findViewById(R.id.new_lucky_prize_live_amount);
        expiredTime = itemView.findViewById(R.id.new_lucky_prize_expired_time);
        liveAdStatus = itemView.findViewById(R.id.new_lucky_prize_live_status);
        shakeImgContainer = itemView.findViewById(R.id.new_lucky_prize_shake_container);
    }
}

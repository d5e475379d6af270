/*
 * Caches a three-image row's views, each found once by ID in the constructor: title, coin text,
 * logos, two close views, three image slots and several alternative ad containers (adContainer,
 * mAdContainer and the lenovo, jd, oppo, vivo and ow ones).
 */
package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.welvodor.breader.commonlib.R;

/** A three-image row of the lucky-prize ad list. */
public class NewLuckyPrizeThreeHolder extends RecyclerView.ViewHolder {
    public View adClose;
    public View adMClose;
    public FrameLayout adContainer;
    /**
     * lenovoAdAddContainer and jdAdAddContainer read the same IDs as the large-image holder's
     * lenovoAddAdContainer and jdAddAdContainer, despite the different word order.
     */
    public FrameLayout lenovoAdAddContainer;
    public FrameLayout jdAdAddContainer;
    public FrameLayout oppoAdContainer;
    public FrameLayout vivoAdContainer;
    public FrameLayout owAdContainer;
    public FrameLayout mAdContainer;
    public TextView adTitle;
    public TextView noAd;
    public TextView adCoin;
    public FrameLayout adMCommonLogo;
    public ImageView adCommonLogo;
    public ImageView adImg1;
    public ImageView adImg2;
    public ImageView adImg3;

    public NewLuckyPrizeThreeHolder(@NonNull View itemView) {
        super(itemView);
        adClose = itemView.findViewById(R.id.new_lucky_prize_item_close);
        adMClose = itemView.findViewById(R.id.new_lucky_prize_m_item_close);
        adContainer = itemView.findViewById(R.id.new_lucky_prize_ad_container);
        lenovoAdAddContainer = itemView.findViewById(R.id.new_lucky_prize_lenovo_container);
        jdAdAddContainer = itemView.findViewById(R.id.new_lucky_prize_jd_container);
        oppoAdContainer = itemView.findViewById(R.id.new_lucky_prize_oppo_container);
        vivoAdContainer = itemView.findViewById(R.id.new_lucky_prize_vivo_container);
        owAdContainer = itemView.findViewById(R.id.new_lucky_prize_ow_container);
        // Reads new_lucky_prize_m_ad_container, not the m_image_large_container ID that the
        // large-image holder uses for its mAdContainer.
        mAdContainer = itemView.findViewById(R.id.new_lucky_prize_m_ad_container);
        adTitle = itemView.findViewById(R.id.new_lucky_prize_title);
        noAd = itemView.findViewById(R.id.new_lucky_prize_no_ad);
        adCoin = itemView.findViewById(R.id.new_lucky_prize_coin);
        adMCommonLogo = itemView.findViewById(R.id.new_lucky_prize_m_common_logo);
        adCommonLogo = itemView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        // adImg1 to adImg3 map to new_lucky_prize_img_1 to _3; none of them reads the plain
        // new_lucky_prize_img ID that the one-image holders use.
        adImg1 = itemView.findViewById(R.id.new_lucky_prize_img_1);
        adImg2 = itemView.findViewById(R.id.new_lucky_prize_img_2);
        adImg3 = itemView.findViewById(R.id.new_lucky_prize_img_3);
    }
}

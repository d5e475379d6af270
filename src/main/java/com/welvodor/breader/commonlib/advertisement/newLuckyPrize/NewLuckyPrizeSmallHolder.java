/*
 * Caches the views of a small row, each found once by ID in the constructor: the title, coin text,
 * image and logos, an image container, a video container and a VideoPlayerView. Unlike the
 * large-image and three-image holders, it has just one close view and none of the alternative
 * per-name containers.
 */
package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.mobads.sdk.api.XNativeView;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.video.player.VideoPlayerView;

/** A one-image (or small video) row of the lucky-prize ad list. */
public class NewLuckyPrizeSmallHolder extends RecyclerView.ViewHolder {
    public View adClose;
    public FrameLayout adContainer;
    public FrameLayout videoAdContainer;
    public TextView adTitle;
    public TextView noAd;
    public TextView adCoin;
    public FrameLayout adMCommonLogo;
    public ImageView adCommonLogo;
    public ImageView adImg;
    public FrameLayout adContentContainerInner;
    /**
     * The assignment casts findViewById's result, so the layout must put a VideoPlayerView at this
     * ID.
     */
    public VideoPlayerView videoView;
    /** A Baidu video view, kept to render it again when the row comes back. */
    public XNativeView bdVideo;

    /**
     * bdVideo is the one field not looked up here; it stays null until binding code assigns it.
     */
    public NewLuckyPrizeSmallHolder(@NonNull View itemView) {
        super(itemView);
        adClose = itemView.findViewById(R.id.new_lucky_prize_item_close);
        adContainer = itemView.findViewById(R.id.new_lucky_prize_ad_container);
        videoAdContainer = itemView.findViewById(R.id.new_lucky_prize_video_container);
        adTitle = itemView.findViewById(R.id.new_lucky_prize_title);
        noAd = itemView.findViewById(R.id.new_lucky_prize_no_ad);
        adCoin = itemView.findViewById(R.id.new_lucky_prize_coin);
        adMCommonLogo = itemView.findViewById(R.id.new_lucky_prize_m_common_logo);
        adCommonLogo = itemView.findViewById(R.id.new_lucky_prize_common_ad_logo);
        adImg = itemView.findViewById(R.id.new_lucky_prize_img);
        adContentContainerInner = itemView.findViewById(R.id.ad_content_container);
        videoView = itemView.findViewById(R.id.new_lucky_prize_video_view);
    }
}

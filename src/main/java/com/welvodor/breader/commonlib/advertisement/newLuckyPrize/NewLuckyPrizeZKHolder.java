/*
 * Holds only the banner ImageView, found once by ID; unlike the other lucky-prize holders it has
 * no title, close view or ad container, so the row shows just that image.
 */
package com.welvodor.breader.commonlib.advertisement.newLuckyPrize;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.welvodor.breader.commonlib.R;

/** The top/bottom banner row of the lucky-prize ad list. */
public class NewLuckyPrizeZKHolder extends RecyclerView.ViewHolder {
    public ImageView banner;

    public NewLuckyPrizeZKHolder(@NonNull View itemView) {
        super(itemView);
        banner = itemView.findViewById(R.id.new_lucky_prize_banner);
    }
}

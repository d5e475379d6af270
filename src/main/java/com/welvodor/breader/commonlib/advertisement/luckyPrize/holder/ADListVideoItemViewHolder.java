package com.welvodor.breader.commonlib.advertisement.luckyPrize.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A video ad's row in the red-packet ad list. */
public class ADListVideoItemViewHolder extends RecyclerView.ViewHolder {
    public ADListVideoItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

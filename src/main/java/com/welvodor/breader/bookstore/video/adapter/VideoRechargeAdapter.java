/*
 * Shows recharge options in a RecyclerView, one cell per option with its price in yuan and its
 * description, and tracks one selected position. A tap on a cell moves the selection there and
 * rebinds every cell so only that one is marked. It then tells the listener the new position.
 * setList replaces the data but does not notify, so the caller must refresh the view itself.
 */
package com.welvodor.breader.bookstore.video.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.bookstore.R;
import com.welvodor.breader.bookstore.video.bean.RechargeBean;

import java.util.List;

/** The recharge options grid: price and what it gives; the tapped one is selected. */
public class VideoRechargeAdapter extends RecyclerView.Adapter<VideoRechargeAdapter.ItemHolder> {

    public interface OnRechargeItemClickListener {
        void onRecharge(int position);
    }

    private final Activity activity;
    private List<RechargeBean.RechargeItem> items;
    private final OnRechargeItemClickListener listener;
    /**
     * Index of the selected option. It starts at 0, so the first option shows as selected before
     * any tap.
     */
    private int selected;

    public VideoRechargeAdapter(Activity activity, List<RechargeBean.RechargeItem> items, OnRechargeItemClickListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list without any notify call, so the caller must notify the adapter afterwards.
     */
    public void setList(List<RechargeBean.RechargeItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_recharge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        RechargeBean.RechargeItem item = items.get(position);
        // The amount is whole yuan, so amount 30 shows as ¥30.
        holder.price.setText("¥" + item.amount);
        // A null or empty description clears the cell's text.
        holder.desc.setText(TextUtils.isEmpty(item.desc) ? "" : item.desc);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time rather than the bound one, since rows
                // may have moved since this cell was bound.
                selected = holder.getAdapterPosition();
                // Rebinds all cells so the old selection clears and the new one is marked.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onRecharge(selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return items == null ? 0 : items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView price;
        final TextView desc;

        ItemHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.tv_price);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}

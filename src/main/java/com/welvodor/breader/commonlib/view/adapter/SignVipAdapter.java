/*
 * Shows one cell per entry of the model's new-user pack list, each inflated from
 * item_sign_vip_layout, and passes a tapped cell's position to SignVipCallback. setModel only
 * swaps the reference, so the caller must follow it with a notify call for the cells to rebind.
 */
package com.welvodor.breader.commonlib.view.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.model.NewUserPack;
import com.welvodor.breader.commonlib.model.SignVipGoldModel;

/** The sign-in grid: a cell a day with its reward and state; a tap hands the day's position to the callback. */
public class SignVipAdapter extends RecyclerView.Adapter<SignVipAdapter.Holder> {
    private final Activity activity;
    private SignVipGoldModel model;
    private final SignVipCallback callback;

    public SignVipAdapter(Activity activity, SignVipGoldModel model, SignVipCallback callback) {
        this.activity = activity;
        this.model = model;
        this.callback = callback;
    }

    public void setModel(SignVipGoldModel model) {
        this.model = model;
    }

    @Override
    public int getItemCount() {
        // The count is zero when the model or its list is null, so onBindViewHolder never reads a
        // missing list.
        return model == null || model.getNewUserPack() == null ? 0 : model.getNewUserPack().size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_sign_vip_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NewUserPack pack = model.getNewUserPack().get(position);
        // TextUtils.equals accepts a null isToday; any value other than "1" shows the index, e.g.
        // index 3 gives "第3天".
        holder.day.setText(TextUtils.equals("1", pack.isToday()) ? "今天" : "第" + pack.getIndex() + "天");
        // A taskType of 1 shows the VIP title with "分钟会员"; every other value shows the gold title
        // with "金币".
        holder.reward.setText(pack.getTaskType() == 1 ? pack.getVipTitle() + "分钟会员" : pack.getGoldTitle() + "金币");
        // Statuses other than 1 and 3 set empty text, which clears text left behind by a recycled
        // holder.
        holder.state.setText(pack.getStatus() == 1 ? "已签到" : pack.getStatus() == 3 ? "补签" : "");
        // Set both ways so a recycled cell never keeps the selected state of the day it showed
        // before.
        holder.itemView.setSelected(pack.getStatus() == 1);
        // The position is read when the tap happens, not at bind time, so a cell that has moved
        // reports where it is now.
        holder.itemView.setOnClickListener(v -> callback.reward(holder.getAdapterPosition()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView day;
        final TextView reward;
        final TextView state;

        Holder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.tv_sign_day);
            reward = itemView.findViewById(R.id.tv_sign_reward);
            state = itemView.findViewById(R.id.tv_sign_state);
        }
    }

    public interface SignVipCallback {
        void reward(int position);
    }
}

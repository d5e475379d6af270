/*
 * Feeds a grid of SevenIconBean cells. getView binds the icon, the name and the optional reminder
 * badge. It also sets a click listener that compares the name with SevenIconConstant's names to
 * choose a callback method. The list is stored as given, so a caller that changes it must call
 * notifyDataSetChanged for the grid to follow.
 */
package com.welvodor.breader.usercenter.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welvodor.breader.usercenter.R;
import com.welvodor.breader.usercenter.common.SevenIconConstant;
import com.welvodor.breader.usercenter.model.SevenIconBean;

import java.util.List;

/** The user-center icon grid: each icon with its badge; a tap opens the coin mall or the withdrawal page. */
public class SevenIconAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final List<SevenIconBean> list;
    private final Callback callback;

    public SevenIconAdapter(FragmentActivity activity, List<SevenIconBean> list, Callback callback) {
        this.activity = activity;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so every part below is set again for each position,
        // including the badge visibility and the listener.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_usercenter_icon, parent, false);
        SevenIconBean bean = list.get(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(bean.getIcon());
        ((TextView) view.findViewById(R.id.tv_icon_name)).setText(bean.getName());
        TextView reminder = view.findViewById(R.id.tv_icon_reminder);
        // For example, state 1 with empty text stays hidden, and state 0 with text also stays
        // hidden.
        boolean showReminder = bean.getIconReminderState() == 1 && !TextUtils.isEmpty(bean.getIconReminder());
        reminder.setVisibility(showReminder ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so a recycled view never keeps another item's
        // reminder.
        reminder.setText(bean.getIconReminder());
        view.setOnClickListener(v -> {
            // Name 0 calls onCoinMall and name 1 calls onCoinWithdraw; any other name ignores the
            // tap. Matching uses the display name, so a bean's name must equal the constant
            // exactly.
            if (SevenIconConstant.mIconNames[0].equals(bean.getName())) {
                callback.onCoinMall();
            } else if (SevenIconConstant.mIconNames[1].equals(bean.getName())) {
                callback.onCoinWithdraw();
            }
        });
        return view;
    }

    /**
     * Receives the two tap actions. The listener calls it without a null check.
     */
    public interface Callback {
        void onCoinMall();

        void onCoinWithdraw();
    }
}

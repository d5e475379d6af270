/*
 * Shows a cancelable list of dislike reasons taken from an AdConfig and reports the user's choice
 * to a DMTemplateAd.DislikeAdListener. onCreate inflates the layout, fills items from the config's
 * dislike map in ascending key order, attaches DislikeAdapter, and then wires the click, cancel
 * and show callbacks. The adapter and the click handler read the same items list, so a row
 * position always indexes the string passed to the listener. Every listener call is skipped when
 * the listener is null.
 */
package com.dm.sdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.common.base.BaseDialog;
import com.dm.sdk.config.AdConfig;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.ResourceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 不喜欢此广告Dialog
 */
public class DislikeDialog extends BaseDialog {
    public ListView listView;
    /**
     * May be null; each callback checks it before calling it.
     */
    public DMTemplateAd.DislikeAdListener listener;
    /**
     * Reason texts in ascending key order, built in loadItems and read by both the adapter and the
     * click handler.
     */
    public List<String> items;
    public AdConfig dislikeData;

    public DislikeDialog(Context context, AdConfig data, DMTemplateAd.DislikeAdListener listener) {
        super(context);
        this.dislikeData = data;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The order matters: loadItems needs the listView found by initViews.
        initViews();
        loadItems();
        bindListeners();
    }

    public final void initViews() {
        setContentView(ResourceUtils.getLayoutId(mContext, "dm_ads_dislike_dialog"));
        listView = (ListView) findViewById(ResourceUtils.getIdId("dm_ads_dislike_dialog_listview"));
    }

    /**
     * Sorting the keys gives a fixed row order regardless of map iteration order; for example, map
     * {3:"B", 1:"A"} gives keys [1, 3] and items ["A", "B"].
     */
    public final void loadItems() {
        Map<Integer, String> map = dislikeData.getDislikeMap();
        List<Integer> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);

        Logger.logVerbose("DislikeM列表 = " + map);

        items = new ArrayList<>();
        for (Integer key : keys) {
            items.add(map.get(key));
        }
        listView.setAdapter(new DislikeAdapter());
    }

    public final void bindListeners() {
        listView.requestDisallowInterceptTouchEvent(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position);
                // dislike点击回调
                if (listener != null) {
                    // The listener receives the row position, not the map key: in the example
                    // above, tapping "B" reports (1, "B"), though its key is 3.
                    listener.onItemClick(position, items.get(position));
                }
                // Dismissing here does not fire the cancel listener below, so choosing an item
                // reports onItemClick but not onClose.
                DislikeDialog.this.dismiss();
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // Runs when the dialog is cancelled, by a back press or, since onCreate allows it, by a
        // touch outside.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
    }

    public class DislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows while items is still null, before loadItems runs.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder listItem;
            // A row is inflated only when no recycled view is offered; its TextView is cached in
            // an ItemHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "dm_ads_dislike_listview_item"), parent, false);
                listItem = new ItemHolder();
                listItem.textView = (TextView) convertView.findViewById(ResourceUtils.getIdId("dm_ads_dislike_listview_item_text"));
                convertView.setTag(listItem);
            } else {
                listItem = (ItemHolder) convertView.getTag();
            }
            listItem.textView.setText(items.get(position));
            return convertView;
        }

        public class ItemHolder {
            public TextView textView;
        }
    }
}

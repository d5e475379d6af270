/*
 * Shows a tip before a red packet is opened: two titles, a description and a single button that
 * dismisses the dialog. initView logs exposure and then fills the titles from server message
 * strings, falling back to string resources, and the description from the hourly limits. Each
 * missing part of the model stops filling at that point and leaves the layout's text. The dismiss
 * override logs a click event every time, and onStart deepens the window dim.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.model.AppStaticConfigInfo;
import com.welvodor.breader.commonlib.model.RedPacketInfoModel;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.MessageFormat;

/**
 * 红包提示弹窗
 *
 */
public class RedPacketTipDialog extends CustomDialog {

    private RedPacketInfoModel redPacketInfo;
    private TextView titleText1;
    private TextView titleText2;
    private TextView descText;
    private AppStaticConfigInfo.MessageResInfo messageRes;

    /**
     * Unlike RedPacketDialog, non-Activity contexts are accepted. The finishing and destroyed
     * checks apply only to activities and leave redPacketInfo null.
     */
    public RedPacketTipDialog(Context context, RedPacketInfoModel redPacketInfo) {
        super(context);

        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        this.redPacketInfo = redPacketInfo;
    }

    private void initView() {
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_TIP_DIALOG_EXPOSURE");
        findViewById(R.id.red_packet_tip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleText1 = (TextView) findViewById(R.id.red_packet_tip_title_1);
        titleText2 = (TextView) findViewById(R.id.red_packet_tip_title_2);
        descText = (TextView) findViewById(R.id.red_packet_tip_desc);

        // The exposure event and the button listener are already in place, so a dialog with no
        // model still logs and can be closed.
        if (redPacketInfo == null) {
            return;
        }

        RedPacketInfoModel.RedPacketRate rateInfo = redPacketInfo.getRateInfo();
        AppStaticConfigInfo appStaticConfigInfo = AppConfigManager.getInstance().getAppStaticConfig();

        if (rateInfo == null) {
            return;
        }

        int rewardMinute = rateInfo.getRedPacketMin();

        // The titles are set only when messageRes exists. If the static config or messageRes is
        // missing, both titles keep the layout's text, and the resource fallbacks apply only when
        // messageRes is present but a field is empty.
        if (appStaticConfigInfo != null) {
            messageRes = appStaticConfigInfo.getMessageRes();
            if (messageRes != null) {
                String subtitle = messageRes.getRedPacketUnOpenSubtitle();
                if (!TextUtils.isEmpty(subtitle)) {
                    titleText2.setText(subtitle);
                } else {
                    titleText2.setText(AppContextHolder.globalContext.getResources().getString(R.string.red_packet_tip_desc_02));
                }
            }
        }

        if (messageRes != null) {
            String format = messageRes.getRedPacketUnOpenTitle();
            if (!TextUtils.isEmpty(format)) {
                // MessageFormat replaces {0} with the minute count, so "{0}分钟" with 5 gives "5分钟".
                // Single quotes in the server string act as escapes.
                String title = MessageFormat.format(format, String.valueOf(rewardMinute));
                titleText1.setText(title);
            } else {
                titleText1.setText(AppContextHolder.globalContext.getResources().getString(R.string.red_packet_tip_desc_01, String.valueOf(rewardMinute)));
            }
        }

        RedPacketInfoModel.RedPacketLimit limitInfo = redPacketInfo.getRedPacketLimitInfo();

        if (limitInfo == null) {
            return;
        }

        float maxMoneyInHour = limitInfo.getMoneyLimitInHour();
        int maxCountInHour = limitInfo.getRedPacketLimitInHour();

        // The money limit is a plain String.valueOf of the float, so 1.5f shows as "1.5" without
        // rounding to two places.
        descText.setText(AppContextHolder.globalContext.getResources().getString(R.string.red_packet_tip_desc_03, String.valueOf(maxCountInHour), String.valueOf(maxMoneyInHour)));
    }

    /**
     * Every dismiss logs the click event, including the button's own, after the dialog has closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_TIP_DIALOG_CLICK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.red_packet_tip_layout);
        initView();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // A dim amount of 0.8 darkens the background more than the platform default and is applied
        // again each time the dialog starts.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = 0.8f;
        window.setAttributes(attributes);
    }
}

/*
 * Shows a prompt that cannot be cancelled, naming a locked episode and offering two actions.
 * Opening VIP calls vipRenew, and jumping to the last video calls jumpLastVideo with that episode.
 * Each click logs a click event with code 1 or 2, but only when a listener is set. Neither handler
 * dismisses the dialog, so closing it is up to the listener.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvodor.breader.video.R;
import com.welvodor.breader.video.event.DialogClickEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipCoinRenewDialog extends Dialog {
    private final Activity activity;
    private LinearLayout openVipLayout;
    private TextView jumpVideoView;
    private TextView coinView;
    private int lockedEpisode;

    private VipRenewListener listener;

    public VipCoinRenewDialog(Activity activity, int lockedEpisode, VipRenewListener listener) {
        super(activity);
        this.activity = activity;
        this.lockedEpisode = lockedEpisode;
        this.listener = listener;
        // Neither the back key nor outside taps can close it.
        setCancelable(false);
    }

    private void initView() {
        openVipLayout = (LinearLayout) findViewById(R.id.open_vip);
        jumpVideoView = (TextView) findViewById(R.id.jump_video);
        coinView = (TextView) findViewById(R.id.coin_tv);
        // The label embeds the episode number; for example, lockedEpisode 12 gives "锁第12集".
        coinView.setText("锁第" + lockedEpisode + "集");

        openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (listener != null) {
                    listener.vipRenew();
                    DialogClickEvent.trackVipErrorDialogClickEvent(1);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        jumpVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (listener != null) {
                    // The same lockedEpisode shown in the label is handed back, so the listener
                    // knows which episode the prompt was about.
                    listener.jumpLastVideo(lockedEpisode);
                    DialogClickEvent.trackVipErrorDialogClickEvent(2);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows over the
        // activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_coin_renew_vip);
        initView();
    }

    public interface VipRenewListener {
        void jumpLastVideo(int lockedEpisode);
        void vipRenew();
    }
}

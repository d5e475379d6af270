/*
 * Shows the exit-time coin offer: on creation it loads the dialog layout, writes the coin count
 * from AppExitConfigManager into two labels, and sends confirm, back and close taps to an
 * AppExitCoinCallback before dismissing itself.
 */
package com.welvodor.breader.view.exit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bikann.nutreader.R;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.external.AppExitConfigManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AppExitGetCoinDialog extends CustomDialog {
    private TextView coinCountText;
    private TextView confirmText;
    private AppExitCoinCallback callback;

    /**
     * If the activity is already finishing or destroyed, the callback is never stored, so every
     * button only dismisses the dialog.
     */
    public AppExitGetCoinDialog(Activity activity, AppExitCoinCallback callback) {
        super(activity);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.callback = callback;
    }

    private void initView() {
        int totalNumber = AppExitConfigManager.getInstance().getAppExitCoinCount();
        coinCountText = findViewById(R.id.tv_coin_count);
        // A count of 50 shows "50金币" here and "领50金币" on the confirm button.
        coinCountText.setText(totalNumber + "金币");
        confirmText = findViewById(R.id.tv_confirm);
        confirmText.setText("领" + totalNumber + "金币");
        confirmText.setOnClickListener(clickListener);
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        // The close icon's id comes from another library's R class, so the layout must use that
        // same id for this lookup to find it.
        findViewById(com.maplehaze.adsdk.R.id.iv_close).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            int id = v.getId();
            // Each branch calls its callback first and then dismisses. Views with any other id get
            // only the tracking calls.
            if (id == R.id.tv_confirm) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            } else if (id == R.id.tv_back) {
                if (callback != null) {
                    callback.onBack();
                }
                dismiss();
            } else if (id == com.maplehaze.adsdk.R.id.iv_close) {
                if (callback != null) {
                    callback.onClose();
                }
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView, because initView finds its views inside this
        // layout.
        setCoverNightView(R.layout.dialog_app_exit_coin);
        initView();
    }

    public static interface AppExitCoinCallback {
        void onBack();

        void onConfirm();

        void onClose();
    }
}

/*
 * Bottom sheet asking the user to confirm stopping following a drama, with a top confirm button
 * and a bottom cancel button. The constructor shows it at once when the activity is still alive,
 * and that first show runs onCreate, which inflates the layout, wires both buttons to one shared
 * listener and sets a slide animation. The top button calls stopBinge and then dismisses; the
 * bottom button only dismisses.
 */
package com.welvodor.breader.bookstore.video.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.bookstore.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StopBingeWatchingDialog extends CustomDialog {
    private Activity activity;
    private OnStopBingeListener listener;

    /**
     * Callers need not call show; with a null, finishing or destroyed activity nothing is shown
     * and the listener is not kept.
     */
    public StopBingeWatchingDialog(Activity activity, OnStopBingeListener listener) {
        super(activity);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            this.activity = activity;
            this.listener = listener;
            show();
        }
    }

    private void initView() {
        findViewById(R.id.tv_btm).setOnClickListener(clickListener);
        findViewById(R.id.tv_top).setOnClickListener(clickListener);
    }

    /**
     * As a field initializer this runs before the constructor body calls show, so initView never
     * attaches a null listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            int id = v.getId();
            // stopBinge runs while the dialog is still showing, and the dismiss follows it.
            if (id == R.id.tv_top) {
                if (listener != null) {
                    listener.stopBinge();
                }
                dismiss();
            }
            if (id == R.id.tv_btm) {
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.stop_binge_watching);
        initView();
        // Outside taps close the sheet without calling stopBinge.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.PopuAnimationDown);
    }

    @Override
    public void show() {
        // Re-applied after each show: anchored to the bottom, full width, content height, no decor
        // padding.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public interface OnStopBingeListener {
        /**
         * 停止追剧
         */
        void stopBinge();
    }
}

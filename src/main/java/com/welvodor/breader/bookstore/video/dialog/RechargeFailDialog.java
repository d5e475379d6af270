/*
 * Shows a centered prompt after a failed payment, asking the user to recharge to keep watching,
 * with a close icon and two buttons. The owner builds it with an OnRechargeListener, may set a
 * drama name, then calls show; the first show runs onCreate, which inflates the layout and wires
 * this class as the click handler. The right button reports recharge and logs an analytics event,
 * the left button reports rechargeDialogDismiss, and all three buttons dismiss the dialog.
 */
package com.welvodor.breader.bookstore.video.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.bookstore.R;
import com.welvodor.breader.video.sensorsdata.VideoTrackEvent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class RechargeFailDialog extends CustomDialog implements View.OnClickListener {
    /**
     * Kept together with listener only when the activity is still alive at construction; otherwise
     * listener stays null and the buttons just dismiss.
     */
    private Activity activity;
    private ImageView closeButton;
    private TextView leftButton;
    private TextView rightButton;
    private TextView contentText;
    private OnRechargeListener listener;
    private String dramaName;

    public RechargeFailDialog(Activity activity, OnRechargeListener listener) {
        super(activity);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    /**
     * Must run after setContentView so the lookups find the layout's views. The message names the
     * drama in title brackets only when setDramaName got non-empty text before the first show,
     * because the text is set only here.
     */
    private void initView() {
        closeButton = findViewById(R.id.img_close);
        leftButton = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.tv_right);
        contentText = findViewById(R.id.tv_content);

        if (!TextUtils.isEmpty(dramaName)) {
            contentText.setText("《" + dramaName + "》后续剧集更加精彩,充值后继续观看");
        } else {
            contentText.setText("后续剧集更加精彩，充值后继续观看");
        }
        closeButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        // Each branch dismisses before notifying, so the listener runs while this dialog is
        // already closing.
        if (id == R.id.tv_left) {
            dismiss();
            if (listener != null) {
                listener.rechargeDialogDismiss();
            }
        } else if (id == R.id.tv_right) {
            dismiss();
            if (listener != null) {
                listener.recharge();
            }
            VideoTrackEvent.trackPageElementClickEvent(null, "点击继续支付");
        } else if (id == R.id.img_close) {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.recharge_fail_dialog);
        // A tap outside cancels the dialog, which also closes it without notifying the listener.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void setDramaName(String dramaName) {
        this.dramaName = dramaName;
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show, so each show re-centers the window,
        // sizes it to its content and clears the decor padding.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    public interface OnRechargeListener {
        /**
         * 充值
         */
        void recharge();

        /**
         * 取消
         */
        void rechargeDialogDismiss();
    }
}

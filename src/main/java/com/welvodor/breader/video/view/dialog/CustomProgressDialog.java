/*
 * Progress dialog that shows itself from its constructor with an optional message and an optional
 * close button. onCreate builds the window through initWindow, then hides the message when it is
 * empty and shows the close button only when the dialog is cancelable and a listener is given.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvodor.breader.video.R;

public class CustomProgressDialog extends CustomDialog {

    private String message = null;
    private boolean cancelable = false;
    private View progressDialogView;
    private View.OnClickListener closeListener = null;

    public CustomProgressDialog(Context context, String message, boolean cancelable, View.OnClickListener closeListener) {
        super(context);
        // For a null, finishing or destroyed context the fields keep their defaults and show() is
        // never called.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if(activity.isDestroyed() || activity.isFinishing()){
                return;
            }
        }
        this.message = message;
        this.cancelable = cancelable;
        this.closeListener = closeListener;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initWindow stands in for super.onCreate and also sets the full-width window; tapping
        // outside never cancels, while back cancels only when the cancelable flag is true.
        super.initWindow(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
        setContentView(R.layout.le_hd_dialog_progress_layout);
        progressDialogView = findViewById(R.id.colossus_custom_progress_dialog);
        TextView tv = findViewById(R.id.dialog_progress_layout_tv_message);
        if(!TextUtils.isEmpty(message)) {
            tv.setText(message);
        } else {
            tv.setVisibility(View.GONE);
        }
        ImageButton btnClose = findViewById(R.id.dialog_progress_layout_ib_close);
        // The close button shows, with the listener attached, only when cancelable with a listener.
        btnClose.setVisibility(View.GONE);

        if(closeListener != null && cancelable) {
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(closeListener);
        } else {
            btnClose.setVisibility(View.GONE);
        }
    }


}

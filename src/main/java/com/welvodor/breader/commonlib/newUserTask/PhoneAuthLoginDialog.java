/*
 * Shows the phone-binding offer from the dialog_phone_auth_login layout and turns its two taps
 * into Callback calls.
 */
package com.welvodor.breader.commonlib.newUserTask;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.video.view.dialog.CustomDialog;

/** Offers to bind a phone number: confirm or close, each reported to the callback, then dismissed. */
public class PhoneAuthLoginDialog extends CustomDialog {
    private final Callback callback;

    public PhoneAuthLoginDialog(FragmentActivity activity, Callback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone_auth_login);
        findViewById(R.id.tv_phone_auth_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so anything the callback opens
            // appears with this dialog already gone. The callback must not be null, or the tap
            // throws.
            dismiss();
            callback.onConfirm();
        });
        findViewById(R.id.iv_phone_auth_close).setOnClickListener(v -> {
            dismiss();
            callback.onClose();
        });
    }

    /**
     * Only these two taps are reported, and neither method receives any data.
     */
    public interface Callback {
        void onConfirm();

        void onClose();
    }
}

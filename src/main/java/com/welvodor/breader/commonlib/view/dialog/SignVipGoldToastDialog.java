/*
 * The constructor only stores the texts and the model. The views are filled in onCreate, which
 * runs when the caller shows the dialog. The model must be non-null and carry a mysterious pack by
 * then, because onCreate reads that pack's title.
 */
package com.welvodor.breader.commonlib.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.model.SignVipGoldModel;
import com.welvodor.breader.video.view.dialog.CustomDialog;

/** After the seventh signed day: the last reward (title, amount and kind) and the mysterious pack it opens. */
public class SignVipGoldToastDialog extends CustomDialog {
    private final SignVipGoldModel model;
    private final String type;
    private final String signText;
    private final String taskTitle;

    public SignVipGoldToastDialog(Activity activity, SignVipGoldModel model, String type, String signText,
                                  String taskTitle, boolean isBookStore) {
        super(activity);
        this.model = model;
        this.type = type;
        this.signText = signText;
        this.taskTitle = taskTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below can find the title, reward
        // and pack views.
        setContentView(R.layout.dialog_sign_vip_toast_layout);
        ((TextView) findViewById(R.id.tv_toast_title)).setText(taskTitle);
        ((TextView) findViewById(R.id.tv_toast_reward)).setText(signText + type);
        ((TextView) findViewById(R.id.tv_toast_pack)).setText(model.getMysteriousPack().title);
        // OK only dismisses; nothing is reported back to the caller.
        findViewById(R.id.tv_toast_ok).setOnClickListener(v -> dismiss());
    }
}

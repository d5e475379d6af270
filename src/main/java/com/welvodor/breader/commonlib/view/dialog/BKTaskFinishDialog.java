/*
 * Builds a one-button dialog from a title and a reward count, fills it inside the constructor and
 * shows it right away; OK only dismisses it.
 */
package com.welvodor.breader.commonlib.view.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.video.view.dialog.CustomDialog;

/** Tells the user a task is finished and what it paid; it shows itself. */
public class BKTaskFinishDialog extends CustomDialog {

    public BKTaskFinishDialog(Activity activity, String title, int rewardNum) {
        super(activity);
        setCoverNightView(R.layout.dialog_task_finish);
        ((TextView) findViewById(R.id.tv_task_title)).setText(title);
        ((TextView) findViewById(R.id.tv_task_reward)).setText(activity.getString(R.string.task_finish_reward, rewardNum));
        findViewById(R.id.tv_task_ok).setOnClickListener(v -> dismiss());
        // A finishing activity gets no dialog, and the caller holds an unshown instance.
        if (!activity.isFinishing()) {
            show();
        }
    }
}

package com.welvodor.breader.commonlib.view.dialog;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.welvodor.breader.commonlib.http.listener.HttpCallback;
import com.welvodor.breader.commonlib.request.task.TaskFinishRequest;
import com.welvodor.breader.commonlib.utils.StringUtils;

/** Finishes the tasks that a push message carries. */
public class BKTaskFinishManager {
    private static final BKTaskFinishManager INSTANCE = new BKTaskFinishManager();

    public static BKTaskFinishManager getInstance() {
        return INSTANCE;
    }

    /** Reports the push's task as finished; the answer goes to callback. */
    public void pushTaskComplete(Activity activity, int taskId, HttpCallback callback) {
        new TaskFinishRequest(taskId, callback);
    }

    /** Reports the task behind a clicked push (the scheme's userPushTaskId) as finished. */
    public void completePushClickTask(Activity activity, String scheme) {
        String taskId = TextUtils.isEmpty(scheme) ? null : Uri.parse(scheme).getQueryParameter("userPushTaskId");
        if (!TextUtils.isEmpty(taskId)) {
            new TaskFinishRequest(StringUtils.strToInt(taskId), null);
        }
    }
}

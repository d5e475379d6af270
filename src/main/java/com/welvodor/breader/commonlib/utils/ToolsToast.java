package com.welvodor.breader.commonlib.utils;

import android.text.TextUtils;

import com.colossus.common.utils.ToastUtils;

/** The app's task toasts. */
public class ToolsToast {

    /** Tells that a push task is done: its tip, then its reward, each on its own line. */
    public static void showToastPushTaskFinish(String tip, String content, boolean longDuration) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(tip)) {
            text.append(tip);
        }
        if (!TextUtils.isEmpty(content)) {
            text.append(text.length() > 0 ? "\n" : "").append(content);
        }
        ToastUtils.showToast(text.toString(), longDuration);
    }
}

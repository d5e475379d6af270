/*
 * Limits permission prompts: requestPermissions asks PermissionBuilder for the given permissions
 * only when the stored request time allows it. On either grant or denial it records a new time and
 * then calls the callback.
 */
package com.dm.sdk.report2;

import android.app.Activity;

import com.dm.sdk.callback2.ResultCallback;
import com.dm.sdk.listener.PermissionListener;
import com.dm.sdk.permission.PermissionBuilder;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PrefsStore;

import java.util.List;

public class PermissionHelper {

    /**
     * 申请权限
     *
     * @param permissions
     */
    public static void requestPermissions(final Activity activity, final ResultCallback callback, String... permissions) {
        // A stored value of 0 or less counts as never requested and lets the prompt through;
        // otherwise the prompt is skipped while now is earlier than the stored time.
        long permReqTime = PrefsStore.getPermissionRequestTime(activity);
        long now = System.currentTimeMillis();
        if (permReqTime > 0 && (now < (permReqTime))) {
            Logger.logWarning("已申请过权限,申请时间不足30天,本次取消申请");
            // When skipped, the callback is not called.
            return;
        }
        PermissionBuilder.with(activity).permission(permissions).request(new PermissionListener() {
            @Override
            public void onGranted(List<String> granted, boolean allGranted) {
                PrefsStore.setPermissionRequestTime(activity.getApplicationContext());
                // The callback gets no outcome: grant and denial both arrive as a plain onResult.
                callback.onResult();
            }

            @Override
            public void onDenied(List<String> denied, boolean forever) {
                Logger.logPlatformError("权限授权失败isForever=" + forever);
                PrefsStore.setPermissionRequestTime(activity.getApplicationContext());
                callback.onResult();
            }
        });
    }

}

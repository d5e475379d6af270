package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK's client (MiPush, not served). Registering gives the device a
 * registration id (kept until unregistered) and reports the result to the app's
 * PushMessageReceiver by broadcast, as the SDK does; an app id or key that is empty fails.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final long ERROR_INVALID_APP = 70000001L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_stub", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        long resultCode = 0;
        String regId = prefs(context).getString("reg_id", null);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            resultCode = ERROR_INVALID_APP;
            regId = null;
        } else if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("reg_id", regId).apply();
        }
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, COMMAND_REGISTER);
        intent.putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, resultCode);
        intent.putExtra(PushMessageReceiver.EXTRA_ARGUMENT, regId);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("reg_id").apply();
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }
}

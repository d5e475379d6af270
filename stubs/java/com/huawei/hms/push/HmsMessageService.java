package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Huawei HMS push service base (not served): the app's subclass, declared for
 * the action com.huawei.push.action.MESSAGING_EVENT, receives tokens and pass-through messages.
 */
public class HmsMessageService extends Service {
    public static final String ACTION = "com.huawei.push.action.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}

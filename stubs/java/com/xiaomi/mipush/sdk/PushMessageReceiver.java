/*
 * A broadcast with a command extra goes to onReceiveRegisterResult, with result code -1 when that
 * extra is absent; otherwise a true clicked extra goes to onNotificationMessageClicked; any other
 * broadcast is dropped.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xiaomi push SDK's receiver base (MiPush, not served): turns the SDK's broadcast
 * into a command result (registration) or a clicked notification (its extras under "extra").
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_RESULT_CODE = "result_code";
    static final String EXTRA_ARGUMENT = "argument";
    static final String EXTRA_CLICKED = "clicked";
    static final String EXTRA_CONTENT = "content";
    static final String EXTRA_MESSAGE = "extra";

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_COMMAND)) {
            String argument = intent.getStringExtra(EXTRA_ARGUMENT);
            onReceiveRegisterResult(context, new MiPushCommandMessage(intent.getStringExtra(EXTRA_COMMAND),
                    intent.getLongExtra(EXTRA_RESULT_CODE, -1),
                    argument == null ? null : Collections.singletonList(argument)));
        } else if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            Map<String, String> extra = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_MESSAGE);
            onNotificationMessageClicked(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT), extra));
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}

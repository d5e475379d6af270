/*
 * Keeps a random token and the subscribed topics in local preferences instead of getting them from
 * Huawei's servers.
 */
package com.huawei.hms.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Huawei HMS push messaging (not served). Turning auto-init on gives the device a
 * token and hands it to the app's HmsMessageService (found by its action in the manifest) on the
 * main thread; subscribe records the topic, which must be 1-900 letters, digits or -_.~%.
 */
public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public void setAutoInitEnabled(boolean enabled) {
        if (!enabled) {
            return;
        }
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).apply();
        }
        Intent intent = new Intent(HmsMessageService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        final String newToken = token;
        for (ResolveInfo info : services) {
            final String name = info.serviceInfo.name;
            // Built with newInstance rather than started by the system, the service has no Context
            // and its onCreate never runs.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    ((HmsMessageService) Class.forName(name).newInstance()).onNewToken(newToken);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    public Task<Void> subscribe(String topic) {
        if (TextUtils.isEmpty(topic) || !topic.matches("[\\w\\-.~%]{1,900}")) {
            return new Task<>(new IllegalArgumentException("topic is invalid"));
        }
        Set<String> topics = new HashSet<>(prefs().getStringSet("topics", new HashSet<>()));
        topics.add(topic);
        prefs().edit().putStringSet("topics", topics).apply();
        return new Task<>(null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hms_push_stub", Context.MODE_PRIVATE);
    }
}

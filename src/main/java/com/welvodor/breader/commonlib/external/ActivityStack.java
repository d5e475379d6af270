package com.welvodor.breader.commonlib.external;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/** The app's open Activities, the newest on top; filled by the Application's lifecycle callbacks. */
public class ActivityStack {
    private static final Stack<Activity> STACK = new Stack<>();

    public static Stack<Activity> getStack() {
        return STACK;
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                STACK.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                STACK.remove(activity);
            }
        });
    }
}

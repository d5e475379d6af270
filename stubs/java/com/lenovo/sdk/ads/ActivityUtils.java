// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import android.app.Activity;

/** Activity state checks. */
public class ActivityUtils {
    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}

// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import android.content.Context;

/** The app's side of a simulated reward ad: its length in steps and its events. */
public abstract class RewardCallback {
    public int totalSteps;

    public abstract void onClick(Context context);

    public abstract void onExposed(Context context);

    public abstract void onProgress(Context context, int progress);

    public abstract void onComplete(Context context);

    public abstract void onGrant(Context context);
}

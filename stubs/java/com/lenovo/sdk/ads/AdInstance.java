// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads;

import android.content.Context;

/** An ad that runs by itself once shown. */
public interface AdInstance {
    void show(Context context);

    void setListener(AdListener listener);

    void onClick();

    void onDestroy();
}

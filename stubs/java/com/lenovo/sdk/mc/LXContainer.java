// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.mc;

import android.app.Activity;
import android.widget.FrameLayout;

/** The view an ad is shown in. */
public class LXContainer extends FrameLayout {
    public LXContainer(Activity activity) {
        super(activity);
    }
}

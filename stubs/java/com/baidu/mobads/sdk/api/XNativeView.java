// Stand-in for the Baidu SDK (not served): a plain view the app's layouts hold.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a Baidu native ad plays its video in. */
public class XNativeView extends FrameLayout {
    public XNativeView(Context context) {
        super(context);
    }

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the ad's video again after the view came back on screen. */
    public void render() {
        invalidate();
    }
}

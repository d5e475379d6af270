// Stand-in for the Lenovo LX ad SDK (not served): the part its adapters in com.lenovo.sdk.ads use.
package com.lenovo.sdk.ads.nativ;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lenovo.sdk.ads.AdProvider;
import com.lenovo.sdk.mc.LXContainer;

import java.util.List;

/**
 * A loaded ad for the app's own layout: bindAdToView wraps that layout with the ad's view, which
 * counts the exposure, and routes taps on the click views to the ad.
 */
public class LXNativeRenderData {
    private final AdProvider provider;

    public LXNativeRenderData(AdProvider provider) {
        this.provider = provider;
    }

    public View bindAdToView(ViewGroup adView, List<View> clickViews, FrameLayout.LayoutParams adViewParams) {
        LXContainer container = new LXContainer((Activity) adView.getContext());
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.addView(adView);
        final View ad = provider.getView();
        if (ad != null) {
            if (ad.getParent() instanceof ViewGroup) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            container.addView(ad, adViewParams);
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clickAd(ad);
                        }
                    });
                }
            }
        }
        return container;
    }

    /**
     * A tap on the app's view is a tap on the ad: a touch down and up, given to the first view of
     * the ad (outermost first) that takes the touch.
     */
    private static boolean clickAd(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
        if (view.dispatchTouchEvent(down)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickAd(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}

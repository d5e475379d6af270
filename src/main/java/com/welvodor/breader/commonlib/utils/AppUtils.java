package com.welvodor.breader.commonlib.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Window helpers. */
public class AppUtils {
    /** Gives view the height of the status bar, so content below it starts under the bar. */
    public static void setStatusBarHeight(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setLayoutParams(params);
    }
}

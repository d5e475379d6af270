package com.welvodor.breader.video.utils;

import android.view.View;
import android.view.Window;

/** Status bar look for windows and dialogs. */
public class StatusBarUtils {
    /** Lays the window out under a transparent status bar; dark icons when darkText is set. */
    public static void setImmersiveStatus(Window window, boolean darkText) {
        if (window == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }
}

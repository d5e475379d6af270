/*
 * Both overloads end in the two-argument form, which returns early on null text as well as empty
 * text; showing a toast needs the context in AppContextHolder to be set.
 */
package com.colossus.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.colossus.common.AppContextHolder;

/** Short toasts on the app's context; an empty message shows nothing. */
public class ToastUtils {
    public static void showToast(String message) {
        showToast(message, false);
    }

    public static void showToast(String message, boolean longDuration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Toast.makeText must run on a thread that has a Looper, normally the main thread.
        Toast.makeText(AppContextHolder.globalContext, message,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

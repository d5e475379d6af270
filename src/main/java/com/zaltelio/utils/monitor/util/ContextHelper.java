package com.zaltelio.utils.monitor.util;

import android.content.Context;

/**
 * The application context a monitor runs in, and whether the monitor was ready when it was made.
 */
public class ContextHelper {
    public final Context context;
    public final boolean ready;

    public ContextHelper(Context context, boolean ready) {
        this.context = context.getApplicationContext();
        this.ready = ready;
    }
}

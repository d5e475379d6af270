package com.zaltelio.utils.monitor;

import android.content.Context;

/**
 * The concrete monitor: starts sessions and, on flush, sends the tracked events through its
 * TrackerManager to the config's server URL.
 */
public class MonitorInstance extends BaseMonitor {

    public MonitorInstance(Context context, MonitorConfig conf) {
        super(context, conf);
    }

    @Override
    public void initSession(String appKey) {
        this.appKey = appKey;
        this.session = new SessionManager();
    }

    @Override
    public void flush() {
        super.flush();
        trackerManager.flush();
    }
}

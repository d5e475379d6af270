package com.zaltelio.utils.monitor;

import android.content.Context;

import com.zaltelio.utils.monitor.listener.StopListener;

/**
 * What callers of a monitor use: listeners, sessions and sending the tracked events.
 */
public interface MonitorApi {
    void addListener(StopListener listener);

    void removeListener(StopListener listener);

    void flush();

    Context getContext();

    /**
     * Starts a new session that reports under the given app key.
     */
    void initSession(String appKey);
}

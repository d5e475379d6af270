/*
 * A Runnable that DownloadCallback posts onto the DownloadNotifier handler to deliver one progress
 * update to the outer listener and the notification. It reads notifier.progress when it runs, not
 * when it was posted, so it may show a later, higher value.
 */
package com.dm.sdk.download;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class ProgressNotifier implements Runnable {

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    public final DownloadCallback callback;

    public ProgressNotifier(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (callback.listener != null) {
            callback.listener.onProgress(callback.notifier.progress);
        }
        callback.notifier.updateProgress(callback.notifier.progress);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}

package com.zaltelio.utils.monitor;

import com.zaltelio.utils.log.DebugLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the monitor's background work in order: on its own worker thread or, when deferred, on the
 * monitor's queue thread.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile boolean deferred;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public void execute(Runnable task) {
        if (deferred)
            TaskQueue.add(task);
        else
            worker.execute(task);
    }

    /**
     * Runs the task on the calling thread; what it throws is logged.
     */
    public void executeNow(Runnable task) {
        try {
            task.run();
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }
    }
}

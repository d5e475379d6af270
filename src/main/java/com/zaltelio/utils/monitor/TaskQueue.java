package com.zaltelio.utils.monitor;

import com.zaltelio.utils.log.DebugLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Body of the monitor's queue thread: runs the tasks that the executor defers, one after another
 * in the order they came.
 */
public class TaskQueue implements Runnable {
    private static final BlockingQueue<Runnable> TASKS = new LinkedBlockingQueue<>();

    static void add(Runnable task) {
        TASKS.add(task);
    }

    @Override
    public void run() {
        while (true) {
            try {
                TASKS.take().run();
            } catch (InterruptedException e) {
                return;
            } catch (Throwable e) {
                DebugLog.logThrowable(e);
            }
        }
    }
}

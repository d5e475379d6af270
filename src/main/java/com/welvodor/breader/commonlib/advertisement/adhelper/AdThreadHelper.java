package com.welvodor.breader.commonlib.advertisement.adhelper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The ad layer's threads: a pool for loads, the main thread for views. */
public class AdThreadHelper {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void runOnUIThreadByThreadPool(Runnable runnable) {
        MAIN.post(runnable);
    }
}

/*
 * Counts down on the handler's looper thread, calling onTick with the remaining time once at start
 * and again after each interval, then onFinish when the elapsed time reaches the total. Elapsed
 * time advances only in whole intervals, in handleMessage. pause keeps that elapsed time and
 * resume continues from it, while stop clears it, so the next start begins from the full duration.
 */
package com.dm.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public abstract class CountdownTimer extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * 定时器状态
     */
    public boolean running;

    /**
     * 毫秒数
     */
    public long totalMillis,intervalMillis = 1000,elapsedMillis = 0;

    /**
     * The implicit Handler superconstructor binds to the constructing thread's looper, so every
     * callback runs on that thread.
     */
    public CountdownTimer(long millisInFuture, long intervalMillis) {
        totalMillis = millisInFuture;
        this.intervalMillis = intervalMillis;
        running = false;
    }

    /**
     * 开始,如果已经开始,则此动作无效
     */
    public void start() {
        if (running == false) {
            // 首次需要延迟
            sendEmptyMessageDelayed(0, intervalMillis);
            // The immediate post reports the full remaining time at once: with total 3000 and
            // interval 1000 this gives onTick(3000) now, then 2000 and 1000, and onFinish at the
            // third message.
            this.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    onTick(totalMillis - elapsedMillis);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            running = true;
            Logger.logVerbose("定时器已开始");

        }
    }

    /**
     * 停止,如果定时器已经停止，则此动作无效
     */
    public void stop() {
        if (running) {
            removeCallbacksAndMessages(null);
            running = false;
            elapsedMillis = 0;
            Logger.logVerbose("定时器已停止");

        }
    }

    /**
     * 暂停，调用后可调用{@link #resume()}恢复运行
     */
    public void pause() {
        if (running) {
            removeCallbacksAndMessages(null);
            running = false;
            Logger.logVerbose("定时器已暂停");
        }
    }

    /**
     * 恢复运行{@link #pause()}
     */
    public void resume() {
        if (running == false) {
            // Resume waits a full interval and sends no immediate onTick, so the time spent in the
            // interval that pause cut off is not counted.
            sendEmptyMessageDelayed(0, intervalMillis);
            running = true;
            Logger.logVerbose("定时器已恢复");
        }
    }

    public abstract void onFinish();


    public abstract void onTick(long millisUntilFinished);

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        elapsedMillis += intervalMillis;
        // A total that is not a multiple of the interval finishes on the next whole step: with
        // total 2500 and interval 1000, the ticks report 2500, 1500 and 500, and onFinish comes at
        // elapsed 3000.
        if (elapsedMillis >= totalMillis) {
            // onFinish runs before stop, so inside it running is still true and elapsedMillis
            // still holds the final value.
            onFinish();
            stop();
        } else {
            onTick(totalMillis - elapsedMillis);
            sendEmptyMessageDelayed(0, intervalMillis);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

}

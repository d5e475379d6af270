/*
 * Runs a countdown by reposting one Runnable on a main-thread Handler. start posts it at once, and
 * each run reports the time left and subtracts interval. The first run that finds nothing left
 * calls onFinish instead. stop removes pending runs but keeps the count, so a later start resumes,
 * while reset also restores the full time.
 */
package com.welvodor.breader.commonlib.utils.timedown;

import android.os.Handler;
import android.os.Looper;

/** A countdown on the main thread: ticks every interval (the first at once), then finishes. */
public class CountDownTimerSupport {
    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long left;
    private OnCountDownTimerListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // 3000 at 1000 ticks 3000, 2000, 1000 and finishes a second later. 2500 ticks 2500,
            // 1500, 500, then finishes.
            if (left <= 0) {
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(left);
            }
            left -= interval;
            handler.postDelayed(this, interval);
        }
    };

    public CountDownTimerSupport(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.left = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Pending runs are removed first, so starting twice does not make two chains tick at
        // double speed.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /** Stops and winds back to the full time. */
    public void reset() {
        stop();
        left = millisInFuture;
    }
}

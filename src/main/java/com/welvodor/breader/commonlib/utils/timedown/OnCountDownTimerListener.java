/*
 * Receives CountDownTimerSupport's ticks, each with the time left, and then one finish call, all
 * on the main thread.
 */
package com.welvodor.breader.commonlib.utils.timedown;

public interface OnCountDownTimerListener {
    /** millisUntilFinished left. */
    void onTick(long millisUntilFinished);

    void onFinish();
}

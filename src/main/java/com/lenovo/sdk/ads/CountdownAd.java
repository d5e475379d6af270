/*
 * Runs one countdown of totalMillis (5000 ms by default), ticking every intervalMillis (500 ms),
 * each time the ad is shown. When the count reaches zero it clears its timer and sends event 114
 * to the listener, if one is set. Because show cancels any running timer first, a second show
 * restarts the count instead of running two at once. onDestroy cancels the count without sending
 * the finish event. The constructor ignores its argument.
 */
package com.lenovo.sdk.ads;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * 倒计时广告实例
 */
public class CountdownAd implements AdInstance {
    // 倒计时总时长(毫秒)
    public static long totalMillis = 5000L;
    // 倒计时间隔(毫秒)
    public static long intervalMillis = 500L;
    // 监听器
    public AdListener listener;
    // CountDownTimer实例
    public CountDownTimer countDownTimer;


    /**
     * 倒计时广告实例
     *
     * @param config 广告回调(未使用)
     */
    public CountdownAd(RewardCallback config) {
    }

    @Override
    public void show(Context context) {
        // Cancelling first leaves countDownTimer null, so the null check below always passes and
        // each show starts a fresh count from totalMillis.
        cancelCountDown();
        // 确保只有一个计时器实例
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(totalMillis, intervalMillis) {
                // 倒计时回调
                @Override
                public void onTick(long millisUntilFinished) {
                    onTickOwner(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onFinishOwner();
                }
            }.start();
        }
    }

    @Override
    public void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    /**
     * 点击
     */
    @Override
    public void onClick() {

    }

    /**
     * 释放
     */
    @Override
    public void onDestroy() {
        cancelCountDown();
    }

    /**
     * 取消定时器
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            // 取消定时器
            countDownTimer.cancel();
            // 置空
            countDownTimer = null;
        }
    }

    /**
     * 倒计时回调
     *
     * @param millisUntilFinished 剩余时间
     */
    public final void onTickOwner(long millisUntilFinished) {
    }

    /**
     * 倒计时到0时
     */
    public final void onFinishOwner() {
        // Dropping the finished timer's reference means a later onDestroy or show has no stale
        // timer to cancel.
        cancelCountDown();
        // 已至结束时间
        if (listener != null) {
            listener.onEvent(new AdEvent2.Builder(114).build());
        }
    }
}

/*
 * Simulates a reward ad without real media. show reports exposure to the RewardCallback, then a
 * timer calls onTick once a second, starting at once. Each tick advances currentStep toward
 * config.totalSteps and reports percent progress. On the tick after the last step, finishReward
 * sends event 206 to the listener, stops the timer, and calls the callback's onComplete and then
 * onGrant. Every call into config needs both config and the context captured by show. Without
 * config, show only logs and returns.
 */
package com.lenovo.sdk.ads;

import android.content.Context;
import android.os.CountDownTimer;

import com.didiglobal.booster.instrument.ShadowTimer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 模拟奖励广告状态
 */
public class SimulatedRewardAd implements AdInstance {
    public RewardCallback config;

    public Context context;

    public Timer timer;

    public TimerTask timerTask;
    public CountDownTimer countDownTimer;
    public AdListener listener;

    public int totalSteps = 0;
    public int currentStep = 0;
    public int progress = 0;
    public int state = SimulatedRewardAd.State.STATE_SIMULATED_REWARD_STOP;

    /**
     * 模拟奖励广告实例
     *
     * @param config 广告回调
     */
    public SimulatedRewardAd(RewardCallback config) {
        this.config = config;
    }

    /**
     * 点击
     */
    @Override
    public void onClick() {
        // With no callback there is nothing to notify, so the click is not logged either.
        if (config == null) return;
        Logger.info("#99 simulate reward click ");
        if (config != null && context != null) {
            config.onClick(context);
        }
    }

    /**
     * 释放
     */
    @Override
    public void onDestroy() {
        cancelTimers();
        cancelCountDown();
    }

    @Override
    public void show(Context context) {
        this.context = context;
        if (config == null) {
            Logger.info("#99 simulate reward load fail：");
            return;
        }

        state = SimulatedRewardAd.State.STATE_SIMULATED_REWARD_STOP;
        Logger.info("#99 simulate reward exposed ");
        if (config != null && this.context != null) {
            config.onExposed(this.context);
        }

        // totalSteps is re-read from config on every show, and the count starts over.
        this.totalSteps = config.totalSteps;
        this.currentStep = 0;
        startSimulation();
    }

    @Override
    public void setListener(AdListener adListener) {
        this.listener = adListener;
    }

    /**
     * 取消定时器
     */
    public void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public final void reportProgress(int currentProgress, int currentStep, int totalSteps) {
        if (config != null && context != null) {
            config.onProgress(context, currentProgress);
        }
    }

    public final void startSimulation() {
        state = SimulatedRewardAd.State.STATE_SIMULATED_REWARD_PLAY;
        scheduleTimer();
    }

    /**
     * 设置定时器
     */
    public void scheduleTimer() {
        if (config == null) return;
        // Cancelling nulls both fields, so the checks below always build a new Timer and a new
        // task. A cancelled java.util.Timer or TimerTask cannot be scheduled again, which is why
        // new ones are needed.
        cancelTimers();
        if (timer == null) {
            timer = new ShadowTimer("\u200bcom.lenovo.sdk.by2.O0oooOo");
        }
        if (timerTask == null) {
            timerTask = new SimulatedRewardTask(this);
        }
        // The delay is zero and the period is 1000 ms, so the first tick is due at once and the
        // rest follow one per second.
        timer.schedule(timerTask, 0L, 1000L);
    }

    /**
     * 定时器消费1s回调
     */
    public final void onTick() {
        // If totalSteps is zero or negative, each tick returns here. No progress is reported and
        // finishReward is not reached.
        if (totalSteps <= 0) return;
        if (currentStep >= totalSteps) {
            finishReward();
            return;
        }
        currentStep++;
        currentStep = currentStep;
        // Progress is a whole percent. With totalSteps 3, steps 1, 2 and 3 give 33, 66 and 100.
        // The tick after step 3 finds currentStep equal to totalSteps and finishes.
        progress = (int) ((currentStep * 100f) / totalSteps);
        reportProgress(progress, currentStep, totalSteps);
    }

    public final void finishReward() {
        state = SimulatedRewardAd.State.STATE_SIMULATED_REWARD_COMPLETE;
        if (listener != null) {
            listener.onEvent(new AdEvent2.Builder(206).build());
        }
        // The timers are cancelled before the completion callbacks run, so no later tick reaches
        // finishReward again.
        cancelTimers();
        if (config != null && context != null) {
            config.onComplete(context);
        }
        grantReward();
    }

    public final void grantReward() {
        Logger.info("#99 simulate reward get reward");
        if (config != null && context != null) {
            config.onGrant(context);
        }
    }


    /**
     * Values for the state field. STOP is set when show begins, PLAY once the timer is scheduled,
     * and COMPLETE when the steps run out.
     */
    static class State {
        static final int STATE_SIMULATED_REWARD_STOP = 3;
        static final int STATE_SIMULATED_REWARD_PLAY = 4;
        static final int STATE_SIMULATED_REWARD_COMPLETE = 5;
    }
}

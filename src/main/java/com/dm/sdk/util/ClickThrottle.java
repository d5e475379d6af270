/*
 * Rejects a repeated action with the same id inside a time window, using static state that every
 * caller shares.
 */
package com.dm.sdk.util;

public class ClickThrottle {

    public static int lastClickId = -1;
    public static long lastClickTime;
    public static long intervalMillis = 500;

    public static boolean isRepeatClick(int clickId) {
        return isRepeatClick(clickId, intervalMillis);
    }

    /**
     * With the 500 ms window, id 5 is accepted at 1000 ms and rejected at 1300. It is accepted
     * again at 1600, because rejected calls do not move lastClickTime. A different id is always
     * accepted and becomes the tracked one.
     */
    public static boolean isRepeatClick(int clickId, long intervalMillis) {
        long now = System.currentTimeMillis();

        long oldTime = lastClickTime;
        // oldTime > 0 lets the very first call through, even when clickId equals the initial -1.
        if (oldTime > 0 && lastClickId == clickId && (now - oldTime < intervalMillis)) {
            Logger.logWarning("短时间内按钮或接口多次执行无效");
            return true;
        }

        lastClickTime = now;
        lastClickId = clickId;
        return false;
    }
}

/*
 * Wraps the common exception event with a fixed REWARD_INFO_EMPTY prefix plus the place it
 * happened; for example, where "unlock" gives "REWARD_INFO_EMPTY unlock".
 */
package com.welvodor.breader.commonlib.ad.log;

import com.welvodor.breader.commonlib.advertisement.AdEventLogger;

/** Logged ad faults. */
public class AdLogEvent {
    public static void rewardInfoEmptyEvent(String where, String msg) {
        AdEventLogger.commonExceptionEvent("REWARD_INFO_EMPTY " + where, msg);
    }
}

package com.welvodor.breader.commonlib.statistics;

import com.colossus.common.AppContextHolder;

/** Counts the places that asked the user to bind a phone. */
public class BindPhoneStatistics {
    public static void needBindPhone(String path) {
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "NEED_BIND_PHONE", "path", path);
    }
}

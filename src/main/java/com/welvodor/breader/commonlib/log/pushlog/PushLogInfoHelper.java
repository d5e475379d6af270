package com.welvodor.breader.commonlib.log.pushlog;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;

import java.util.HashMap;
import java.util.Map;

/** Sends a prepared log text under its log id and type ("1" shown, "2" clicked) as an event. */
public class PushLogInfoHelper {
    private static final PushLogInfoHelper INSTANCE = new PushLogInfoHelper();

    public static PushLogInfoHelper getInstance() {
        return INSTANCE;
    }

    public void geneStrLog(String logId, String logInfo, String type) {
        Map<String, String> event = new HashMap<>();
        event.put("log", logInfo);
        event.put("type", type);
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "LOG_" + logId, event);
    }
}

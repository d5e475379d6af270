/*
 * Records a tap on a notice as a NOTICE_CLICK event carrying the link and its position, sent
 * through StatisticsTracker with the app-wide context.
 */
package com.welvodor.breader.commonlib.statistics;

import com.colossus.common.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/** Counts taps on notices. */
public class NoticeStatistics {
    public static void onNoticeClickEvent(String url, String position) {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("position", position);
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "NOTICE_CLICK", map);
    }
}

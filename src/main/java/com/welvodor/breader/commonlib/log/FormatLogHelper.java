/*
 * Flattens a log's parameters and its fixed fields into one string map and sends it through
 * StatisticsTracker under the log id.
 */
package com.welvodor.breader.commonlib.log;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;

import java.util.HashMap;
import java.util.Map;

/** Formats a page log (its parameters, type "1" shown / "2" clicked) and sends it as an event. */
public class FormatLogHelper {
    private static final FormatLogHelper INSTANCE = new FormatLogHelper();

    public static FormatLogHelper getInstance() {
        return INSTANCE;
    }

    public void geneLog(CommonLogBean bean, Map<String, Object> params, String logId, String bookId, String type,
                        String position, String source, int index) {
        Map<String, String> event = new HashMap<>();
        // Each value becomes its String.valueOf text, so a null value is sent as "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            event.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // The fixed fields are put after the caller's parameters, so they replace any parameter
        // with the same name.
        event.put("type", type);
        event.put("position", position);
        event.put("bookId", bookId);
        event.put("source", source);
        event.put("index", String.valueOf(index));
        // When there is no bean, or its exposure time is zero or below, the field is left out.
        if (bean != null && bean.currentExposureTime > 0) {
            event.put("exposureTime", String.valueOf(bean.currentExposureTime));
        }
        StatisticsTracker.onEvent(AppContextHolder.globalContext, logId, event);
    }
}

/*
 * Thin wrappers over MobclickAgent.onEvent. An event can be sent by id alone, or with attributes
 * given either as one key and value or as a map. The single-pair form builds a one-entry map and
 * goes through the map form.
 */
package com.welvodor.breader.commonlib.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/** Counts app events with Umeng analytics. */
public class StatisticsTracker {
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        // A null key or value still goes into the map, since HashMap accepts nulls.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        onEvent(context, eventId, map);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }
}

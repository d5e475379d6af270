package com.zaltelio.utils.monitor.data.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The monitor's stored data, in the preferences file named at init: an anonymous id made on the
 * first run that every event carries.
 */
public class DataAdapter {
    private static final String KEY_DISTINCT_ID = "distinct_id";
    private static SharedPreferences prefs;

    public static synchronized void init(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_DISTINCT_ID))
            prefs.edit().putString(KEY_DISTINCT_ID, UUID.randomUUID().toString()).apply();
    }

    public static synchronized String getDistinctId() {
        return prefs == null ? null : prefs.getString(KEY_DISTINCT_ID, null);
    }
}

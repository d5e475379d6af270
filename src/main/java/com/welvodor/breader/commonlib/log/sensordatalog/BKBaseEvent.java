package com.welvodor.breader.commonlib.log.sensordatalog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Base of the Sensors Data events: a subclass's @Expose fields, under their @SerializedName keys,
 * are the event's properties; track() sends them under the event name.
 */
public class BKBaseEvent {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    private final transient String eventName;

    public BKBaseEvent(String eventName) {
        this.eventName = eventName;
    }

    public void track() {
        try {
            SensorsDataAPI.sharedInstance().track(eventName, new JSONObject(GSON.toJson(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

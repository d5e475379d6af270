/*
 * Sends one Sensors Data "PushClick" event whose properties are the push's id, title, channel
 * type, channel name and scheme, each under a key prefixed with lw_.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** The Sensors Data event of a clicked push message. */
public class PushClickEvent {
    static final String EVENT = "PushClick";

    public static void trackPushClickEvent(String pushId, String pushTitle, String channelType,
                                           String channelName, String scheme) {
        try {
            JSONObject properties = new JSONObject();
            // A null argument leaves its key out of the properties, since JSONObject.put with a
            // null value removes the mapping.
            properties.put("lw_push_id", pushId);
            properties.put("lw_push_title", pushTitle);
            properties.put("lw_channel_type", channelType);
            properties.put("lw_channel_name", channelName);
            properties.put("lw_scheme", scheme);
            SensorsDataAPI.sharedInstance().track(EVENT, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

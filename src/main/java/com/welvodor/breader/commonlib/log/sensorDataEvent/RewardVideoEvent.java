/*
 * Sends a Sensors Data "RewardVideoClick" event whose only property is the caller's position.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Sensors events of reward-video entries. */
public class RewardVideoEvent {
    public static void trackRewardVideoClickEvent(String position) {
        try {
            // A null position sends the event with no properties, because put with null removes
            // the key.
            SensorsDataAPI.sharedInstance().track("RewardVideoClick", new JSONObject().put("position", position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

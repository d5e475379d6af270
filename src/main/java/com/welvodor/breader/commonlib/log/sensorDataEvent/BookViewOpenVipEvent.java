/*
 * Sends the reader float's VIP click and exposure to Sensors Data, both under the same page name.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Sensors events of the reader float's open-VIP entry. */
public class BookViewOpenVipEvent {
    private static void track(String event) {
        try {
            // If building the properties throws, the event is not tracked and only the stack trace
            // is printed.
            SensorsDataAPI.sharedInstance().track(event, new JSONObject().put("page_name", "正文单屏底部"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackFloatOpenVipClick() {
        track("OpenVipClick");
    }

    public static void trackFloatOpenVipExposureEvent() {
        track("OpenVipExposure");
    }
}

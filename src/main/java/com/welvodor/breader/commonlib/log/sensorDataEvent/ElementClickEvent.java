/*
 * Sends the ad list pop's three taps to Sensors Data through one track helper, which
 * ElementExposureEvent also uses with another event name.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/** Sensors Data "ElementClick" events: which element of which pop was tapped. */
public class ElementClickEvent {
    /**
     * Package-private and takes the event name as a parameter so both event kinds can share it.
     * Any exception, including one from the SDK call, is caught and printed, never thrown.
     */
    static void track(String event, String page, String element) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_name", page);
            properties.put("element_name", element);
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clickAdListPopWatchAd() {
        track("ElementClick", "ad_list_pop", "watch_ad");
    }

    public static void clickAdListPopRead() {
        track("ElementClick", "ad_list_pop", "read");
    }

    public static void clickAdListPopAdFree() {
        track("ElementClick", "ad_list_pop", "ad_free");
    }
}

/*
 * Checks that the dialog click and exposure helpers deliver events to the Sensors Data SDK with
 * the expected properties. A listener collects every tracked event into a list, and the test waits
 * until three Dialog events have arrived, then looks up each by event name and one property value.
 */
package com.welvodor.breader.video.event;

import static org.junit.Assert.assertEquals;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.api.ApiTestSupport;

@RunWith(RobolectricTestRunner.class)
public class TrackEventsTest {

    @Test
    public void dialogEventsReachSensorsDataWithTheirProperties() throws Exception {
        // Copy-on-write list, as the listener adds from the SDK's thread while the test reads from
        // its own.
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            public void trackEvent(JSONObject event) { events.add(event); }
            public void login() { }
            public void logout() { }
            public void identify() { }
            public void resetAnonymousId() { }
        });
        DialogClickEvent.trackRetentionDialogClickEvent("7", "Drama", 2);
        DialogClickEvent.trackUpdateDialogClickEvent(3);
        DialogExposureEvent2.trackUpdateDialogExposureEvent(3);
        // Only events whose names start with Dialog are counted, so other events the SDK tracks do
        // not end the wait early.
        ApiTestSupport.await(() -> events.stream().filter(e -> e.optString("event").startsWith("Dialog")).count() == 3);

        JSONObject retention = find(events, "DialogClick", "lw_click_name", "退出推荐弹窗推剧");
        assertEquals("7", retention.getString("lw_collectionId"));
        assertEquals(2, retention.getInt("lw_order"));
        find(events, "DialogClick", "lw_click_name", "强制更新--点击下载");
        find(events, "DialogExposure", "lw_page_name", "强制升级弹窗");
    }

    /** The properties of the tracked event with that name and property value (Sensors tracks on its own thread). */
    private static JSONObject find(List<JSONObject> events, String name, String key, String value) throws Exception {
        for (JSONObject event : events) {
            JSONObject properties = event.getJSONObject("properties");
            // Both the event name and the property value must match; a property lacking the key
            // reads as empty through optString and so never matches a non-empty value.
            if (name.equals(event.getString("event")) && value.equals(properties.optString(key))) {
                return properties;
            }
        }
        // Lists every collected event in the failure message, so a mismatch shows what did arrive.
        throw new AssertionError("no " + name + " event with " + key + "=" + value + " in " + events);
    }
}

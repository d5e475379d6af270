/*
 * Sends OpenVipClick events from the user center and from the reader's float ad, which only
 * page_name tells apart. BookViewOpenVipEvent sends the same event name with a third page name.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Sensors events on the way to the VIP page. */
public class OpenVipEvent {
    public static void trackUserCenterVipClickEvent() {
        try {
            SensorsDataAPI.sharedInstance().track("OpenVipClick", new JSONObject().put("page_name", "我的"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackFloatAdVipClickEvent() {
        try {
            SensorsDataAPI.sharedInstance().track("OpenVipClick", new JSONObject().put("page_name", "正文悬浮广告"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

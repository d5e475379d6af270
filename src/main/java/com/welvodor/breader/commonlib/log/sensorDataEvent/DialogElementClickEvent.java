/*
 * Sends DialogElementClick events to Sensors Data. The two methods share the event name and differ
 * only in the properties they carry, so the data tells them apart by those keys.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Sensors events of taps on a dialog's elements. */
public class DialogElementClickEvent {
    public static void trackBookViewBackRecommendDialogClickEvent(String dialogName, String element, String bookId) {
        try {
            // A null book id or other null string drops its key, since org.json removes a key that
            // is put with null.
            SensorsDataAPI.sharedInstance().track("DialogElementClick", new JSONObject()
                    .put("dialog_name", dialogName).put("element_name", element).put("book_id", bookId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSignVipDialogClickEvent(String dialogTitle, String elementName, String pageName, int rewardDay, String signType) {
        try {
            SensorsDataAPI.sharedInstance().track("DialogElementClick", new JSONObject()
                    .put("dialog_title", dialogTitle).put("element_name", elementName).put("page_name", pageName)
                    .put("reward_day", rewardDay).put("sign_type", signType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Sensors events of a tap on a dialog's element. */
public class DialogElementClickEvent {
    public static void trackBookViewBackRecommendDialogClickEvent(String dialogName, String element, String bookId) {
        try {
            SensorsDataAPI.sharedInstance().track("DialogElementClick", new JSONObject()
                    .put("dialog_name", dialogName).put("element_name", element).put("book_id", bookId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Sensors events of a dialog shown over a book. */
public class DialogExposureEvent {
    public static void trackBookDialogExposureEvent(String dialogName, String bookId, String source) {
        try {
            SensorsDataAPI.sharedInstance().track("DialogExposure", new JSONObject()
                    .put("dialog_name", dialogName).put("book_id", bookId).put("source", source));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

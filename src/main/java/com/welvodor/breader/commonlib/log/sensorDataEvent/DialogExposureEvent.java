/*
 * Sends DialogExposure events to Sensors Data. One is for book dialogs, keyed by dialog name; the
 * other is for sign-in dialogs, keyed by title, with the reward day and whether a video button
 * shows.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/** Sensors events of dialogs shown. */
public class DialogExposureEvent {
    public static void trackBookDialogExposureEvent(String dialogName, String bookId, String source) {
        try {
            // A JSONException while building the properties skips the track call and only prints
            // the trace.
            SensorsDataAPI.sharedInstance().track("DialogExposure", new JSONObject()
                    .put("dialog_name", dialogName).put("book_id", bookId).put("source", source));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackSignDialogExposureEvent(String dialogTitle, String pageName, int rewardDay, String signType, String showVideoButton) {
        try {
            // reward_day goes in as a number and the other values go in as text.
            SensorsDataAPI.sharedInstance().track("DialogExposure", new JSONObject()
                    .put("dialog_title", dialogTitle).put("page_name", pageName).put("reward_day", rewardDay)
                    .put("sign_type", signType).put("show_video_button", showVideoButton));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

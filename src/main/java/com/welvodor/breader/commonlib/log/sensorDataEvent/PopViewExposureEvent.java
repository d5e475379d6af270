package com.welvodor.breader.commonlib.log.sensorDataEvent;

/** Sensors Data "PopViewExposure" events. */
public class PopViewExposureEvent {
    public static void trackAdListPopViewEvent() {
        ElementClickEvent.track("PopViewExposure", "ad_list_pop", null);
    }

    /** element: what opened the pop, or null. */
    public static void trackNewLuckyPrizePop(String element) {
        ElementClickEvent.track("PopViewExposure", "new_lucky_prize_pop", element);
    }
}

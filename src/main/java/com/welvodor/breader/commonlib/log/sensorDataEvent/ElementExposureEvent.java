/*
 * Reports two lucky prize animations as ElementExposure events, reusing ElementClickEvent's track
 * with lucky_prize as the page and the animation as the element.
 */
package com.welvodor.breader.commonlib.log.sensorDataEvent;

/** Sensors Data "ElementExposure" events. */
public class ElementExposureEvent {
    public static void trackLuckyPrizeUpgradeAnimation() {
        ElementClickEvent.track("ElementExposure", "lucky_prize", "upgrade_animation");
    }

    public static void trackLuckyPrizeAdTaskFinishAnimation() {
        ElementClickEvent.track("ElementExposure", "lucky_prize", "ad_task_finish_animation");
    }
}

package com.welvodor.breader.commonlib.log.sensorDataEvent;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvodor.breader.commonlib.log.sensordatalog.BKBaseEvent;

/** Base of the ad and dialog events: they name the page (or dialog) they happen on. */
public class AdEvent extends BKBaseEvent {

    @Expose
    @SerializedName("lw_page_name")
    protected String pageName;

    public AdEvent(String eventName) {
        super(eventName);
    }
}

/*
 * Forwards a click to onViewClick only when ClickThrottle accepts the view's id, with monitoring
 * and analytics tracking hooks around the call.
 */
package com.dm.sdk.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public abstract class ThrottledClickListener implements View.OnClickListener {

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Every listener shares ClickThrottle's static state and its default 500 ms window, so
        // views with the same id, including views with no id, throttle each other.
        if (ClickThrottle.isRepeatClick(v.getId()) == false) {
            onViewClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract void onViewClick(View v);

}

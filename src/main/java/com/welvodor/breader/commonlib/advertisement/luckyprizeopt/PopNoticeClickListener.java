/*
 * Handles a tap on the guide's tv_pop_notice view with the same steps as the click-view listener.
 * It closes the guide, forwards a click to the owner's targetView when one exists, and for ad
 * guides that have a current ad logs ONLINE_RETAILERS_AD_ANIMATION_CLICK. All state comes from the
 * GuideCurtainCallback passed in, which is read when the tap arrives.
 */
package com.welvodor.breader.commonlib.advertisement.luckyprizeopt;

import android.view.View;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.view.guide.IGuide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

@NBSInstrumented
class PopNoticeClickListener implements View.OnClickListener {
    final IGuide guide;
    final GuideCurtainCallback owner;

    PopNoticeClickListener(GuideCurtainCallback owner, IGuide guide) {
        this.owner = owner;
        this.guide = guide;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The instrumentation enter and exit calls must stay paired around the handler body.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        guide.dismissGuide();
        // targetView may be null, and then only dismissal and logging take place.
        if (owner.targetView != null) {
            owner.targetView.performClick();
        }
        // Logging needs both an ad guide and a non-null currentAd, because the ids come from
        // currentAd.adPosItem.
        if (owner.isAdGuide && owner.fragment.currentAd != null) {
            AdConfigModel.AdPosItem adPosItem = owner.fragment.currentAd.adPosItem;
            HashMap<String, String> map = new HashMap<>();
            // The event map holds strings only, so each numeric id is converted with
            // String.valueOf.
            map.put("adPos", String.valueOf(adPosItem.adPos));
            map.put("adCodeId", String.valueOf(adPosItem.adCodeId));
            map.put("advertiserId", String.valueOf(adPosItem.advertiserId));
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "ONLINE_RETAILERS_AD_ANIMATION_CLICK", map);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

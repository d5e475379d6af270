/*
 * Handles a tap on the guide overlay's click view. It closes the guide, replays the tap on the
 * view the guide pointed at, and for ad guides logs an ad animation click with the current ad's
 * position, code id and advertiser id. GuideCurtainCallback creates it in onShow and owns the
 * targetView, isAdGuide and fragment fields, which this listener reads when the tap arrives.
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
class GuideClickListener implements View.OnClickListener {
    final IGuide guide;
    final GuideCurtainCallback owner;

    GuideClickListener(GuideCurtainCallback owner, IGuide guide) {
        this.owner = owner;
        this.guide = guide;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit instrumentation calls bracket the whole handler body, so any code
        // added to this click belongs between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dismissal comes first, so the guide is already closing when the target's own click
        // handler runs.
        guide.dismissGuide();
        if (owner.targetView != null) {
            owner.targetView.performClick();
        }
        // Non-ad guides log nothing here, and without a currentAd there is no adPosItem to read.
        if (owner.isAdGuide && owner.fragment.currentAd != null) {
            AdConfigModel.AdPosItem adPosItem = owner.fragment.currentAd.adPosItem;
            HashMap<String, String> map = new HashMap<>();
            map.put("adPos", String.valueOf(adPosItem.adPos));
            map.put("adCodeId", String.valueOf(adPosItem.adCodeId));
            map.put("advertiserId", String.valueOf(adPosItem.advertiserId));
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "ONLINE_RETAILERS_AD_ANIMATION_CLICK", map);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

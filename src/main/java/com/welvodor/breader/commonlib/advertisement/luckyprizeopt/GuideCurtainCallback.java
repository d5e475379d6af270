/*
 * Fills and wires the guide overlay once it is shown for a NewUiLuckyPrizeOptFragment. onShow
 * chooses, from guideType, which fragment method fills the guide's ll_guide_view container, and
 * logs an exposure event for non-ad guides. It then attaches GuideClickListener and
 * PopNoticeClickListener, which read this object's fields to dismiss the guide, forward a click to
 * targetView and log ad clicks. For ad guides, a tap on the container itself only dismisses the
 * guide.
 */
package com.welvodor.breader.commonlib.advertisement.luckyprizeopt;

import android.view.View;
import android.widget.LinearLayout;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.view.guide.Curtain;
import com.welvodor.breader.commonlib.view.guide.IGuide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class GuideCurtainCallback implements Curtain.CallBack {
    /**
     * The fields are final and package-visible because both click listeners read them from this
     * object at tap time.
     */
    final View anchorView;
    final int guideType;
    final NewUiLuckyPrizeOptFragment fragment;
    final boolean isAdGuide;
    final View targetView;

    GuideCurtainCallback(NewUiLuckyPrizeOptFragment owner, int guideType, View anchorView, boolean isAdGuide, View targetView) {
        this.fragment = owner;
        this.guideType = guideType;
        this.anchorView = anchorView;
        this.isAdGuide = isAdGuide;
        this.targetView = targetView;
    }

    @Override
    public void onShow(final IGuide guide) {
        LinearLayout ll = (LinearLayout) guide.findViewByIdInTopView(R.id.ll_guide_view);
        // guideType values 2, 1 and 5 each select their own fragment method, and any other value
        // falls back to showCommonGuide with a third argument of 1.
        if (guideType == 2) {
            fragment.showDoubleAdGuide(anchorView, ll);
        } else if (guideType == 1) {
            fragment.showAppDownLoadGuide(anchorView, ll);
        } else if (guideType == 5) {
            fragment.showAutoInstallGuide(anchorView, ll);
        } else {
            fragment.showCommonGuide(anchorView, ll, 1);
        }
        if (!isAdGuide) {
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_GUIDE_EXPOSURE_V2");
        }
        // Two listeners are created here, each holding this callback and the shown guide.
        guide.findViewByIdInTopView(R.id.click_view).setOnClickListener(new GuideClickListener(this, guide));
        guide.findViewByIdInTopView(R.id.tv_pop_notice).setOnClickListener(new PopNoticeClickListener(this, guide));
        // Only ad guides make the container itself tappable, and that tap closes the guide without
        // forwarding a click or logging.
        if (isAdGuide) {
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    guide.dismissGuide();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Nothing happens on dismissal, because the click handlers finish their own work before they
     * dismiss the guide.
     */
    @Override
    public void onDismiss(IGuide guide) {
    }
}

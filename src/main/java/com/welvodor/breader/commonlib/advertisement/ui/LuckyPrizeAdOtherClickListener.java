/*
 * Handles a click on a lucky-prize ad row in the same way as its siblings: it drops the fragment's
 * pending hint, sends the page-click event once, and opens a download dialog for the ad. The one
 * difference is the confirm callback, an AdOtherClickConfirmCallback wrapping this listener.
 * Because every field it changes belongs to the adapter's fragment, a click here affects what the
 * other listeners see, such as pageClickReported.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.view.View;
import android.view.ViewGroup;

import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.log.LogInfoHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Same flow as LuckyPrizeAdClickListener, but it hands AdOtherClickConfirmCallback to the dialog.
 */
@NBSInstrumented
class LuckyPrizeAdOtherClickListener implements View.OnClickListener {
    final CachedNativeAd ad;
    final ViewGroup container;
    final int position;
    /**
     * Adapter through which the shared fragment state is reached.
     */
    final AdListFragment.AdRowAdapter owner;

    LuckyPrizeAdOtherClickListener(AdListFragment.AdRowAdapter owner, CachedNativeAd ad, ViewGroup container, int position) {
        this.owner = owner;
        this.ad = ad;
        this.container = container;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Opens the instrumentation span closed by onClickEventExit at the end.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Removes the delayed hint from mainHandler before clearing hintPending, so no queued hint
        // can run after the click.
        this.owner.fragment.mainHandler.removeCallbacks(this.owner.fragment.showHintRunnable);
        this.owner.fragment.hintPending = false;
        // pageClickReported gates the page-click event, so this listener sends nothing if another
        // one already set it.
        if (!this.owner.fragment.pageClickReported) {
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_PAGE_CLICK", "coin_range_id", String.valueOf(this.owner.fragment.coinRangeId));
            this.owner.fragment.pageClickReported = true;
        }
        if (this.owner.fragment.downloadDialog != null) {
            this.owner.fragment.downloadDialog = null;
        }
        // Every click makes a fresh dialog; downloadDialog only keeps the latest one.
        this.owner.fragment.downloadDialog = AdDownloadFragment.newInstance(this.ad, true, new AdOtherClickConfirmCallback(this));
        // The fragment's own manager hosts the dialog, under the tag the other listeners also use.
        this.owner.fragment.downloadDialog.show(this.owner.fragment.getFragmentManager(), "ad_download_fragment");
        // The log call comes after show and uses the same "2" argument as the other listeners.
        LogInfoHelper.getInstance().geneLuckyPrizeAdLog(this.ad, "2");
        NBSActionInstrumentation.onClickEventExit();
    }
}

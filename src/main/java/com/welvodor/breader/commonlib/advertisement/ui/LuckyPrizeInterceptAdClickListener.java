/*
 * Handles a click on a lucky-prize video ad row. It first adds isIntercept=1 to the ad's
 * statistics params, then follows the shared flow: cancel the fragment's pending hint, send the
 * page-click event once, and open a download dialog. The dialog is handed an
 * InterceptAdClickConfirmCallback built around this listener. The hint, report flag and dialog
 * reference all sit on the adapter's fragment, so this listener shares them with the other
 * lucky-prize listeners.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.view.View;

import com.welvodor.breader.commonlib.advertisement.luckyPrize.holder.ADListVideoItemViewHolder;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.colossus.common.AppContextHolder;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.commonlib.log.LogInfoHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LuckyPrizeInterceptAdClickListener implements View.OnClickListener {
    final CachedNativeAd ad;
    /**
     * View holder of the video row this listener was created for.
     */
    final ADListVideoItemViewHolder holder;
    final int position;
    /**
     * Adapter whose fragment carries the handler, flags and dialog reference.
     */
    final AdListFragment.AdRowAdapter owner;

    LuckyPrizeInterceptAdClickListener(AdListFragment.AdRowAdapter owner, CachedNativeAd ad, ADListVideoItemViewHolder holder, int position) {
        this.owner = owner;
        this.ad = ad;
        this.holder = holder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The flag is added first, before the ad is passed to the dialog and to the log below.
        this.ad.addStatisticsParams("isIntercept", String.valueOf(1));
        // Clearing the queued hint and hintPending together keeps the two consistent.
        this.owner.fragment.mainHandler.removeCallbacks(this.owner.fragment.showHintRunnable);
        this.owner.fragment.hintPending = false;
        // Sends the page-click event at most once while pageClickReported stays true.
        if (!this.owner.fragment.pageClickReported) {
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_PAGE_CLICK", "coin_range_id", String.valueOf(this.owner.fragment.coinRangeId));
            this.owner.fragment.pageClickReported = true;
        }
        if (this.owner.fragment.downloadDialog != null) {
            this.owner.fragment.downloadDialog = null;
        }
        // A fresh dialog replaces downloadDialog on every click.
        this.owner.fragment.downloadDialog = AdDownloadFragment.newInstance(this.ad, true, new InterceptAdClickConfirmCallback(this));
        // Shown under the same tag the other lucky-prize listeners use.
        this.owner.fragment.downloadDialog.show(this.owner.fragment.getFragmentManager(), "ad_download_fragment");
        // Logged after show, with the same "2" argument as the sibling listeners.
        LogInfoHelper.getInstance().geneLuckyPrizeAdLog(this.ad, "2");
        NBSActionInstrumentation.onClickEventExit();
    }
}

/*
 * Handles a click on a lucky-prize ad row by cancelling the fragment's pending hint, reporting the
 * page click once, and opening a download dialog for the ad. All the state it reads and writes
 * (mainHandler, showHintRunnable, hintPending, pageClickReported, coinRangeId, downloadDialog)
 * lives on the fragment reached through the adapter, so the sibling listeners share it. The dialog
 * is handed an AdClickConfirmCallback built around this listener.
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
 * Click handler for a lucky-prize ad; every change it makes lands on owner.fragment.
 */
@NBSInstrumented
class LuckyPrizeAdClickListener implements View.OnClickListener {
    /**
     * The ad passed both to the dialog and to the lucky-prize log; fixed at construction.
     */
    final CachedNativeAd ad;
    final ViewGroup container;
    final int position;
    /**
     * Adapter whose fragment field holds every piece of state this click changes.
     */
    final AdListFragment.AdRowAdapter owner;

    LuckyPrizeAdClickListener(AdListFragment.AdRowAdapter owner, CachedNativeAd ad, ViewGroup container, int position) {
        this.owner = owner;
        this.ad = ad;
        this.container = container;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Paired with onClickEventExit as the last statement of onClick.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Cancelling the queued hint and clearing hintPending together keeps the flag in step with
        // mainHandler, which then holds no pending showHintRunnable post.
        this.owner.fragment.mainHandler.removeCallbacks(this.owner.fragment.showHintRunnable);
        this.owner.fragment.hintPending = false;
        // RED_PACKET_PAGE_CLICK is sent at most once while pageClickReported stays true, with
        // coinRangeId as coin_range_id.
        if (!this.owner.fragment.pageClickReported) {
            StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_PAGE_CLICK", "coin_range_id", String.valueOf(this.owner.fragment.coinRangeId));
            this.owner.fragment.pageClickReported = true;
        }
        if (this.owner.fragment.downloadDialog != null) {
            this.owner.fragment.downloadDialog = null;
        }
        // Each click builds a new dialog and stores it in downloadDialog, replacing any earlier
        // reference.
        this.owner.fragment.downloadDialog = AdDownloadFragment.newInstance(this.ad, true, new AdClickConfirmCallback(this));
        // All three lucky-prize listeners show their dialog under this same tag.
        this.owner.fragment.downloadDialog.show(this.owner.fragment.getFragmentManager(), "ad_download_fragment");
        // Logged only after the dialog has been shown, with the same "2" argument the sibling
        // listeners pass.
        LogInfoHelper.getInstance().geneLuckyPrizeAdLog(this.ad, "2");
        NBSActionInstrumentation.onClickEventExit();
    }
}

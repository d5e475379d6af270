package com.welvodor.breader.commonlib.advertisement.ui;

import com.welvodor.breader.commonlib.log.LogInfoHelper;

/** What LuckyPrizeAdClickListener's download dialog does on confirm: the ad is clicked through (a click on the container its network registered), logged, and earns a red packet. */
class AdClickConfirmCallback implements AdDownloadFragment.Callback {
    final LuckyPrizeAdClickListener listener;

    AdClickConfirmCallback(LuckyPrizeAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        listener.container.performClick();
        LogInfoHelper.getInstance().geneLuckyPrizeAdLog(listener.ad, "3");
        listener.owner.fragment.takeRedPacket();
    }
}

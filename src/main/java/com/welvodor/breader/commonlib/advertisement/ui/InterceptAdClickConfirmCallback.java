package com.welvodor.breader.commonlib.advertisement.ui;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.log.LogInfoHelper;

/** What LuckyPrizeInterceptAdClickListener's download dialog does on confirm: the ad is clicked through (a click on the container its network registered), logged, and earns a red packet. */
class InterceptAdClickConfirmCallback implements AdDownloadFragment.Callback {
    final LuckyPrizeInterceptAdClickListener listener;

    InterceptAdClickConfirmCallback(LuckyPrizeInterceptAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        listener.holder.itemView.findViewById(R.id.ad_list_item_container).performClick();
        LogInfoHelper.getInstance().geneLuckyPrizeAdLog(listener.ad, "3");
        listener.owner.fragment.takeRedPacket();
    }
}

/*
 * Shows a non-cancelable dialog after a reward streak fails, with a button whose label carries the
 * reward the user can still take. onCreate inflates the layout, and initView binds it from the
 * RedPacketInfoModel, computing that amount and coinRangeId, then logs an exposure event. Each of
 * the three click targets dismisses and, when it has a listener path, logs a statistics event. The
 * complete button first calls the SeriesFailRedPacketListener, which only takes effect if
 * setSeriesFailCallback ran before the click.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.model.RedPacketInfoModel;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;

public class NewLuckyPrizeSeriesFailDialog extends CustomDialog {

    private RedPacketInfoModel redPacketInfo;
    private TextView completeButton;
    private TextView redNewsButton;

    /**
     * Filled by bindView; it stays 0 when the model or its limit info is missing, and that 0 is
     * what the exposure event then logs.
     */
    private int coinRangeId;

    private NewLuckyPrizeSeriesFailDialog.SeriesFailRedPacketListener seriesFailListener;

    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            int id = v.getId();
            if (id == R.id.new_series_fail_red_packet_red_news) {
                dismiss();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SERIES_FAIL_DIALOG_RED_NEWS_V2", "close_type", "button");
            } else if (id == R.id.new_series_dail_close) {
                dismiss();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SERIES_FAIL_DIALOG_RED_NEWS_V2", "close_type", "close_icon");
            } else if (id == R.id.new_series_fail_red_packet_complete) {
                // Without a callback the dialog just closes and no take event is logged.
                if (seriesFailListener == null) {
                    dismiss();
                    return;
                }
                seriesFailListener.onTakeSeriesFailRedPacket();
                dismiss();
                StatisticsTracker.onEvent(AppContextHolder.globalContext, "SERIES_FAIL_DIALOG_RED_BOOK_V2", "coin_range_id", String.valueOf(coinRangeId));
            }
        }
    };

    public NewLuckyPrizeSeriesFailDialog(Activity activity, RedPacketInfoModel model) {
        super(activity);
        // For an unusable activity the model is not stored, so bindView returns early and only the
        // close icon gets a click listener.
        if (activity == null || activity.isFinishing() ||
                activity.isDestroyed()) {
            return;
        }
        this.redPacketInfo = model;
    }

    private void bindView() {
        if (null == redPacketInfo) {
            return;
        }
        RedPacketInfoModel.RemainInfo remainInfo = redPacketInfo.getRemainInfo();
        RedPacketInfoModel.RedPacketLimit redPacketLimit = redPacketInfo.getRedPacketLimitInfo();
        // Missing remain or limit info closes the dialog as soon as it is shown.
        if (null == remainInfo || null == redPacketLimit) {
            // onCreate runs inside show(), so the dismiss is posted to run after the window is up
            // rather than called mid-creation.
            getWindow().getDecorView().post(this::dismiss);
            return;
        }
        int continuousIncompleteReward = redPacketLimit.getContinuousIncompleteReward();
        coinRangeId = redPacketLimit.getCoinRangeId();
        // Defaults to 1 when rate info is absent or its count is 0, which also avoids dividing by
        // zero; otherwise it uses integer division, e.g. 30 minutes over 10 packets gives 3, and
        // 25 over 10 gives 2.
        int RMBIntegralRate = 1;
        RedPacketInfoModel.RedPacketRate redPacketRate = redPacketInfo.getRateInfo();
        if (redPacketRate != null && redPacketRate.getRedPacketCount() != 0) {
            // 分钟/红包数
            RMBIntegralRate = redPacketRate.getNoAdMinute() / redPacketRate.getRedPacketCount();
        }
        // For example, 5 incomplete rewards at rate 3 show 15 on the complete button.
        int incomplete = continuousIncompleteReward * RMBIntegralRate;
        completeButton.setText(AppContextHolder.globalContext.getResources().getString(R.string.newluckyprize_series_complete_red_packet,String.valueOf(incomplete)));

        redNewsButton.setOnClickListener(this.clickListener);
        completeButton.setOnClickListener(this.clickListener);
    }

    private void initView() {
        completeButton = findViewById(R.id.new_series_fail_red_packet_complete);
        redNewsButton = findViewById(R.id.new_series_fail_red_packet_red_news);
        View closeDialog = findViewById(R.id.new_series_dail_close);
        closeDialog.setOnClickListener(this.clickListener);
        bindView();
        // Logged after bindView so it carries the bound coinRangeId.
        StatisticsTracker.onEvent(AppContextHolder.globalContext, "RED_PACKET_SERIES_DIALOG_FAIL_EXPOSURE_V2", "coin_range_id", String.valueOf(coinRangeId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoverNightView(R.layout.new_lucky_prize_series_fail_dialog);
        initView();
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close it; only the three click targets can.
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void setSeriesFailCallback(NewLuckyPrizeSeriesFailDialog.SeriesFailRedPacketListener seriesFailListener) {
        this.seriesFailListener = seriesFailListener;
    }


    public interface SeriesFailRedPacketListener {

        void onTakeSeriesFailRedPacket();
    }
}

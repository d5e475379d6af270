/*
 * Checks four red-packet dialogs built from a Gson-parsed RedPacketInfoModel under Robolectric:
 * the text each one shows, the callback or Activity each button reaches, and when a dialog closes
 * without a click. Each test writes shared preferences before it builds a dialog, because the
 * dialogs read config and user info from them. Callback calls go into a per-test list, and the
 * test asserts their order. Started Activities are read back from the application's shadow. A
 * dialog that is expected to close by itself is checked only after the main looper has been idled.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.colossus.common.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.external.UserVipState;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.model.RedPacketInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** RedPacketDialog and its later version AdListMinuteDialog, and the other red-packet dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogsTest {
    /**
     * A template with two %d slots that model() fills in order: the first is
     * remainInfo.remainRedPacketInHour and the second is rateInfo.redPacketCount. Every other
     * number is fixed, so the expected strings below come from it; for example, redPacketCount 3
     * and money 1.5 give the cash dialog's lines. The keys are unquoted, which Gson's lenient
     * parsing accepts.
     */
    static final String MODEL = "{redPacketCount:3,noAdMinute:10,money:1.5,coin:30,"
            + "remainInfo:{remainRedPacketInHour:%d,remainRedPacketInDay:4,remainMoneyInDay:2.25,remainNoAdMinuteInDay:50,remainCoinInDay:90},"
            + "dayInfo:{noAdMinuteInDay:60,moneyInDay:3,coinInDay:120},"
            + "redPacketLimitInfo:{redPacketLimitInHour:6,moneyLimitInHour:3,continuousIncompleteReward:3,coinRangeId:7},"
            + "rateInfo:{noAdMinute:10,redPacketCount:%d,redPacketMin:5}}";
    /**
     * JUnit builds one instance per test, so each test gets its own set-up Activity, which hosts
     * every dialog in that test.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Records callback calls in the order they happen; tests compare its toString form, such as
     * "[free, book]".
     */
    final List<String> calls = new ArrayList<>();

    /**
     * For example, model(2, 2) gives two packets left this hour and a rate count of 2.
     */
    static RedPacketInfoModel model(int remainInHour, int rateCount) {
        return new Gson().fromJson(String.format(MODEL, remainInHour, rateCount), RedPacketInfoModel.class);
    }

    /**
     * A missing id, or a view that is not a TextView, makes the test fail with an exception.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so each call sees the next started
     * Activity exactly once.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void cashDialogShowsTheTakeAndRoutesItsButtons() {
        // The wallet button's target URL comes from this static config.
        PreferenceUtils.setPreferences(AppConfigManager.KEY_APP_STATIC_CONFIG, "{walletUrl:'http://127.0.0.1/wallet'}");
        PreferenceUtils.setPreferences(VisitorManager.KEY_USER_INFO, "{bindPhone:true}");
        RedPacketDialog dialog = new RedPacketDialog(activity, model(2, 2));
        dialog.setRedPacketCallback(new RedPacketDialog.RedPacketCallback() {
            public void onContinueReadNews(boolean common) { calls.add("news " + common); }
            public void onContinueReadBook() { calls.add("book"); }
            public void onFreeAdAction() { calls.add("free"); }
        });
        dialog.show();
        // These texts echo the model's redPacketCount 3 and money 1.5.
        assertEquals("成功领取3个红包!", text(dialog, R.id.red_packet_coin_count));
        assertEquals("1.5元现金", text(dialog, R.id.red_packet_max_money));
        assertEquals("继续领红包  >>", text(dialog, R.id.red_packet_btn));

        // The wallet button starts the in-app browser by scheme and passes the config URL as the
        // "url" extra.
        dialog.findViewById(R.id.red_packet_goto_wechat).performClick();
        Intent wallet = nextStarted();
        assertEquals("breader://browser", wallet.getDataString());
        assertEquals("http://127.0.0.1/wallet", wallet.getStringExtra("url"));

        // The main button reports onContinueReadNews(false) and dismisses the dialog, and no other
        // callback fires.
        dialog.findViewById(R.id.red_packet_btn).performClick();
        assertEquals("[news false]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void minutesDialogShowsTheDayCountsAndTheOneYuanOffer() {
        // Both values are set before the dialog is constructed; the offer label and the bind-phone
        // route asserted below are expected under them.
        UserVipState.setHasVipExperience(1);
        PreferenceUtils.setPreferences(VisitorManager.KEY_USER_INFO, "{bindPhone:false}");
        // model(0, 2) leaves no packets this hour; the third argument is true here and false in
        // the closing test.
        AdListMinuteDialog dialog = new AdListMinuteDialog(activity, model(0, 2), true);
        dialog.setRedPacketStatus(true, false);
        dialog.setRedPacketCallback(new AdListMinuteDialog.RedPacketCallback() {
            public void onContinueReadNews(boolean canRefresh) { calls.add("news"); }
            public void onContinueReadBook() { calls.add("book"); }
            public void onFreeAdAction() { calls.add("free"); }
        });
        dialog.show();
        // Both count texts show remainRedPacketInDay 4, and the amount shows remainCoinInDay 90,
        // not the hourly count of 0.
        assertEquals("今日最多还可领4个红包", text(dialog, R.id.red_packet_max_count_desc));
        assertEquals("4", text(dialog, R.id.red_packet_count_in_hour));
        assertEquals("90金币", text(dialog, R.id.red_packet_max_money));
        assertEquals("1元免广告", text(dialog, R.id.red_packet_vip_free_ad));

        // The offer button reaches onFreeAdAction, and the goto button, with no phone bound,
        // starts the bind-phone scheme without a callback. The main button then reports
        // onContinueReadBook and closes the dialog.
        dialog.findViewById(R.id.red_packet_vip_free_ad).performClick();
        dialog.findViewById(R.id.red_packet_goto_wechat).performClick();
        assertEquals("breader://bindPhone", nextStarted().getDataString());
        dialog.findViewById(R.id.red_packet_btn).performClick();
        assertEquals("[free, book]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishingActivityOrMissingModelClosesTheDialog() {
        // With a null model the dialog still shows, with "0" as the amount, and it closes only
        // after queued main-looper work runs.
        RedPacketDialog noModel = new RedPacketDialog(activity, null);
        noModel.show();
        assertEquals("0", text(noModel, R.id.red_packet_max_money));
        ShadowLooper.idleMainLooper();
        assertFalse(noModel.isShowing());
        // On a finished Activity the dialog is closed once the looper idles, even with a valid
        // model.
        activity.finish();
        AdListMinuteDialog finishing = new AdListMinuteDialog(activity, model(1, 2), false);
        finishing.show();
        ShadowLooper.idleMainLooper();
        assertFalse(finishing.isShowing());
    }

    @Test
    public void seriesFailOffersTheRewardPerPacketSurvivesAZeroCountAndClosesWithoutInfo() {
        NewLuckyPrizeSeriesFailDialog dialog = new NewLuckyPrizeSeriesFailDialog(activity, model(0, 2));
        // The complete button reports through the series-fail callback and then dismisses the
        // dialog.
        dialog.setSeriesFailCallback(() -> calls.add("take"));
        dialog.show();
        // With a rate count of 2 the label offers 15 minutes.
        assertEquals("补领15分钟免广告", text(dialog, R.id.new_series_fail_red_packet_complete));
        dialog.findViewById(R.id.new_series_fail_red_packet_complete).performClick();
        assertEquals("[take]", calls.toString());
        assertFalse(dialog.isShowing());

        // A rate count of 0 must not throw; the label then offers 3 minutes.
        NewLuckyPrizeSeriesFailDialog zero = new NewLuckyPrizeSeriesFailDialog(activity, model(0, 0));
        zero.show();
        assertEquals("补领3分钟免广告", text(zero, R.id.new_series_fail_red_packet_complete));
        // The red-news button closes the dialog even though no callback was set.
        zero.findViewById(R.id.new_series_fail_red_packet_red_news).performClick();
        assertFalse(zero.isShowing());

        // An empty model, with no remainInfo or rateInfo, closes the dialog once the looper idles.
        NewLuckyPrizeSeriesFailDialog noInfo = new NewLuckyPrizeSeriesFailDialog(activity, new RedPacketInfoModel());
        noInfo.show();
        ShadowLooper.idleMainLooper();
        assertFalse(noInfo.isShowing());
    }

    @Test
    public void tipTakesItsTitleFromTheConfigAndLimitsFromTheModel() {
        // The title template comes from the static config, and its {0} becomes 5 in the title
        // shown.
        PreferenceUtils.setPreferences(AppConfigManager.KEY_APP_STATIC_CONFIG, "{messageRes:{redPacketUnOpenTitle:'每个红包{0}分钟'}}");
        RedPacketTipDialog dialog = new RedPacketTipDialog(activity, model(0, 2));
        dialog.show();
        assertEquals("每个红包5分钟", text(dialog, R.id.red_packet_tip_title_1));
        assertEquals("还有红包没有拆开，快去领取吧", text(dialog, R.id.red_packet_tip_title_2));
        // The 6 and 3.0 equal the model's redPacketLimitInHour and moneyLimitInHour; the second is
        // printed as a double.
        assertEquals("每小时最多6个红包，最高3.0元", text(dialog, R.id.red_packet_tip_desc));
        // The tip button only dismisses the dialog: no callback is set, and the list stays empty.
        dialog.findViewById(R.id.red_packet_tip_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }
}

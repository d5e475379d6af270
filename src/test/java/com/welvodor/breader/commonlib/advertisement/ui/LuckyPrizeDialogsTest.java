/*
 * Exercises several reward dialogs on a plain Activity. text reads a TextView, later runs timers
 * by advancing the main looper's clock, and back sends a back-key release. Timed closes are
 * checked just past their delays, e.g. 2100 ms for a two-second timer. Only the close-VIP test
 * needs network, starting the API stub and its own AdServer inside the test.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.request.task.TaskStatusRequest;
import com.welvodor.breader.commonlib.http.listener.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.adserver.AdServer;
import stubs.api.AdEndpoints;
import stubs.api.ApiTestSupport;

@RunWith(RobolectricTestRunner.class)
public class LuckyPrizeDialogsTest {
    /**
     * Built once per test object, so each test gets its own activity; several tests finish it near
     * the end.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> calls = new ArrayList<>();

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * idleFor moves Robolectric's main looper clock forward by ms and runs the tasks due by then,
     * with no real waiting.
     */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void back(Dialog d) {
        // Only the ACTION_UP of the back key is sent.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void luckyBoxWithoutAdOpensTheBookstoreAndCountsDownToClose() {
        // Tomorrow at 08:05, the time the dialog is expected to print in its next-open text.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 8);
        tomorrow.set(Calendar.MINUTE, 5);
        // Stores a static config with luckyBoxRewardAdCountdown 2. The close button is expected
        // hidden until that countdown runs out, hence the check after 2100 ms.
        PreferenceUtils.setPreferences(AppConfigManager.KEY_APP_STATIC_CONFIG, "{adConfig:{luckyBoxRewardAdCountdown:2}}");
        // With a null ad, the bottom button is expected to open the bookstore instead of clicking
        // an ad.
        AdLuckyBoxDialog dialog = AdLuckyBoxDialog.getInstance(activity, 30, tomorrow.getTimeInMillis(), null);
        dialog.show();
        assertEquals("+30", text(dialog, R.id.tv_box_coin));
        assertEquals("明天08:05可再次开启宝箱", text(dialog, R.id.tv_box_time));
        assertEquals("看小说领金币", text(dialog, R.id.tv_bottom_btn));
        assertEquals(View.GONE, dialog.findViewById(R.id.reward_video_confirm_dialog_close).getVisibility());
        later(2100);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.reward_video_confirm_dialog_close).getVisibility());

        dialog.findViewById(R.id.tv_bottom_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("breader://bookstore", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void luckyBoxButtonClicksTheAdAndShowsItsLogo() {
        // Replaces the loaded ad config with an empty model before the dialog is built.
        AdConfigManager.getInstance().setAdConfig(new AdConfigModel());
        CachedNativeAd ad = new CachedNativeAd();
        ad.adPosItem = new AdConfigModel.AdPosItem();
        // The advertiser logo is expected to be visible for this advertiser id.
        ad.adPosItem.advertiserId = 4096;
        ad.mDesc = "一条广告";
        ad.setClickListener(new NativeAdClickListener() {
            public void onClick(CachedNativeAd a) { calls.add("click"); }
            public void onExposure(CachedNativeAd a) { calls.add("exposure"); }
        });
        AdLuckyBoxDialog dialog = new AdLuckyBoxDialog(activity, 10, 0, ad);
        dialog.show();
        assertEquals("一条广告", text(dialog, R.id.lucky_box_reward_video_confirm_subtitle));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lucky_box_advertiser_logo).getVisibility());
        dialog.findViewById(R.id.tv_bottom_btn).performClick();
        // Showing the dialog reports exposure, and the button then reports the click.
        assertEquals("[exposure, click]", calls.toString());
    }

    @Test
    public void closeVipRewardShowsTheTaskAndItsVideoFinishesIt() throws Exception {
        AdServer ads = AdServer.start(0).addSlot("gm-144", "web");
        System.setProperty("dm_ads_server", ads.url());
        ApiTestSupport.startApi();
        // Position 144 is set as a reward video on the gm network, served from slot gm-144.
        AdEndpoints.putPosition(144, AdConfigModel.ADVERTISER_MAD, AdConfigModel.AD_TYPE_REWARD_VIDEO, 0);
        AdConfigManager.getInstance().requestAdConfig();
        ApiTestSupport.await(() -> AdConfigManager.getAvailableAdPosItemAndSupplement(144) != null);
        boolean[] done = {false};
        // Constructing the request starts it. The test waits for its success before building the
        // dialog, whose texts below are expected to match the task's state.
        new TaskStatusRequest(46, new HttpCallback() {
            public void success(Object result) { done[0] = true; }
            public void fail(String msg) { }
        });
        ApiTestSupport.await(() -> done[0]);
        // The callback receives a code and a reward, expected as 1 and 20 after the video
        // finishes.
        CloseVipRewardDialog dialog = new CloseVipRewardDialog(activity, true, (code, reward) -> calls.add("complete " + code + " " + reward));
        dialog.show();
        assertEquals("看视频领20金币", text(dialog, R.id.close_vip_reward_desc));
        assertEquals("每次奖励20金币", text(dialog, R.id.close_vip_reward_desc2));
        assertEquals("今日还剩1次", text(dialog, R.id.close_vip_reward_left_count));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close_video_cover_mask).getVisibility());
        dialog.findViewById(R.id.close_vip_reward_btn).performClick();
        // The button closes the dialog at once, and the completion callback arrives later, so it
        // is polled for.
        assertFalse(dialog.isShowing());
        ApiTestSupport.await(() -> !calls.isEmpty());
        assertEquals("[complete 1 20]", calls.toString());
        ads.stop();
        System.clearProperty("dm_ads_server");
    }

    @Test
    public void taskSuccessShowsTheAmountsAndFinishesOnceAfterBack() {
        LuckyPrizeAdTaskSuccessDialog dialog = LuckyPrizeAdTaskSuccessDialog.showDialog(activity, 30, 10, () -> calls.add("finish"));
        // 30 and 10 are the base and extra amounts passed to showDialog.
        assertEquals("恭喜获得30金币，额外奖励10金币", text(dialog, R.id.tv_reward_desc));
        back(dialog);
        assertFalse(dialog.isShowing());
        // After 2500 ms the finish callback has run exactly once, even though back already
        // dismissed the dialog.
        later(2500);
        assertEquals("[finish]", calls.toString());
        activity.finish();
        // Once the activity is finishing, showDialog is expected to return null and show nothing.
        assertNull(LuckyPrizeAdTaskSuccessDialog.showDialog(activity, 1, 1, null));
    }

    @Test
    public void upgradeClosesAfterTwoSecondsButNotForAFinishingActivity() {
        // Style 2 is expected to produce NormalLuckyPrizeExpUpgradeDialog, and style 1 below
        // NormalLuckyPrizeUpgradeDialog.
        LuckyPrizeUpgradeDialog.showStyle(activity, 2, () -> calls.add("finish"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NormalLuckyPrizeExpUpgradeDialog);
        later(2100);
        assertFalse(dialog.isShowing());
        assertEquals("[finish]", calls.toString());

        LuckyPrizeUpgradeDialog.showStyle(activity, 1, () -> calls.add("late"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NormalLuckyPrizeUpgradeDialog);
        // The activity finishes before the two-second timer. Neither the timer nor the back key
        // then adds "late", so calls still holds only the first finish.
        activity.finish();
        later(2100);
        back(ShadowDialog.getLatestDialog());
        assertEquals("[finish]", calls.toString());
    }

    @Test
    public void timeAnimationClosesAfterOneSecond() {
        LuckyPrizeTimeAnimationDialog.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        later(1100);
        assertFalse(dialog.isShowing());
        activity.finish();
        // With the activity finishing, show is expected to open no new dialog, so the latest
        // dialog stays the earlier one.
        LuckyPrizeTimeAnimationDialog.show(activity);
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}

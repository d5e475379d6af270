/*
 * Checks what Back on the home activity does when the exit coin offer is on or off. setUp starts
 * the stub API and a stub ad server with slot gm-125 and marks the SIM ready. startWithOffer sets
 * the offer switch and a 30-coin reward, then waits for the exit config and ad position 125 before
 * returning. Tests then press Back and follow the offer dialog, the reward flow or a timeout.
 */
package com.welvodor.breader.view.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.bikann.nutreader.R;
import com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks.TaskAdHelper;
import com.welvodor.breader.commonlib.external.AppExitConfigManager;
import com.welvodor.breader.commonlib.view.dialog.BKTaskFinishDialog;
import com.welvodor.breader.view.BKHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;

import stubs.adserver.AdServer;
import stubs.api.ApiServer;
import stubs.api.ApiTestSupport;
import stubs.api.ConfigEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AppExitTest {
    private AdServer adServer;

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startApi();
        adServer = AdServer.start(0).addSlot("gm-125", "web");
        System.setProperty("dm_ads_server", adServer.url());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @After
    public void tearDown() {
        // Stopped and its property cleared, so the next test's setUp starts a fresh ad server.
        adServer.stop();
        System.clearProperty("dm_ads_server");
    }

    private BKHomeActivity startWithOffer(boolean on) throws Exception {
        ConfigEndpoints.put("appExitDialogSwitch", on);
        ConfigEndpoints.put("appExitCoinCount", 30);
        BKHomeActivity activity = Robolectric.buildActivity(BKHomeActivity.class).setup().get();
        // Both answers are awaited so that Back acts on the new switch and coin count and on a
        // loaded ad position.
        ApiTestSupport.await(() -> AppExitConfigManager.getInstance().getAppExitCoinCount() == 30);
        ApiTestSupport.await(() -> TaskAdHelper.getInstance().adPosItemEffective(125));
        return activity;
    }

    @Test
    public void backWithTheOfferOffFinishes() throws Exception {
        BKHomeActivity activity = startWithOffer(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmPlaysTheVideoAndTheServerPaysTask38() throws Exception {
        BKHomeActivity activity = startWithOffer(true);
        activity.onBackPressed();
        ApiTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AppExitGetCoinDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog shows the 30 coins set in startWithOffer, and the activity stays open behind
        // it.
        assertEquals("30金币", ((TextView) offer.findViewById(R.id.tv_coin_count)).getText().toString());
        assertFalse(activity.isFinishing());

        offer.findViewById(R.id.tv_confirm).performClick();
        ApiTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof BKTaskFinishDialog);
        assertEquals("+30金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_task_reward)).getText().toString());
        // A request reaching the ad server's root shows the reward video was loaded from it.
        assertTrue(adServer.await("/", 100) != null);

        // Task 38 is now finished on the server, so the next Back leaves at once.
        activity.onBackPressed();
        // Finishing follows asynchronous work, so it is awaited rather than asserted at once.
        ApiTestSupport.await(activity::isFinishing);
    }

    @Test
    public void backInTheOfferQuits() throws Exception {
        BKHomeActivity activity = startWithOffer(true);
        activity.onBackPressed();
        ApiTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AppExitGetCoinDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();
        // tv_back quits straight away, with no wait.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerThatDoesNotAnswerInTimeFallsBackToBack() throws Exception {
        BKHomeActivity activity = startWithOffer(true);
        // A bound socket that never replies; pointing api_host at it leaves the exit check waiting
        // until its timeout.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("api_host", "http://127.0.0.1:" + silent.getLocalPort());
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            // 500 ms of main-looper time pass the timeout, after which Back falls through to
            // finishing.
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(activity.isFinishing());
        } finally {
            // A fresh stub API replaces the silent address, so api_host answers again after this
            // test.
            System.setProperty("api_host", ApiServer.start(0));
        }
    }
}

/*
 * Opens AdListFragment the way the bookshelf does, after setting its position AD_POS on the API
 * stub to a chosen advertiser. Its rows are then driven against a local AdServer holding slots
 * gm-375 and lx-375. open waits until the config shows the expected code id for the position.
 * firstRow waits until the adapter holds AD_COUNT items and lays out the recycler by hand. A tap
 * on a cover opens downloadDialog, confirm presses its positive button, and the server is then
 * expected to log the click. The last test checks that a recreated activity does not bring back
 * AdDownloadFragment.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import static stubs.api.ApiTestSupport.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.adserver.AdServer;
import stubs.api.AdEndpoints;
import stubs.api.ApiTestSupport;

/** The shelf's red-packet ad list, its position 375 from the API and its ads from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdListFragmentTest {
    /**
     * Started in setUp and stopped in tearDown; each test picks which of its two slots is used by
     * setting the advertiser.
     */
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Both slots are registered up front, since the advertiser chosen in open decides which
        // one is asked for.
        server = AdServer.start(0).addSlot("gm-375", "web").addSlot("lx-375", "web");
        System.setProperty("dm_ads_server", server.url());
        ApiTestSupport.startApi();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dm_ads_server");
    }

    @Test
    public void aGroMoreRowTappedAndConfirmedReachesTheAdsClickAndTakesARedPacket() throws Exception {
        AdListFragment list = open(AdConfigModel.ADVERTISER_MAD, "gm-375");
        View row = firstRow(list);
        assertEquals("An ad for [NATIVE]", ((TextView) row.findViewById(R.id.ad_list_item_title)).getText().toString());
        // Showing the row is expected to produce an exposure hit for gm-375.
        assertNotNull(server.await("/track/exposure?slot=gm-375", 5000));

        row.findViewById(R.id.ad_list_item_cover).performClick();
        // Advances the main looper by HINT_DELAY, so the hint timer would be due. After the
        // reported click, the hint is expected to be cancelled and hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdListFragment.HINT_DELAY));
        assertTrue(list.pageClickReported);
        assertFalse(list.hintPending);
        assertEquals(View.GONE, list.getDialog().findViewById(R.id.ad_list_hint).getVisibility());
        // The server's click hit is expected only after the download dialog is confirmed.
        confirm(list);
        assertNotNull(server.await("/track/click?slot=gm-375", 5000));

        // The red-packet dialog appears asynchronously after the click, so the test polls the
        // latest dialog.
        ApiTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AdListMinuteDialog);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertEquals("成功领取10分钟免广告!", ((TextView) packet.findViewById(R.id.red_packet_coin_count)).getText().toString());
        assertEquals("30金币", ((TextView) packet.findViewById(R.id.red_packet_max_money)).getText().toString());
        packet.findViewById(R.id.red_packet_btn).performClick();
        assertFalse(packet.isShowing());
        // Closing the red packet must leave the ad list dialog itself still showing.
        assertTrue(list.getDialog().isShowing());
    }

    @Test
    public void aLenovoRowShowsTheAdsTextAndItsConfirmedTapReachesTheAdsClick() throws Exception {
        AdListFragment list = open(AdConfigModel.ADVERTISER_LENOVO, "lx-375");
        View row = firstRow(list);
        // This row's text arrives asynchronously, so the test polls for it instead of reading it
        // directly as for the gm row.
        ApiTestSupport.await(() -> findView(row, TextView.class, "Stand-in ad lx-375") != null);

        row.findViewById(R.id.ad_list_item_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(list);
        assertNotNull(server.await("/track/click?slot=lx-375", 5000));
    }

    @Test
    public void aDownloadDialogTheSystemRebuildsClosesInsteadOfCrashing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Uses the framework android.app fragment manager, with an empty ad and a no-op callback.
        AdDownloadFragment.newInstance(new CachedNativeAd(), true, () -> { }).show(controller.get().getFragmentManager(), "download");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity, which normally makes the manager restore
        // shown fragments. The test expects none under the tag afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag("download"));
    }

    /** Position 375 as the API names it; the list opened as the shelf's reward icon opens it. */
    private AdListFragment open(int advertiserId, String codeId) throws Exception {
        // Set before a fresh config request, since setUp loads no config of its own.
        AdEndpoints.putPosition(AdListFragment.AD_POS, advertiserId, AdConfigModel.AD_TYPE_NATIVE, 0);
        AdConfigManager.getInstance().requestAdConfig();
        ApiTestSupport.await(() -> {
            AdConfigModel.AdPosItem item = AdConfigManager.getAvailableAdPosItemAndSupplement(AdListFragment.AD_POS);
            // Waiting for the exact code id, not just a non-null item, ensures the item reflects
            // the advertiser set just above.
            return item != null && codeId.equals(item.adCodeId);
        });
        AdListFragment list = AdListFragment.newInstance(false, false);
        list.setOpenSource("SOURCE_BOOK_SHELF");
        list.show(activity.getFragmentManager(), "bookshelf_ad_list");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getDialog().isShowing());
        // Right after showing, the hint is expected to be pending; the first test then checks that
        // it is cancelled.
        assertTrue(list.hintPending);
        return list;
    }

    private static View firstRow(AdListFragment list) throws Exception {
        // Polls until the adapter holds exactly AD_COUNT ads before laying the list out.
        ApiTestSupport.await(() -> list.adapter.getItemCount() == AdListFragment.AD_COUNT);
        RecyclerView recycler = list.getDialog().findViewById(R.id.ad_list_recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 1000);
        return recycler.getLayoutManager().findViewByPosition(0);
    }

    /** OK in the tapped ad's download dialog. */
    private static void confirm(AdListFragment list) {
        // The download fragment's dialog is cast to AlertDialog to reach its positive button.
        AlertDialog download = (AlertDialog) list.downloadDialog.getDialog();
        download.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

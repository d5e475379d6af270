/*
 * Exercises the video unlock dialogs against the stub API holding drama 2001. openCatalogue shows
 * the episode catalogue and waits for its grid to fill, and tap lays the grid out so a row can be
 * clicked. Listener calls are logged as strings in calls, which each test compares in order. Other
 * tests drive the countdown lock dialog through a stub ad server, check that a corrupt saved lock
 * group makes each lock dialog show an error toast and close, and check that the progress and
 * retention dialogs report to their listeners.
 */
package com.welvodor.breader.video.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.rewardvideo.RewardVideoManager;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.event.VideoEvent2;
import com.welvodor.breader.video.play.bean.DramaInfo;
import com.welvodor.breader.video.request.bean.RetentionVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.adserver.AdServer;
import stubs.api.ApiTestSupport;
import stubs.api.VideoEndpoints;

@RunWith(RobolectricTestRunner.class)
public class VideoUnlockTest {
    private FragmentActivity activity;
    /**
     * Ordered record of listener calls; JUnit builds a new test instance per test, so it starts
     * empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ApiTestSupport.startApi();
        // The later assertions match these numbers: 12 catalogue entries, a lock text of 5, and a
        // first unlock run of episodes 6 to 10.
        VideoEndpoints.putDrama("2001", 12, 5, 10);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private VideoCatalogueDialog openCatalogue() throws Exception {
        DramaInfo info = new DramaInfo();
        info.dramaName = "Drama";
        info.maxNum = 12;
        // The entries come from the stub API, so the grid stays empty until the answer arrives,
        // hence the wait below.
        VideoCatalogueDialog dialog = new VideoCatalogueDialog(activity, "2001", 3, info, new VideoCatalogueDialog.CatalogueListener() {
            public void jumpVideo(int n) { calls.add("jump " + n); }
            public void kandianUnlock(int n) { calls.add("unlock " + n); }
            public void showRechargeDialog(int n) { calls.add("recharge " + n); }
        });
        dialog.show();
        RecyclerView grid = dialog.findViewById(R.id.recyclerView_catalogue_content);
        ApiTestSupport.await(() -> grid.getAdapter().getItemCount() > 0);
        return dialog;
    }

    private static void tap(VideoCatalogueDialog dialog, int position) {
        RecyclerView grid = dialog.findViewById(R.id.recyclerView_catalogue_content);
        // A RecyclerView binds view holders only during layout, so without this measure and layout
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 2000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void catalogueTapsFollowTheServersLockState() throws Exception {
        VideoCatalogueDialog dialog = openCatalogue();
        assertEquals(12, ((RecyclerView) dialog.findViewById(R.id.recyclerView_catalogue_content)).getAdapter().getItemCount());
        // Positions are zero-based and episodes one-based: position 1 calls jump 2, and position 5
        // calls recharge 6.
        tap(dialog, 1);
        tap(openCatalogue(), 5);
        assertEquals(List.of("jump 2", "recharge 6"), calls);

        // With 100 coins on the stub, episode 6 goes to unlock instead of recharge.
        VideoEndpoints.setCoins(100);
        dialog = openCatalogue();
        // Position 6 is episode 7, one past the next locked episode, so it is refused with a toast
        // and the dialog stays open.
        tap(dialog, 6);
        assertEquals("暂不支持跨集解锁", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        tap(dialog, 5);
        // Index 2, after the jump and recharge calls recorded above.
        assertEquals("unlock 6", calls.get(2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lockDialogCountsDownPlaysTheUnlockVideoThenSuccessShowsTheRange() throws Exception {
        // The stub ad server gets a gm-125 slot and its address goes through the dm_ads_server
        // property; the test waits until the ad config reports ads available before using position
        // 125.
        AdServer ads = AdServer.start(0).addSlot("gm-125", "web");
        System.setProperty("dm_ads_server", ads.url());
        AdConfigManager.getInstance().requestAdConfig();
        ApiTestSupport.await(AdConfigManager::isGlobalAdAvailable);
        // The lock dialog shows the drama name set in openCatalogue, so the catalogue is opened
        // and closed first.
        openCatalogue().dismiss();
        List<VideoEvent2> events = new ArrayList<>();
        LockVideoCountDownDialog lock = new LockVideoCountDownDialog(activity, "2001", new LockVideoCountDownDialog.VideoActionListener() {
            public void showVideo(VideoEvent2 event) {
                events.add(event);
                // The success dialog is shown from the video's callback, which the wait below
                // looks for.
                RewardVideoManager.getInstance().loadVideo(125, activity, () -> new LockVideoSuccessDialog(activity, null).show());
            }
            public void showVip() { }
        });
        lock.show();
        assertEquals("《Drama》第6集", text(lock, R.id.videoName));
        assertEquals("观看解锁 5", text(lock, R.id.lockDec));
        // Six seconds of main-looper time run the countdown out, after which the dialog calls
        // showVideo.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(2, events.get(0).clickName);
        // Index 4 is the fifth directory entry; its videoNum of 10 ends the 6 to 10 run shown on
        // success.
        assertEquals(10, events.get(0).model.directoryList.get(4).videoNum);

        ApiTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof LockVideoSuccessDialog);
        ads.stop();
        System.clearProperty("dm_ads_server");
        Dialog success = ShadowDialog.getLatestDialog();
        // The run of episodes 6 to 10 and the two left, 11 and 12, come from the drama seeded in
        // setUp.
        assertEquals("恭喜您已解锁6-10集", text(success, R.id.videoName));
        assertEquals("再看1个广告解锁11-12集", text(success, R.id.lockDec));
    }

    @Test
    public void badLockGroupShowsTheErrorToastAndClosesTheDialog() {
        // An unparsable lock group value, which each dialog below meets on show.
        PreferenceUtils.setPreferences("key_lock_video_value", "{not json");
        List<Dialog> dialogs = List.of(new LockVideoClickDialog(activity, "2001", null), new LockVideoAutoDialog(activity, null),
                new LockVideoCountDownDialog(activity, "2001", null), new LockVideoSuccessDialog(activity, null), new LockVideoVipDialog(activity, null));
        for (int i = 0; i < dialogs.size(); i++) {
            dialogs.get(i).show();
            // Toasts accumulate across the loop, so after dialog i the count is i + 1.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.play_click_error), ShadowToast.getTextOfLatestToast());
            // The dialogs close only after the main looper runs, so it is idled before the check.
            ShadowLooper.idleMainLooper();
            // The class name is the failure message, naming the dialog that stayed open.
            assertFalse(dialogs.get(i).getClass().getSimpleName(), dialogs.get(i).isShowing());
        }

        // With the bad value still stored, the retention dialog closes once the looper runs and
        // reports only a dismiss.
        VideoRetentionDialog retention = new VideoRetentionDialog(activity, List.of(drama("7"), drama("8")), retentionListener());
        retention.show();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("retention dismiss"), calls);
        assertFalse(retention.isShowing());
    }

    @Test
    public void progressCloseButtonAndRetentionItemsReachTheirListeners() {
        // With true passed, the close button is expected to be visible, and its click goes to the
        // given handler.
        CustomProgressDialog progress = new CustomProgressDialog(activity, "视频加载中...", true, v -> calls.add("close"));
        View close = progress.findViewById(R.id.dialog_progress_layout_ib_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();

        VideoRetentionDialog retention = new VideoRetentionDialog(activity, List.of(drama("7"), drama(null), drama("9")), retentionListener());
        retention.show();
        // item2 holds the entry with a null id, so clicking it records nothing and the dialog
        // stays open.
        retention.findViewById(R.id.item2).performClick();
        assertTrue(retention.isShowing());
        // item1 is the entry with id 7: it reports jump 7 and closes the dialog.
        retention.findViewById(R.id.item1).performClick();
        assertEquals(List.of("close", "jump 7"), calls);
        assertFalse(retention.isShowing());
    }

    /**
     * The name is built from the id even when it is null, giving "Drama null".
     */
    private static RetentionVideo drama(String id) {
        RetentionVideo video = new RetentionVideo();
        video.id = id;
        video.dramaName = "Drama " + id;
        return video;
    }

    private VideoRetentionDialog.RetentionListener retentionListener() {
        return new VideoRetentionDialog.RetentionListener() {
            public void retentionJumpVideo(String videoId) { calls.add("jump " + videoId); }
            public void retentionDismiss() { calls.add("retention dismiss"); }
        };
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

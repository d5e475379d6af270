/*
 * Exercises the reader's float ad controller against a local ad server, the stub API and
 * Robolectric's main looper. setUp starts the server with two slots, points the ad SDK at it,
 * stores a static config with the reward and VIP labels, waits until ads are globally available,
 * and builds an Activity holding the view stub the controller inflates. Every listener callback
 * except videoComplete is appended to a shared events list, and each test advances the looper's
 * clock so the controller's delayed steps run before events and views are checked. tearDown
 * releases the controller and stops the server, so each test starts from a fresh page and server.
 */
package com.welvodor.breader.bookview.view.ad;

import static stubs.api.ApiTestSupport.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dm.sdk.ads.ui.RewardVideoPlayActivity;
import com.dm.sdk.util.ResourceUtils;

import com.colossus.common.utils.PreferenceUtils;
import com.welvodor.breader.bookview.R;
import com.welvodor.breader.commonlib.ad.NativeAdManager;
import com.welvodor.breader.commonlib.ad.callback.NativeAdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.model.SplashCacheAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.adserver.AdServer;
import stubs.api.ApiTestSupport;

/** The reader's float ad page, on an Activity that holds its view stub as the reader would. */
@RunWith(RobolectricTestRunner.class)
public class FloatAdControllerTest {
    /**
     * A separate server, activity and controller are created for each test in setUp.
     */
    private AdServer server;
    private Activity activity;
    private FloatAdController controller;
    /**
     * Records listener callbacks in order, and fetch also records fetch failures here, so
     * assertions can compare the whole sequence as a string.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServer.start(0).addSlot("lx-18", "web").addSlot("lx-493", "web");
        // The SDK reads this system property to find the server, so tearDown clears it again.
        System.setProperty("dm_ads_server", server.url());
        ApiTestSupport.startApi();
        PreferenceUtils.setPreferences(AppConfigManager.KEY_APP_STATIC_CONFIG,
                "{floatAdConfig:{newFloatAdRewardVideoName:'看视频免广告',floatAdVipTip:'会员免广告'}}");
        AdConfigManager.getInstance().requestAdConfig();
        // Ads are fetched only after the config request has made global ads available; fetching
        // earlier could fail.
        ApiTestSupport.await(AdConfigManager::isGlobalAdAvailable);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        ViewStub stub = new ViewStub(activity, R.layout.new_book_view_float_ad_layout);
        // The stub gets the id the controller looks up, mirroring how the reader's layout would
        // hold it.
        stub.setId(R.id.new_book_view_float_ad_viewstub);
        container.addView(stub);
        activity.setContentView(container);
        controller = new FloatAdController(new WeakReference<>(activity), new FloatAdController.FloatAdListener() {
            public void adIn() { events.add("adIn"); }
            public void adOut() { events.add("adOut"); }
            public void flipForward() { events.add("flipForward"); }
            public void flipBack() { events.add("flipBack"); }
            public void closeAd(String from) { events.add("closeAd " + from); }
            public void taskFinish() { events.add("taskFinish"); }
            public void videoComplete(int duration, int position) { }
            public void openVipDialog() { events.add("openVip"); }
        });
    }

    @After
    public void tearDown() {
        controller.releaseFloatAd();
        server.stop();
        System.clearProperty("dm_ads_server");
    }

    /**
     * Requests a native ad for the given position and waits for either a success or a failure. The
     * events list becomes the assert message, so a failed fetch shows its reason.
     */
    private CachedNativeAd fetch(int adPos) throws Exception {
        CachedNativeAd[] fetched = new CachedNativeAd[1];
        NativeAdManager.getInstance().fetchNativeAd(activity, AdConfigManager.getAvailableAdPosItemAndSupplement(adPos), new NativeAdFetchCallback() {
            public void onFetchSucc(CachedNativeAd ad) { fetched[0] = ad; }
            public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem item) { events.add("fail " + msg); }
        });
        ApiTestSupport.await(() -> fetched[0] != null || !events.isEmpty());
        assertNotNull(events.toString(), fetched[0]);
        return fetched[0];
    }

    /**
     * Advances the main looper's clock by ms, running any posted or delayed work due in that span.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsALenovoAdWhoseClickReachesTheAdAndClosesThePage() throws Exception {
        CachedNativeAd ad = fetch(18);
        ad.adPosItem.misTouch = true;
        controller.showSinglePageAd(ad, false);
        // The controller shows the page after a delay, so the clock is moved a second before
        // checking visibility.
        idle(1000);

        assertTrue(controller.floatPageVisible());
        View card = find(R.id.bv_lenovo_ad_container);
        assertNotNull(findView(card, TextView.class, "Stand-in ad lx-18"));
        // The ad image loads asynchronously, so the test waits for an ImageView to appear inside
        // the card.
        ApiTestSupport.await(() -> findView(card, ImageView.class, null) != null);

        find(R.id.lenovo_ad_img).performClick();
        // The server must receive a click track request for slot lx-18 within five seconds,
        // proving the click reached the ad.
        assertNotNull(server.await("/track/click?slot=lx-18", 5000));
        idle(1000);
        // A click records adIn, adOut, then flipForward, and leaves the page hidden.
        assertEquals("[adIn, adOut, flipForward]", events.toString());
        assertFalse(controller.floatPageVisible());
    }

    @Test
    public void aSwipeLeavesThePageAndTheVipEntryClosesTheAd() throws Exception {
        controller.showSinglePageAd(fetch(18), true);
        idle(1000);
        View content = find(R.id.rv_content);
        long t = SystemClock.uptimeMillis();
        // A swipe from x=10 to x=300 over 40 ms is a rightward move, which the controller turns
        // into adOut and flipBack.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 5, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 5, 0));
        idle(1000);
        assertEquals("[adIn, adOut, flipBack]", events.toString());

        find(R.id.tv_vip_free_ad).performClick();
        // The VIP entry closes the ad with source "floatAdClose" instead of opening the VIP
        // dialog.
        assertEquals("closeAd floatAdClose", events.get(events.size() - 1));
    }

    @Test
    public void theFiveSecondTimerClosesASplashAd() {
        SplashCacheAd splash = new SplashCacheAd();
        splash.adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(18);
        splash.mSplashView = new ImageView(activity);
        controller.showSinglePageAd(splash, false);
        idle(1000);
        // After one second the splash view has been placed as the first child of the splash
        // container, with only adIn reported.
        assertEquals(splash.mSplashView, ((FrameLayout) find(R.id.book_view_splash_ad_container)).getChildAt(0));
        assertEquals("[adIn]", events.toString());
        // At 5.5 seconds in total the five-second timer has fired and closed the page forward.
        idle(4500);
        assertEquals("[adIn, adOut, flipForward]", events.toString());
    }

    @Test
    public void releasingBeforeTheSplashIsBoundBindsNothing() {
        SplashCacheAd splash = new SplashCacheAd();
        splash.adPosItem = AdConfigManager.getAvailableAdPosItemAndSupplement(18);
        splash.mSplashView = new ImageView(activity);
        controller.showSinglePageAd(splash, false);
        // Releasing inside the one-second show delay must leave the splash view without a parent.
        controller.releaseFloatAd();
        idle(1000);
        assertNull(splash.mSplashView.getParent());
    }

    @Test
    public void theRewardEntryPlaysAVideoToTaskFinish() throws Exception {
        controller.showSinglePageAd(fetch(18), false);
        idle(1000);
        find(R.id.float_reward_video_btn).performClick();
        // Polls up to 400 times, each advancing the looper 100 ms and sleeping 20 ms of real time
        // so background work can finish, until the reward video activity has been started.
        for (int i = 0; i < 400 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        // The player is built from the exact intent the controller started, so it gets the same
        // extras.
        Activity player = Robolectric.buildActivity(RewardVideoPlayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView video = player.findViewById(ResourceUtils.getIdId("dm_ads_reward_video_view"));
        // Robolectric does not play video, so the prepared and completion listeners are called by
        // hand.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The player is closed once the server's reward answer arrived, as a user would.
        ApiTestSupport.await(() -> ShadowLog.getLogsForTag("LXAd").stream().anyMatch(l -> l.msg.contains("reward video reward")));
        player.findViewById(ResourceUtils.getIdId("dm_ads_reward_video_close")).performClick();
        ApiTestSupport.await(() -> events.contains("taskFinish"));
        // The reward flow reports an exposure for slot lx-493, not the lx-18 slot of the page ad.
        assertNotNull(server.await("/track/exposure?slot=lx-493", 5000));
    }

    @Test
    public void withoutAnAdNothingShows() {
        // A null ad shows no page and sends no callbacks.
        controller.showSinglePageAd(null, false);
        idle(1000);
        assertFalse(controller.floatPageVisible());
        assertTrue(events.isEmpty());
    }
}

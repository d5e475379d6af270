/*
 * Drives NativeAdManager and RewardVideoManager end to end against a local AdServer and the API
 * stub. setUp starts the server with five slots, sends ad traffic to it through the dm_ads_server
 * property, starts the API and waits until the ad config reports ads as available. Each test
 * fetches a position through fetch or fetchOrFail, which block in ApiTestSupport.await until a
 * callback fires. It then binds the ad into a view and waits for the server to log exposure and
 * click hits. The shared events list collects what the callbacks report, so assertions on its
 * exact contents depend on the order they arrive.
 */
package com.welvodor.breader.commonlib.ad;

import static stubs.api.ApiTestSupport.findView;
import static org.junit.Assert.assertEquals;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dm.sdk.ads.ui.RewardVideoPlayActivity;
import com.dm.sdk.util.ResourceUtils;
import com.welvodor.breader.commonlib.ad.callback.NativeAdFetchCallback;
import com.welvodor.breader.commonlib.advertisement.adn.lxad.LenovoNativeAd;
import com.welvodor.breader.commonlib.advertisement.adn.mad.MNativeAd;
import com.welvodor.breader.commonlib.advertisement.callback.NativeAdClickListener;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigManager;
import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;
import com.welvodor.breader.commonlib.advertisement.model.CachedAd;
import com.welvodor.breader.commonlib.advertisement.model.CachedNativeAd;
import com.welvodor.breader.commonlib.advertisement.rewardvideo.RewardVideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.adserver.AdServer;
import stubs.api.AdEndpoints;
import stubs.api.ApiTestSupport;

/** The ad layer: positions from the API, ads through their networks from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /**
     * Started fresh in setUp with the slots the tests fetch, and stopped in tearDown.
     */
    private AdServer server;
    private Activity activity;
    /**
     * Filled by the callbacks set in fetch and by the reward lambdas, with "exposure", "click",
     * "reward", or "fail " plus the message. JUnit builds a new test object per method, so each
     * test starts with it empty.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server bind any free port. Each slot name joins a network prefix to a
        // position number, e.g. lx-18 for position 18, and each one matches a position fetched
        // below.
        server = AdServer.start(0).addSlot("lx-18", "web").addSlot("lx-144", "web").addSlot("gm-376", "web").addSlot("gm-125", "web").addSlot("vivo-377", "web");
        // Set before any ad is requested; the server.await checks below rely on ad requests
        // reaching this url.
        System.setProperty("dm_ads_server", server.url());
        ApiTestSupport.startApi();
        // The request completes asynchronously, so the next line polls until isGlobalAdAvailable
        // turns true before any position is read.
        AdConfigManager.getInstance().requestAdConfig();
        ApiTestSupport.await(AdConfigManager::isGlobalAdAvailable);
        // Built only after the config is loaded; it serves as the context for containers, fetches
        // and the reward flow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that no later test class sends ad requests to the stopped server.
        System.clearProperty("dm_ads_server");
    }

    @Test
    public void lenovoPositionShowsTheServersAdAndReportsExposureAndClick() throws Exception {
        CachedNativeAd ad = fetch(18);
        // Position 18 is served from slot lx-18, and the fetched object is expected to be a
        // LenovoNativeAd.
        assertTrue(ad instanceof LenovoNativeAd);
        FrameLayout container = new FrameLayout(activity);
        // The container is attached to the activity before binding, and the tap below is
        // dispatched to a view inside it.
        activity.setContentView(container);
        ad.bindView(container, 18);
        // Binding fills the container asynchronously, so the test polls until both the slot's
        // title text and an image view have appeared.
        ApiTestSupport.await(() -> findView(container, TextView.class, "Stand-in ad lx-18") != null
                && findView(container, ImageView.class, null) != null);
        // server.await waits up to 5000 ms for a request to this exact path and query, and returns
        // null if none arrives.
        assertNotNull(server.await("/track/exposure?slot=lx-18", 5000));
        // The server hit and the listener's exposure callback are separate events, so each is
        // awaited on its own.
        ApiTestSupport.await(() -> events.contains("exposure"));

        // Uses a touch down/up pair rather than performClick, on the feed layout that
        // ResourceUtils finds by resource name.
        tap(container.findViewById(ResourceUtils.getIdId("dm_ads_feed_layout")));
        assertNotNull(server.await("/track/click?slot=lx-18", 5000));
        // events.toString() is the failure message, so a failed assertion shows what did arrive.
        assertTrue(events.toString(), events.contains("click"));

        // A Lenovo reward position: the video plays in the SDK's player; watched and closed, it rewards.
        RewardVideoManager.getInstance().loadVideo(144, activity, () -> events.add("reward"));
        // loadVideo starts the player as a new activity, so the test waits until Robolectric
        // records the started intent.
        ApiTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes that intent and builds the player from it, so the player
        // gets the same extras.
        Activity player = Robolectric.buildActivity(RewardVideoPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView video = player.findViewById(ResourceUtils.getIdId("dm_ads_reward_video_view"));
        // The VideoView does not play under Robolectric. The test calls the listeners the player
        // registered, prepared then completed, to act out a full viewing.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Completion is expected to send an /incentive request to the server.
        assertNotNull(server.await("/incentive", 5000));
        // Waits until one second of wall-clock time has passed after the incentive hit before
        // pressing close. For example, a hit at time t means close is pressed just after t + 1000
        // ms.
        long settle = System.currentTimeMillis() + 1000;
        ApiTestSupport.await(() -> System.currentTimeMillis() > settle);
        player.findViewById(ResourceUtils.getIdId("dm_ads_reward_video_close")).performClick();
        // The reward lambda is expected to run only after the watched video's close button is
        // pressed.
        ApiTestSupport.await(() -> events.contains("reward"));
    }

    @Test
    public void groMorePositionsLoadThroughBKMAdImplAndRewardTheWatchedVideo() throws Exception {
        CachedNativeAd ad = fetch(376);
        // Position 376 uses slot gm-376 and yields an MNativeAd whose title is readable right
        // after the fetch, with no polling.
        assertTrue(ad instanceof MNativeAd);
        assertEquals("Stand-in ad gm-376", ad.getTitle());
        FrameLayout container = new FrameLayout(activity);
        // This container is never attached to the activity, yet exposure is still expected.
        ad.bindView(container, 376);
        assertNotNull(server.await("/track/exposure?slot=gm-376", 5000));
        // A plain performClick on the container, not a touch pair, is expected to register as the
        // ad click.
        container.performClick();
        assertNotNull(server.await("/track/click?slot=gm-376", 5000));
        // Exact equality checks that exposure came before click and that neither was reported
        // twice.
        assertEquals("[exposure, click]", events.toString());

        // A position GroMore fills from its custom vivo network, which wins the bid at its price.
        events.clear();
        // events was cleared just before, so the waits below see only this ad's callbacks.
        CachedNativeAd vivo = fetch(377);
        assertEquals("Stand-in ad vivo-377", vivo.getTitle());
        vivo.bindView(new FrameLayout(activity), 377);
        ApiTestSupport.await(() -> events.contains("exposure"));
        assertNotNull(server.await("/track/exposure?slot=vivo-377", 5000));
        // Besides exposure, the server must log a win hit that carries price=100 for this slot.
        assertNotNull(server.await("/track/win?slot=vivo-377&price=100", 5000));

        // For position 125 the reward arrives with no player activity driven by the test, unlike
        // position 144 above.
        RewardVideoManager.getInstance().loadVideo(125, activity, () -> events.add("reward"));
        ApiTestSupport.await(() -> events.contains("reward"));
        assertNotNull(server.await("/track/exposure?slot=gm-125", 5000));
    }

    @Test
    public void unknownPositionsAndFailedLoadsReachTheFailCallback() throws Exception {
        // A position added later is fetched on its first ask and there on the next.
        AdEndpoints.putPosition(601, 48, AdConfigModel.AD_TYPE_NATIVE, 0);
        // The first lookup returns null at once, and the next line polls the same lookup until the
        // item is present.
        assertNull(AdConfigManager.getAvailableAdPosItemAndSupplement(601));
        ApiTestSupport.await(() -> AdConfigManager.getAvailableAdPosItemAndSupplement(601) != null);
        // The ad server has no ad for lx-601.
        assertEquals("fail", fetchOrFail(601));

        // A one-element array, so the anonymous callback can write the error code.
        int[] code = {0};
        // This overload takes only the position. 999 has no config entry, and the assertion right
        // after it expects the fail callback to have run synchronously.
        NativeAdManager.getInstance().fetchNativeAd(999, new NativeAdManager.FetchAdCallback() {
            public void fetchAdSuccess(CachedAd ad, AdConfigModel.AdPosItem item) { }
            public void fetchAdFail(int error, String msg, AdConfigModel.AdPosItem item) { code[0] = error; }
        });
        assertEquals(NativeAdManager.ERROR_NO_AD_POS, code[0]);
        // Position 602 is given advertiser 7777, which the test expects to end in onFetchFail.
        AdEndpoints.putPosition(602, 7777, AdConfigModel.AD_TYPE_NATIVE, 0);
        // The return value is ignored; the call only starts the lookup that the next line polls
        // for.
        AdConfigManager.getAvailableAdPosItemAndSupplement(602);
        ApiTestSupport.await(() -> AdConfigManager.getAvailableAdPosItemAndSupplement(602) != null);
        assertEquals("fail", fetchOrFail(602));
    }

    /**
     * Fetches the config item for adPos, then waits until either success or any recorded event.
     * The fail callback adds one, so a failure ends the wait early and then fails the
     * assertNotNull with the events as its message. On success it attaches a listener that records
     * exposure and click into events.
     */
    private CachedNativeAd fetch(int adPos) throws Exception {
        CachedNativeAd[] fetched = new CachedNativeAd[1];
        NativeAdManager.getInstance().fetchNativeAd(activity, AdConfigManager.getAvailableAdPosItemAndSupplement(adPos), new NativeAdFetchCallback() {
            public void onFetchSucc(CachedNativeAd ad) { fetched[0] = ad; }
            public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem item) { events.add("fail " + msg); }
        });
        // Also stops on a non-empty events list, so a failed fetch does not wait out the full
        // await timeout.
        ApiTestSupport.await(() -> fetched[0] != null || !events.isEmpty());
        assertNotNull(events.toString(), fetched[0]);
        fetched[0].setClickListener(new NativeAdClickListener() {
            public void onClick(CachedNativeAd ad) { events.add("click"); }
            public void onExposure(CachedNativeAd ad) { events.add("exposure"); }
        });
        return fetched[0];
    }

    /**
     * Returns "ad" or "fail", whichever callback fires first, without throwing on failure.
     */
    private String fetchOrFail(int adPos) throws Exception {
        String[] outcome = new String[1];
        NativeAdManager.getInstance().fetchNativeAd(activity, AdConfigManager.getAvailableAdPosItemAndSupplement(adPos), new NativeAdFetchCallback() {
            public void onFetchSucc(CachedNativeAd ad) { outcome[0] = "ad"; }
            public void onFetchFail(int code, String msg, AdConfigModel.AdPosItem item) { outcome[0] = "fail"; }
        });
        ApiTestSupport.await(() -> outcome[0] != null);
        return outcome[0];
    }

    /**
     * Sends ACTION_DOWN at time t and ACTION_UP 50 ms later, both at local (5, 5). It then idles
     * the main looper, because View posts the click from ACTION_UP instead of running it inline.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

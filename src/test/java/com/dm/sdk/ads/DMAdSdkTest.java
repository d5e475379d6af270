/*
 * Exercises each ad format through DMAdSdk against a local ad server, started for each test with
 * slots web and download and user reader-1. Listeners record into the shared events list, and the
 * server's await waits up to the given milliseconds for a matching request. The main looper is
 * driven by hand: idle runs what is queued, waitFor polls a condition while idling, and tap sends
 * a press and release. tearDown clears the SDK's static dialogs and the server address so that
 * tests stay independent.
 */
package com.dm.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.dm.sdk.action.AdActionHelper;
import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.ads.code.DMAdBiddingCode;
import com.dm.sdk.ads.code.DMAdCloseType;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.ad.DMRewardAdListener;
import com.dm.sdk.ads.interfaces.ad.DMSplashAdListener;
import com.dm.sdk.ads.interfaces.template.DMLoadTemplateAdListener;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.ads.ui.RewardVideoPlayActivity;
import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.DMAdsApi;
import com.dm.sdk.dialog.DislikeDialog;
import com.dm.sdk.dialog.DownloadDialog;
import com.dm.sdk.dialog.WebViewDialog;
import com.dm.sdk.feed.BaseAdHandler;
import com.dm.sdk.loader.DataCallback;
import com.dm.sdk.util.AdFiles;
import com.dm.sdk.util.LogReporter;
import com.dm.sdk.util.PrefsStore;
import com.dm.sdk.util.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.adserver.AdServer;

/** The DM SDK's formats, from DMAdSdk through the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class DMAdSdkTest {
    private AdServer server;
    private Activity activity;
    /**
     * Shared by every listener the helpers create. playReward clears it before each play, and
     * other tests start with it empty because JUnit makes a new instance for each test.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server starts on port 0, and its address is read back through url() rather than
        // assumed.
        server = AdServer.start(0).addSlot("web", "web").addSlot("download", "download").addUser("reader-1");
        // The SDK is pointed at the test server through this system property.
        System.setProperty("dm_ads_server", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // the SDK keeps its open dialogs in statics; a new test starts with none
        AdActionHelper.setWebDialog(null);
        AdActionHelper.setDownloadDialog(null);
        AdActionHelper.setDislikeDialog(null);
        server.stop();
        System.clearProperty("dm_ads_server");
    }

    @Test
    public void feedRendersReportsAndOpensWebAndDislikeDialogs() throws Exception {
        DMTemplateAd ad = loadTemplate("feed", "web");
        ad.setTemplateAdListener(adListener());
        ad.startRender();
        show(ad.getTemplateView());
        assertTrue(events.toString(), events.contains("render") && events.contains("show"));
        // The exposure report is matched only up to price=, so any price value passes.
        assertNotNull(server.await("/track/exposure?slot=web&price=", 5000));

        // The click is a touch press and release on the feed layout, not performClick. It must
        // report a click and, for the web slot, open a WebViewDialog.
        tap(ad.getTemplateView().findViewById(id("dm_ads_feed_layout")));
        assertNotNull(server.await("/track/click?slot=web", 5000));
        assertTrue(events.contains("click"));
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(web), web instanceof WebViewDialog && web.isShowing());
        web.dismiss();

        ad.setDislikeAdListener(new DMTemplateAd.DislikeAdListener() {
            public void onShow() { events.add("dislike-show"); }
            public void onItemClick(int position, String msg) { events.add("dislike " + msg); }
            public void onClose() { }
        });
        // The close button opens the dislike dialog; idle lets it show before getLatestDialog
        // reads it.
        ad.getTemplateView().findViewById(id("dm_ads_feed_close")).performClick();
        idle();
        Dialog dislike = ShadowDialog.getLatestDialog();
        assertTrue(dislike instanceof DislikeDialog && dislike.isShowing());
        ListView list = dislike.findViewById(id("dm_ads_dislike_dialog_listview"));
        // Item position 1 is the second reason. Choosing it must reach the listener with that
        // reason's text and report a dislike of type 102.
        list.performItemClick(null, 1, 1);
        assertTrue(events.contains("dislike 已经看过了"));
        assertNotNull(server.await("/track/dislike?slot=web&type=102", 5000));
    }

    @Test
    public void bannerClickOpensDownloadDialogThatDownloadsTheApp() throws Exception {
        DMTemplateAd ad = loadTemplate("banner", "download");
        ad.setTemplateAdListener(adListener());
        ad.startRender();
        show(ad.getTemplateView());
        assertNotNull(server.await("/track/exposure?slot=download", 5000));
        assertTrue(events.toString(), events.contains("render") && events.contains("show"));

        tap(ad.getTemplateView().findViewById(id("dm_ads_banner_layout")));
        assertNotNull(server.await("/track/click?slot=download", 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog && dialog.isShowing());
        // The download slot's dialog start button must fetch the app file from the server.
        dialog.findViewById(id("dm_ads_download_dialog_start")).performClick();
        assertNotNull(server.await("/files/app.apk", 5000));

        // A win at 120 and a loss at 90 are both reported, and the loss for FLOOR_PRICE_OVERSHOOT
        // must end with code=1.
        ad.biddingSuccess(120);
        ad.biddingFailed(90, DMAdBiddingCode.FLOOR_PRICE_OVERSHOOT);
        assertNotNull(server.await("/track/win?slot=download&price=", 5000));
        String loss = server.await("/track/loss?slot=download&price=", 5000);
        assertTrue(loss, loss != null && loss.endsWith("&code=1"));
    }

    @Test
    public void interstitialShowsInDialogAndReportsExposureAndClick() throws Exception {
        DMTemplateAd ad = loadTemplate("interaction", "web");
        ad.setTemplateAdListener(new DMTemplateAd.AdInteractionListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
            public void onRenderSuccess() { }
            public void onRenderFail(int code, String msg) { events.add("fail " + msg); }
            public void onAdClose() { events.add("close"); }
        });
        ad.startRender();
        // The interstitial shows in a Dialog that idle lets appear. After the tap the test also
        // expects onAdClose, so a click closes it too.
        ad.showInteractionAd(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(server.await("/track/exposure?slot=web", 5000));
        tap(dialog.findViewById(id("dm_ads_interaction_layout")));
        assertNotNull(server.await("/track/click?slot=web", 5000));
        assertTrue(events.toString(), events.contains("show") && events.contains("click") && events.contains("close"));
    }

    @Test
    public void splashShowsInContainerReportsAndClosesOnSkip() throws Exception {
        DMTemplateAd[] loaded = new DMTemplateAd[1];
        // The ad comes back through the load callback, so a one-element array carries it out of
        // the anonymous listener.
        DMAdSdk.getInstance().loadSplashAdTemplate(activity, new DMAdConfig().setCodeId("web"), new DMSplashAdListener() {
            public void onLoadSuccess(DMTemplateAd ad) { loaded[0] = ad; }
            public void onLoadFail(int code, String msg) { events.add("fail " + code); }
            public void onRenderSuccess(DMTemplateAd ad) { events.add("render"); }
            public void onRenderFail(int code, String msg) { events.add("render-fail " + msg); }
        });
        // Stops on success or on any event, so a failed load does not wait the full ten seconds.
        waitFor(() -> loaded[0] != null || !events.isEmpty());
        DMTemplateAd ad = loaded[0];
        ad.setSplashAdListener(new DMTemplateAd.SplashAdListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClose(DMAdCloseType type) { events.add("close " + type); }
        });
        ad.startRender();
        FrameLayout container = new FrameLayout(activity);
        // The container is made the Activity's content, so the splash is part of a shown window
        // when it is displayed.
        activity.setContentView(container);
        ad.showSplashAd(container);
        idle();
        assertTrue(events.contains("show"));
        assertNotNull(server.await("/track/exposure?slot=web", 5000));
        // Tapping the shake area counts as a click and, for the web slot, opens a WebViewDialog;
        // the skip button then closes the splash with CLICK_SKIP.
        tap(container.findViewById(id("dm_ads_splash_shake_parent")));
        assertNotNull(server.await("/track/click?slot=web", 5000));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        container.findViewById(id("dm_ads_splash_skip")).performClick();
        assertTrue(events.toString(), events.contains("click") && events.contains("close CLICK_SKIP"));
    }

    @Test
    public void rewardVideoPlaysToTheServersRewardAnswer() throws Exception {
        // reader-1 gets a valid reward with an empty msg, so "true " trims to "true". An unknown
        // user gets valid false together with the server's message.
        assertEquals("true", playReward("reader-1"));
        assertTrue(events.containsAll(List.of("show", "complete")));
        assertNotNull(server.await("/track/exposure?slot=web", 5000));
        assertEquals("false unknown slot or user", playReward("stranger"));
    }

    @Test
    public void emptySlotAndStoppedServerFail() throws Exception {
        List<String> fails = new ArrayList<>();
        DMLoadTemplateAdListener listener = new DMLoadTemplateAdListener() {
            public void onSuccess(DMTemplateAd ad) { fails.add("success"); }
            public void onFailed(int code, String msg) { fails.add(code + " " + msg); }
        };
        // An empty code id fails with -6001 and an empty message, which leaves the trailing space
        // from code + " " + msg.
        DMAdSdk.getInstance().loadFeedAdTemplate(activity, new DMAdConfig().setCodeId(""), listener);
        waitFor(() -> !fails.isEmpty());
        assertEquals("-6001 ", fails.get(0));

        // With the server stopped the same code comes back, this time with the connection error as
        // its message.
        server.stop();
        DMAdSdk.getInstance().loadBannerAdTemplate(activity, new DMAdConfig().setCodeId("web"), listener);
        waitFor(() -> fails.size() > 1);
        assertTrue(fails.get(1), fails.get(1).startsWith("-6001 Failed to connect"));
    }

    @Test
    public void aResponseWithAnEmptySeatFailsOnlyOnce() throws Exception {
        // The test drives the handler's parsing directly with a hand-built protobuf response, with
        // no network involved.
        BaseAdHandler handler = new BaseAdHandler(activity) {
            public String getLogTag() { return ""; }
        };
        handler.listener = new DataCallback() {
            public void onSuccess(List<Object> ads) { events.add("success"); }
            public void onFailed(int code, String msg) { events.add("failed"); }
        };
        DMAdsApi.RTBAdsResponseInfo.Seat.Builder seat = DMAdsApi.RTBAdsResponseInfo.Seat.newBuilder()
                .addAd(DMAdsApi.RTBAdsResponseInfo.Seat.Ad.newBuilder().setBidPrice(100));
        // One info holds two seats: an empty one first, then one with a single ad bid at 100. The
        // callback must be told of failure exactly once and never of success, so the list ends as
        // [failed].
        handler.parseResponse(activity, DMAdsApi.RTBAdsResponse.newBuilder().addInfo(DMAdsApi.RTBAdsResponseInfo.newBuilder()
                .addSeat(DMAdsApi.RTBAdsResponseInfo.Seat.newBuilder()).addSeat(seat)).build().toByteArray());
        idle();
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void aDeeplinkThatAnAppTakesOpensNoDownloadDialog() throws Exception {
        AdInfo info = new AdInfo();
        // The image URL is a custom-scheme link that an Activity is started for. The click URL
        // points at the app file, which would otherwise be offered for download.
        info.setImageUrl("standin://open");
        info.setClickUrl(server.url() + "/files/app.apk");
        // The {DP_RESULT} and {DP_REASON} placeholders in the win URL are expected back as
        // result=0 with an empty reason once the link has opened.
        info.setWinUrls(List.of(server.url() + "/track/deeplink?result={DP_RESULT}&reason={DP_REASON}"));
        AdActionHelper.openAd(activity, info);
        idle();
        assertEquals("standin://open", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNotNull(server.await("/track/deeplink?result=0&reason=", 5000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
    }

    @Test
    public void aFeedTakenOffTheScreenStopsItsShakeSensor() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric has no sensors unless they are added, so adding a gyroscope gives the feed's
        // shake feature something to register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        DMTemplateAd ad = loadTemplate("feed", "web");
        ad.setTemplateAdListener(adListener());
        ad.startRender();
        show(ad.getTemplateView());
        // There is exactly one listener while the feed is on screen, and detaching its view from
        // the parent must unregister it.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        ((ViewGroup) ad.getTemplateView().getParent()).removeView(ad.getTemplateView());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void configPollPicksTheFeedLayoutAndHeartbeatUploadsTheSavedCrashLog() throws Exception {
        // Feed style 3 is set for the web slot before the SDK engine starts. waitFor then holds
        // until the polled config has media options, so the next feed load uses that layout.
        server.setFeedStyle("web", 3);
        PlatformSdk.engine().init();
        waitFor(() -> !PlatformSdk.getMediaConfig().getMediaOptions().isEmpty());
        ViewGroup row = (ViewGroup) ((ViewGroup) loadTemplate("feed", "web").getTemplateView()).getChildAt(0);
        assertTrue("style 3 puts the image below the text", row.getChildAt(1) instanceof ImageView);

        // uploadSavedErrorLogs uploads a line from the saved error log; the server must see it,
        // and the file must be deleted afterwards.
        File crashLog = AdFiles.getErrorLogFile(activity);
        AdFiles.appendLine(crashLog, "crash in com.dm.sdk");
        LogReporter.uploadSavedErrorLogs(activity);
        assertNotNull(server.await("AndroidException crash in com.dm.sdk", 5000));
        // The file may still exist when the request arrives, so the test waits for it to go.
        waitFor(() -> !crashLog.exists());
        assertFalse(crashLog.exists());
    }

    @Test
    public void permissionsAreAskedOnceIn30Days() {
        // The first request adds a fragment tagged dm_sdk_permission, which the test answers with
        // a grant for fine location.
        DMAdSdk.getInstance().requestPermissions(activity);
        idle();
        Fragment asking = activity.getFragmentManager().findFragmentByTag("dm_sdk_permission");
        String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION};
        asking.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        // A second Activity that asks right after gets no fragment.
        Activity later = Robolectric.buildActivity(Activity.class).setup().get();
        DMAdSdk.getInstance().requestPermissions(later);
        idle();
        assertNull(later.getFragmentManager().findFragmentByTag("dm_sdk_permission"));

        PrefsStore.putPref(activity, "DM_SDK_COMMON_REQUEST_PERMISSION_TIME", System.currentTimeMillis() - 1000L); // 30 days over
        // With the stored request time moved back, the same Activity is asked again.
        DMAdSdk.getInstance().requestPermissions(later);
        idle();
        assertNotNull(later.getFragmentManager().findFragmentByTag("dm_sdk_permission"));
    }

    /**
     * Loads a reward video for the web slot as the given user, shows it, and returns the reward as
     * "valid msg", trimmed.
     */
    private String playReward(String user) throws Exception {
        events.clear();
        DMTemplateAd[] loaded = new DMTemplateAd[1];
        DMAdSdk.getInstance().loadRewardVideoAdTemplate(activity, new DMAdConfig().setCodeId("web").setUserId(user), new DMRewardAdListener() {
            public void onRenderSuccess(DMTemplateAd ad) { loaded[0] = ad; }
            public void onRenderFail(int code, String msg) { events.add("fail " + msg); }
            public void onFailed(int code, String msg) { events.add("fail " + msg); }
        });
        waitFor(() -> loaded[0] != null || !events.isEmpty());
        String[] reward = new String[1];
        loaded[0].setRewardAdListener(new DMTemplateAd.RewardAdListener() {
            public void onAdClick() { }
            public void onAdClose() { }
            public void onAdShow() { events.add("show"); }
            public void onRewardArrived(boolean valid, Bundle extra) { reward[0] = (valid + " " + extra.getString("msg")).trim(); }
            public void onSkipVideo() { }
            public void onVideoComplete() { events.add("complete"); }
            public void onVideoError() { events.add("error"); }
        });
        loaded[0].showRewardVideoAd(activity);
        idle();
        // Showing the ad only starts RewardVideoPlayActivity, so the test builds that Activity
        // itself from the captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(RewardVideoPlayActivity.class, intent).setup().get();
        VideoView video = player.findViewById(id("dm_ads_reward_video_view"));
        // Robolectric's VideoView does not play media, so the test calls the player's prepared and
        // completion listeners by hand to finish the video.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        waitFor(() -> reward[0] != null);
        return reward[0];
    }

    /**
     * Maps feed, banner and interaction to their load calls. Any other format calls nothing and
     * fails the assertion after the ten-second wait.
     */
    private DMTemplateAd loadTemplate(String format, String slot) {
        DMTemplateAd[] loaded = new DMTemplateAd[1];
        DMLoadTemplateAdListener listener = new DMLoadTemplateAdListener() {
            public void onSuccess(DMTemplateAd ad) { loaded[0] = ad; }
            public void onFailed(int code, String msg) { events.add("fail " + code + msg); }
        };
        DMAdConfig config = new DMAdConfig().setCodeId(slot);
        if (format.equals("feed")) DMAdSdk.getInstance().loadFeedAdTemplate(activity, config, listener);
        if (format.equals("banner")) DMAdSdk.getInstance().loadBannerAdTemplate(activity, config, listener);
        if (format.equals("interaction")) DMAdSdk.getInstance().loadInteractionAdTemplate(activity, config, listener);
        waitFor(() -> loaded[0] != null || !events.isEmpty());
        assertNotNull(events.toString(), loaded[0]);
        return loaded[0];
    }

    private DMTemplateAd.AdListener adListener() {
        return new DMTemplateAd.AdListener() {
            public void onAdClick() { events.add("click"); }
            public void onAdShow() { events.add("show"); }
            public void onRenderSuccess() { events.add("render"); }
            public void onRenderFail(int code, String msg) { events.add("render-fail " + msg); }
        };
    }

    private void show(View view) {
        // The ad gets full width and wrap-content height as the Activity's content; idle then lets
        // the layout and attach callbacks run.
        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle();
    }

    /**
     * Sends a press and a release at (5, 5), 50 ms apart, through dispatchTouchEvent, so the
     * view's touch handling sees them as it would a real tap.
     */
    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private static int id(String name) {
        return ResourceUtils.getIdId(name);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for at most ten seconds, idling the main looper each round so that posted
     * callbacks can run. It does not fail on timeout; the caller's assertion does.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            SystemClock.sleep(20);
        }
        // One more idle runs whatever the last callback posted.
        idle();
    }
}

/*
 * Gets its ad, video file and listener from static fields that setPlayData sets before the
 * activity starts, copies them in onCreate, and finishes at once if any is missing. Playback
 * drives the listener. The first prepare reports the show and the exposure. Completion swaps skip
 * for close and asks RewardGranter about the reward, and an error also offers close. Skip and
 * close stop playback and report the close. A lift on the click area or a shake opens the ad; the
 * shake detector runs only between onResume and onPause.
 */
package com.dm.sdk.ads.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.dm.sdk.action.AdActionHelper;
import com.dm.sdk.action.GyroShakeDetector;
import com.dm.sdk.ad.model.AdClick;
import com.dm.sdk.ad.model.AdInfo;
import com.dm.sdk.ads.config.DMAdConfig;
import com.dm.sdk.ads.interfaces.template.DMTemplateAd;
import com.dm.sdk.callback.AdCallback;
import com.dm.sdk.report.AdEventReporter;
import com.dm.sdk.report.RewardGranter;
import com.dm.sdk.util.Logger;
import com.dm.sdk.util.PlatformUtils;
import com.dm.sdk.util.ResourceUtils;

import java.io.File;

/**
 * Plays a downloaded reward video full screen. The viewer can skip (no reward) or watch to the
 * end, when the server is asked whether the reward is granted; a tap or a shake opens the ad.
 */
public class RewardVideoPlayActivity extends Activity {

    /** Shake threshold for landscape (template 70001) and portrait (10002); the config poll sets them. */
    public static int defaultGyroscopeValue = 20;
    /**
     * Both thresholds use GyroShakeDetector units, so 20 means 2.0 rad/s.
     */
    public static int secondDefaultGyroscopeValue = 20;

    /**
     * Static hand-off from the caller to the next instance created. A second setPlayData before
     * onCreate replaces the first ad, and the fields are not cleared after use, so a recreated
     * activity reads whatever was set last.
     */
    private static DMAdConfig playConfig;
    private static AdInfo playAd;
    private static File playFile;
    private static long playRequestTime;
    private static DMTemplateAd.RewardAdListener playListener;

    /** The server's reward answer. */
    public interface RewardPlayListener extends AdCallback {
        void onRewardResult(boolean granted, String msg);
    }

    /**
     * Call this before starting the activity. onCreate finishes without playing when the ad, the
     * listener or the file is null, or when the file does not exist.
     */
    public static void setPlayData(DMAdConfig config, AdInfo adInfo, File videoFile, long requestTime, DMTemplateAd.RewardAdListener listener) {
        playConfig = config;
        playAd = adInfo;
        playFile = videoFile;
        playRequestTime = requestTime;
        playListener = listener;
    }

    private DMAdConfig adConfig;
    private AdInfo adInfo;
    private DMTemplateAd.RewardAdListener listener;
    private VideoView videoView;
    private TextView skipView;
    private View closeView;
    private GyroShakeDetector shakeDetector;
    /**
     * Collects the press position, click position and view size for the click report; it is reset
     * before a shake so no old touch data goes out with that click.
     */
    private final AdClick adClick = new AdClick();
    /**
     * Makes sure the show callback and the exposure report happen once, even if the video is
     * prepared again later.
     */
    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the static hand-off into instance fields so the rest of the activity reads only
        // these.
        adConfig = playConfig;
        adInfo = playAd;
        listener = playListener;
        File file = playFile;
        // With nothing to play, the activity closes and the listener gets no callback at all.
        if (adInfo == null || listener == null || file == null || !file.exists()) {
            Logger.logPlatformError("激励视频->播放数据为空");
            finish();
            return;
        }
        setContentView(ResourceUtils.getLayoutId(this, "dm_ads_reward_video"));
        videoView = findViewById(ResourceUtils.getIdId("dm_ads_reward_video_view"));
        skipView = findViewById(ResourceUtils.getIdId("dm_ads_reward_video_skip"));
        closeView = findViewById(ResourceUtils.getIdId("dm_ads_reward_video_close"));
        View clickArea = findViewById(ResourceUtils.getIdId("dm_ads_reward_video_click"));

        // Playback starts as soon as the file is prepared, with no action from the viewer.
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            if (!shown) {
                shown = true;
                listener.onAdShow();
                AdEventReporter.reportExposure(getApplicationContext(), playRequestTime, adInfo, "激励视频->");
            }
        });
        videoView.setOnCompletionListener(mp -> onVideoComplete());
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own; completion is not reached, so no reward check runs.
        videoView.setOnErrorListener((mp, what, extra) -> {
            listener.onVideoError();
            showClose();
            return true;
        });
        videoView.setVideoPath(file.getAbsolutePath());

        // A skip reports onSkipVideo, then close reports onAdClose; no reward check runs.
        skipView.setOnClickListener(v -> {
            listener.onSkipVideo();
            close();
        });
        closeView.setOnClickListener(v -> close());
        AdActionHelper.trackViewSize(getApplicationContext(), clickArea, adClick);
        // Only DOWN and UP are consumed, and consuming DOWN is what lets the view receive the
        // later UP. Any lift opens the ad, even one far from where the press began; a cancel does
        // nothing.
        clickArea.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AdActionHelper.recordPressPosition(this, adClick, event);
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                AdActionHelper.recordClick(this, adClick, event, adInfo);
                openAd();
                return true;
            }
            return false;
        });
        // The threshold is chosen by orientation at creation: portrait uses
        // secondDefaultGyroscopeValue and landscape uses defaultGyroscopeValue.
        int threshold = PlatformUtils.isPortrait(this) ? secondDefaultGyroscopeValue : defaultGyroscopeValue;
        // Only created here; onResume starts it.
        shakeDetector = new GyroShakeDetector(this, threshold, "激励视频->", () -> {
            // A shake has no touch event, so the touch data is reset and the click is reported
            // here directly, while the tap path goes through recordClick instead.
            adClick.reset();
            adClick.setSlide(2);
            AdEventReporter.reportClick(getApplicationContext(), adInfo, adClick);
            openAd();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shakeDetector != null) {
            // Listens only while in the foreground. After a shake the detector has already stopped
            // itself, and the next resume re-arms it.
            shakeDetector.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }

    /**
     * Both the tap path and the shake path end here: the host hears onAdClick first, then the ad's
     * action runs, and the activity stays open.
     */
    private void openAd() {
        listener.onAdClick();
        AdActionHelper.openAd(this, adInfo);
    }

    /** Watched to the end: the server decides whether the reward is granted. */
    private void onVideoComplete() {
        // The host hears of completion, skip turns into close, and then the reward request goes
        // out; onRewardArrived may come after the viewer has already closed the activity.
        listener.onVideoComplete();
        showClose();
        // The cast makes the lambda the onRewardResult method; granted and the server's message
        // pass on to the host, with the message under "msg".
        new RewardGranter().grantReward(getApplicationContext(), adConfig, (RewardPlayListener) (granted, msg) -> {
            Bundle extra = new Bundle();
            extra.putString("msg", msg);
            listener.onRewardArrived(granted, extra);
        });
    }

    private void showClose() {
        PlatformUtils.hideView(skipView);
        PlatformUtils.showView(closeView);
    }

    private void close() {
        // stopPlayback runs only while the video is playing; it is skipped once the video has
        // ended, failed or been paused.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // The close is reported before finish, whether it came from skip or from the close view.
        listener.onAdClose();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping a second time after onPause does nothing, because stop checks started.
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
    }
}

/*
 * Shows a locked-episode prompt that counts down and then hands a VideoEvent2 to the owner's
 * VideoActionListener, which plays the video or opens VIP. onCreate inflates the layout and wires
 * the buttons, then loadVideoInfo reads the saved CatalogueGroup JSON from preferences and starts
 * a CountDownTimer that relabels the lock button each second. A tap on the lock button and the
 * timer's finish both show a loading animation and call showVideo. The owner later calls showError
 * to turn the animation back into a retry button. The close, lock and VIP paths and dismiss all
 * cancel the shared timer.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.ScreenUtils;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.external.VisitorManager;
import com.welvodor.breader.commonlib.request.UserInfoRequest;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.event.DialogClickEvent;
import com.welvodor.breader.video.event.DialogCloseEvent;
import com.welvodor.breader.video.event.DialogExposureEvent2;
import com.welvodor.breader.video.event.VideoEvent2;
import com.welvodor.breader.video.play.bean.CatalogueGroup;
import com.welvodor.breader.video.utils.ClickUtils;
import com.welvodor.breader.video.utils.VipPlayUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class LockVideoCountDownDialog extends Dialog {

    private final FragmentActivity activity;
    private ImageView closeButton;
    private TextView videoNameView;
    private TextView adDescView;
    private TextView lockDescView;
    private String bookId;
    private CatalogueGroup videoModel;
    //点击动作，定时任务
    private CountDownTimer countDownTimer;
    //倒计时时间
    private int countdownSeconds;
    private LottieAnimationView lockAnimView;
    private LinearLayout lockLayout;
    private LinearLayout vipLayout;

    private VideoActionListener listener;
    //是否加载出错
    private boolean hasError;

    /**
     * Callbacks into the owner: showVideo receives the episode model and a clickName code, and
     * showVip is called when the VIP row is tapped.
     */
    public interface VideoActionListener{
        void showVideo(VideoEvent2 event);
        void showVip();
    }

    /**
     * Not cancelable, so back presses and outside taps do not close it and the close button is the
     * way out; bookId decides whether the VIP row appears.
     */
    public LockVideoCountDownDialog(FragmentActivity activity, String bookId, VideoActionListener listener) {
        super(activity);
        this.activity = activity;
        this.bookId = bookId;
        this.listener = listener;
        setCancelable(false);
    }

    private void initViews() {
        closeButton = findViewById(R.id.ivClose);
        videoNameView = findViewById(R.id.videoName);
        adDescView = findViewById(R.id.adDec);
        lockDescView = findViewById(R.id.lockDec);
        lockLayout = findViewById(R.id.layoutLock);
        vipLayout = findViewById(R.id.layoutVip);
        lockAnimView = findViewById(R.id.lockAnim);

        closeButton.setOnClickListener(this::onCloseClick);
        lockLayout.setOnClickListener(this::onLockClick);
        vipLayout.setOnClickListener(this::onVipClick);

        // The VIP row is shown only when VipPlayUtils allows VIP play for this book and the
        // listen-book version check is off, and its exposure is tracked only in that case.
        if (VipPlayUtils.showVipPlay(bookId) && !AppConfigManager.getInstance().isListenBookVersionCheck()) {
            vipLayout.setVisibility(View.VISIBLE);
            DialogExposureEvent2.trackVipDialogExposureEvent(1);
        } else {
            vipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closing cancels the timer first so onFinish cannot request playback after the dialog is
     * gone, then posts closeType 1 so subscribers can tell this close from the success dialog's
     * closeType 2.
     */
    private void onCloseClick(View v) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        dismiss();
        DialogCloseEvent closeEvent = new DialogCloseEvent();
        closeEvent.closeType = 1;
        EventBus.getDefault().post(closeEvent);
        trackEvent("close");
    }

    private void onLockClick(View v) {
        // Acts only when ClickUtils.isClick() returns true; otherwise the tap is ignored.
        if (ClickUtils.isClick()) {
            // Cancelled so the timer's onFinish cannot send a second showVideo event after this
            // manual one.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // hasError is set only by showError, so this tracks a retry after a failed load rather
            // than a first tap.
            if (hasError) {
                DialogClickEvent.trackAdAgDialogClickEvent();
            }
            // Swaps the button for the loading animation until the owner plays the video or calls
            // showError.
            showLoadingState();
            VideoEvent2 event = new VideoEvent2();
            event.model = videoModel;
            // clickName 1 marks a manual tap; the timer's automatic finish sends 2.
            event.clickName = 1;
            if (listener != null) {
                listener.showVideo(event);
            }

            trackEvent("click");
        }
    }

    /**
     * Cancels the countdown so it cannot trigger playback while the VIP path runs; the dialog
     * itself stays open.
     */
    private void onVipClick(View view) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (listener != null) {
            listener.showVip();
        }
    }

    /**
     * Reads the locked episode and unlock settings from preferences, fills the labels and starts
     * the countdown; missing or unparsable data goes to showPlayError instead.
     */
    private void loadVideoInfo() {
        int adUnlockNum;
        String videoModelStr = PreferenceUtils.getPreferences("key_lock_video_value");
        adUnlockNum = AppConfigManager.getInstance().getAdConfigUnlockNum();
        String countDownSecondStr = PreferenceUtils.getPreferences("key_ad_config_countdown_second", "5");
        countdownSeconds = Integer.parseInt(countDownSecondStr);
        // A stored value of 0 falls back to 5 seconds, the same as the default used when the key
        // is absent.
        if (countdownSeconds == 0) {
            countdownSeconds = 5;
        }
        try {
            // A null string would throw here and reach showPlayError through the catch, the same
            // as an empty one.
            if (videoModelStr.isEmpty()) {
                showPlayError();
                return;
            }
            // Gson returns null for the JSON literal null, which the check below also sends to
            // showPlayError.
            CatalogueGroup model = new Gson().fromJson(videoModelStr, CatalogueGroup.class);
            videoModel = model;
            if (videoModel != null && videoModel.directoryList != null && videoModel.directoryList.size() > 0) {
                // Ticks every second for countdownSeconds * 1000 ms; with 5 seconds that is 5000
                // ms.
                countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division rounds down, so 1 is added: 4300 ms left shows 5 and
                        // 300 ms left shows 1, never 0.
                        lockDescView.setText("观看解锁 " + (millisUntilFinished / 1000 + 1));
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends the video is requested automatically and tracked
                        // as a click, just like a manual tap.
                        showLoadingState();
                        VideoEvent2 event = new VideoEvent2();
                        event.model = videoModel;
                        event.clickName = 2;
                        if (listener != null) {
                            listener.showVideo(event);
                        }

                        trackEvent("click");
                    }
                }.start();
                // Only the first entry of directoryList names the episode; the list was checked to
                // be non-empty above.
                videoNameView.setText("《" + videoModel.videoParenName + "》第" + videoModel.directoryList.get(0).videoNum + "集");
                String adDesc = "<font color='#000000'>看广告可免费解锁</font><font color='#EC5000'>" + adUnlockNum + "集</font>剧情";
                adDescView.setText(Html.fromHtml(adDesc));
                // Sets the full starting count so the label is right before the first tick
                // arrives.
                lockDescView.setText("观看解锁 " + countdownSeconds);
            } else {
                showPlayError();
            }
        } catch (Exception e) {
            showPlayError();
        }
    }

    /**
     * Empty actions are skipped, and any Throwable from the tracker is printed so a tracking
     * failure does not escape.
     */
    private void trackEvent(String action) {
        try {
            if (TextUtils.isEmpty(action)) {
                return;
            }
            StatisticsTracker.onEvent(AppContextHolder.globalContext , "VIDEO_UNLOCK_DIALOG" ,
                    "type", action);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // After the window is dismissed the timer is cancelled so onFinish cannot request playback
        // later; an exception here is printed and swallowed.
        try {
            super.dismiss();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initViews looks up views. loadVideoInfo needs those
        // views and may dismiss it as soon as it is shown.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_reward_ad_lock_video_tip);
        initViews();
        loadVideoInfo();
        // The show event is tracked even when loadVideoInfo has already queued a dismiss.
        trackEvent("show");
    }

    /**
     * Called by the owner when loading fails: stops the countdown, sets hasError, hides the
     * animation and restores the lock button as a 240 by 42 dp retry button with a rounded
     * background.
     */
    public void showError() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        hasError = true;
        DialogExposureEvent2.trackAdLoadingDialogExposureEvent(2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dipToPixel(240F), ScreenUtils.dipToPixel(42F));
        layoutParams.width = ScreenUtils.dipToPixel(240F);
        lockAnimView.setVisibility(View.GONE);
        lockAnimView.pauseAnimation();
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.setLayoutParams(layoutParams);
        lockLayout.setBackgroundResource(R.drawable.shape_corner21);
        // Enabled so that a tap retries through onLockClick.
        lockLayout.setEnabled(true);
        lockDescView.setText("加载失败,请重新点击");
    }

    /**
     * Tracks the loading exposure and replaces the lock button with the playing animation.
     */
    private void showLoadingState() {
        DialogExposureEvent2.trackAdLoadingDialogExposureEvent(1);
        if (lockAnimView != null) {
            lockLayout.setVisibility(View.GONE);
            lockAnimView.setVisibility(View.VISIBLE);
            lockAnimView.playAnimation();
        }
    }

    /**
     * Shows the play error toast and posts dismiss to the decor view, so the dialog closes after
     * the current call, such as onCreate, returns rather than in the middle of it.
     */
    private void showPlayError() {
        if (VisitorManager.getInstance().isMonthVipUser()) {
            new UserInfoRequest(null);
        }
        ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
        getWindow().getDecorView().post(this::dismiss);
    }
}

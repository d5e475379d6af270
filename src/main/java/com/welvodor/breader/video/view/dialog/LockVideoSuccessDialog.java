/*
 * Shown after an unlock succeeds: reads the same saved CatalogueGroup JSON, names the unlocked
 * episode range and, if more episodes remain, offers the next range behind one more ad. Tapping
 * that offer re-reads the preference, marks the button as loading and passes a VideoEvent2 to the
 * SuccessDialogListener, and the owner calls showError to make it tappable again. Closing posts
 * closeType 2, notifies the listener and dismisses.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.welvodor.breader.commonlib.config.AppConfigManager;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.event.DialogCloseEvent;
import com.welvodor.breader.video.event.VideoEvent2;
import com.welvodor.breader.video.play.bean.CatalogueGroup;
import com.welvodor.breader.video.utils.ClickUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class LockVideoSuccessDialog extends Dialog {

    private final Activity activity;
    private ImageView closeButton;
    private TextView videoNameView;
    private TextView lockDescView;
    private LinearLayout lockLayout;
    private CatalogueGroup videoModel;

    public interface SuccessDialogListener{
        void showVideo(VideoEvent2 event);
        void closeDialog();
    }

    private SuccessDialogListener listener;

    /**
     * The listener is stored and cancelling disabled only while the activity is alive; otherwise
     * listener stays null, taps reach no callback and the dialog stays cancelable.
     */
    public LockVideoSuccessDialog(Activity activity, SuccessDialogListener listener) {
        super(activity);
        this.activity = activity;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            this.listener = listener;
            setCancelable(false);
        }
    }

    private void initViews() {
        closeButton = findViewById(R.id.ivClose);
        videoNameView = findViewById(R.id.videoName);
        lockDescView = findViewById(R.id.lockDec);
        lockLayout = findViewById(R.id.layoutLock);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeType 2 distinguishes this close from the countdown dialog's closeType 1.
                DialogCloseEvent closeEvent = new DialogCloseEvent();
                closeEvent.closeType = 2;
                EventBus.getDefault().post(closeEvent);
                if (listener != null){
                    listener.closeDialog();
                }
                trackEvent("close");
                dismiss();
            }
        });
        lockLayout.setOnClickListener(this::onLockClick);
    }

    /**
     * Re-reads the preference instead of using videoModel, so the event carries whatever is saved
     * at tap time.
     */
    private void onLockClick(View v) {
        if (ClickUtils.isClick()) {
            try {
                String value = PreferenceUtils.getPreferences("key_lock_video_value");
                CatalogueGroup model = new Gson().fromJson(value, CatalogueGroup.class);
                lockDescView.setText("视频加载中,请稍后...");
                // Disabled while loading so repeated taps send no second request; showError
                // enables it again.
                lockLayout.setEnabled(false);
                VideoEvent2 event = new VideoEvent2();
                event.model = model;
                // clickName 4 with isNextVideo set marks a request for the next unlocked range.
                event.clickName = 4;
                event.isNextVideo = true;
                if (listener != null){
                    listener.showVideo(event);
                }

                trackEvent("click");
            } catch (Exception e) {
                dismiss();
            }
        }
    }

    /**
     * Fills the title with the unlocked range and decides whether to offer another: with episodes
     * 5 to 7 unlocked, an unlock count of 3 and 9 episodes in total, 9 > 8 holds, so it offers 8-9
     * because min(10, 9) is 9; with 8 in total the offer is hidden.
     */
    private void loadSuccessInfo() {
        int adConfigUnlockNum = AppConfigManager.getInstance().getAdConfigUnlockNum();
        String value = PreferenceUtils.getPreferences("key_lock_video_value");
        try {
            if (value.isEmpty()) {
                ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
                getWindow().getDecorView().post(this::dismiss);
                return;
            }
            CatalogueGroup model = new Gson().fromJson(value, CatalogueGroup.class);
            this.videoModel = model;
            // Without a model or episodes the labels keep their layout text and the dialog stays
            // open.
            if (videoModel == null || videoModel.directoryList == null || videoModel.directoryList.size() == 0) {
                return;
            }
            videoNameView.setText("恭喜您已解锁" + videoModel.directoryList.get(0).videoNum + "-" + videoModel.directoryList.get(videoModel.directoryList.size() - 1).videoNum + "集");
            if (videoModel.videoParenNum > videoModel.directoryList.get(0).videoNum + adConfigUnlockNum) {
                int startIndex = videoModel.directoryList.get(0).videoNum + adConfigUnlockNum;
                // The end is capped at videoParenNum so the offer never goes past the last
                // episode.
                int endIndex = Math.min(videoModel.directoryList.get(videoModel.directoryList.size() - 1).videoNum + adConfigUnlockNum, videoModel.videoParenNum);
                String adDesc = "再看1个广告解锁" + startIndex + "-" + endIndex + "集";
                lockDescView.setText(adDesc);
            } else {
                lockLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
            getWindow().getDecorView().post(this::dismiss);
        }
    }

    /**
     * Empty actions are skipped, and tracker failures are printed rather than thrown.
     */
    private void trackEvent(String action) {
        try {
            if (TextUtils.isEmpty(action)) {
                return;
            }
            StatisticsTracker.onEvent(AppContextHolder.globalContext , "VIDEO_REPLAY_DIALOG" ,
                    "type", action);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_reward_ad_lock_video_success);
        initViews();
        loadSuccessInfo();
        trackEvent("show");
    }

    /**
     * Restores the retry text and re-enables the button that onLockClick disabled; the null checks
     * let it run before onCreate has found the views.
     */
    public void showError() {
        if (lockDescView != null) {
            lockDescView.setText("加载失败,请重新点击");
        }

        if (lockLayout != null) {
            lockLayout.setEnabled(true);
        }
    }
}

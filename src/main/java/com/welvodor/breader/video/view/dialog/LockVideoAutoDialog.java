/*
 * Auto-unlock countdown dialog: onCreate reads the stored lock-video group from preferences as
 * JSON and, if it has entries, starts a 3-second countdown shown in timerText. When the countdown
 * ends, the group is handed to the listener in a VideoEvent2 and the dialog closes; missing, empty
 * or unparsable data shows an error toast and closes it instead. dismiss() cancels the timer so a
 * closed dialog never reaches onFinish.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.event.VideoEvent2;
import com.welvodor.breader.video.play.bean.CatalogueGroup;

public class LockVideoAutoDialog extends Dialog {

    private CountDownTimer countDownTimer;
    private LockVideoAutoDialog.ShowVideoListener listener;
    private TextView timerText;
    private CatalogueGroup videoModel;

    public interface ShowVideoListener {
        void showVideo(VideoEvent2 event2);
    }

    public LockVideoAutoDialog(FragmentActivity activity, LockVideoAutoDialog.ShowVideoListener listener) {
        super(activity);
        this.listener = listener;
        // onCreate later calls setCancelable(false), so this setting does not last once the dialog
        // is created.
        setCancelable(true);
    }

    private void loadLockVideo() {
        String value = PreferenceUtils.getPreferences("key_lock_video_value");
        try {
            // A null value would throw here and reach the catch below, giving the same toast and
            // dismissal.
            if (!value.isEmpty()) {
                videoModel = new Gson().fromJson(value, CatalogueGroup.class);
            } else {
                ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
                // Dismissal is posted to the decor view so it runs after onCreate returns instead
                // of inside it.
                getWindow().getDecorView().post(this::dismiss);
                return;
            }
            if (videoModel == null || videoModel.directoryList == null || videoModel.directoryList.size()<=0) {
                ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
                getWindow().getDecorView().post(this::dismiss);
                return;
            }

            // 3000 ms in total with a tick every 1000 ms; the timer is kept in a field so
            // dismiss() can cancel it.
            countDownTimer = new CountDownTimer(3 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division plus one rounds the remaining time up: 2990 ms shows 3s,
                    // 1990 ms shows 2s and 990 ms shows 1s.
                    timerText.setText( millisUntilFinished / 1000+1+"s后进入广告");
                }

                @Override
                public void onFinish() {
                    VideoEvent2 event2 = new VideoEvent2();
                    event2.model = videoModel;
                    event2.clickName = 5;
                    if (listener != null) {
                        listener.showVideo(event2);
                    }
                    // Dismissal follows the listener call, so the listener runs while the dialog
                    // is still showing.
                    LockVideoAutoDialog.this.dismiss();
                }
            }.start();

        } catch (Exception ex) {
            ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
            getWindow().getDecorView().post(this::dismiss);
        }
    }

    private void findViews() {
        timerText = findViewById(R.id.tv_toast);

    }

    @Override
    public void dismiss() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置window背景，默认的背景会有Padding值
        window.setDimAmount(0f);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去除背景变暗

        setCanceledOnTouchOutside(false);
        // Once created, neither back nor outside taps close the dialog, so it closes only through
        // the countdown, an error or a direct dismiss().
        setCancelable(false);
        setContentView(R.layout.textview_show_center);
        // findViews must run before loadLockVideo because the timer's onTick writes to timerText.
        findViews();
        loadLockVideo();
    }
}

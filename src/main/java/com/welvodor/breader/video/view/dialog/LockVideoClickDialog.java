/*
 * Lock prompt that offers an ad to unlock a range of episodes and, when VipPlayUtils allows it for
 * videoId, a VIP option. onCreate sets up the views, then reads the stored lock-video group and
 * writes the episode range into the description. A lock click switches to a loading animation and
 * passes the group to the listener's showVideo; a VIP click calls showVip. Callers use showError
 * to restore the lock button after a failure, and from then on each lock click also calls
 * DialogClickEvent.trackAdAgDialogClickEvent.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.PreferenceUtils;
import com.colossus.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.event.DialogClickEvent;
import com.welvodor.breader.video.event.DialogExposureEvent2;
import com.welvodor.breader.video.event.VideoEvent2;
import com.welvodor.breader.video.play.bean.CatalogueGroup;
import com.welvodor.breader.video.utils.ClickUtils;
import com.welvodor.breader.video.utils.VipPlayUtils;

public class LockVideoClickDialog extends Dialog {

    private final FragmentActivity activity;
    private LottieAnimationView lockAnim;
    private LockVideoClickDialog.OnLockActionListener actionListener;
    private TextView lockDescText;
    private String videoId;
    /**
     * Set only by showError and never cleared here, so once set, every later lock click also sends
     * the extra click event.
     */
    private boolean hasError;
    private LinearLayout lockLayout;
    private LinearLayout vipLayout;

    private CatalogueGroup videoModel;

    public interface OnLockActionListener {
        void showVideo(VideoEvent2 event2);
        void showVip();
    }

    public LockVideoClickDialog(FragmentActivity activity, String videoId,LockVideoClickDialog.OnLockActionListener actionListener) {
        super(activity);
        this.activity = activity;
        this.videoId = videoId;
        this.actionListener = actionListener;
        setCancelable(true);
    }

    private void loadLockVideo() {
        String value = PreferenceUtils.getPreferences("key_lock_video_value");
        try {
            if (!value.isEmpty()) {
                videoModel = new Gson().fromJson(value, CatalogueGroup.class);
            } else {
                ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
                getWindow().getDecorView().post(this::dismiss);
                return;
            }
            if (videoModel == null || videoModel.directoryList == null || videoModel.directoryList.size()<=0) {
                ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
                getWindow().getDecorView().post(this::dismiss);
                return;
            }

            // The range comes from the videoNum of the first and last entries; for example 5 and
            // 12 give 看广告解锁5-12集. The check above guarantees the list is non-empty, so both get
            // calls are in range.
            int startEpisode = videoModel.directoryList.get(0).videoNum;
            int endEpisode = videoModel.directoryList.get(videoModel.directoryList.size()-1).videoNum;
            String desc = "看广告解锁"+startEpisode+"-"+endEpisode+"集";
            lockDescText.setText(desc);

        } catch (Exception ex) {
            ToastUtils.showToast(AppContextHolder.globalContext.getString(R.string.play_click_error));
            getWindow().getDecorView().post(this::dismiss);
        }
    }

    private void initViews(){
        lockDescText = findViewById(R.id.lockDec);
        lockLayout = findViewById(R.id.layoutLock);
        vipLayout = findViewById(R.id.layoutVip);
        lockAnim = findViewById(R.id.lockAnim);
        lockLayout.setOnClickListener(this::onLockClick);
        vipLayout.setOnClickListener(this::onVipClick);
        // The VIP row is shown, with an exposure event, only when
        // VipPlayUtils.showVipPlay(videoId) is true; both click listeners are attached either way.
        if (VipPlayUtils.showVipPlay(videoId)) {
            vipLayout.setVisibility(View.VISIBLE);
            DialogExposureEvent2.trackVipDialogExposureEvent(2);
        }else{
            vipLayout.setVisibility(View.GONE);
        }

    }

    private void onLockClick(View v) {
        // Proceeds only when ClickUtils.isClick() returns true; the VIP click has no such check.
        if (ClickUtils.isClick()) {
            if(hasError)DialogClickEvent.trackAdAgDialogClickEvent();
            // The loading state is shown before the listener is called, so the lock button is
            // hidden while the ad loads.
            showLoadingAnim();
            VideoEvent2 event2 = new VideoEvent2();
            event2.model = videoModel;
            event2.clickName = 3;
            if (actionListener != null) {
                actionListener.showVideo(event2);
            }
        }

    }

    private void onVipClick(View v) {
        if(actionListener != null){
            actionListener.showVip();
        }
    }

    /**
     * If lockAnim is missing, the lock layout stays visible; the exposure event is sent either
     * way.
     */
    private void showLoadingAnim() {
        DialogExposureEvent2.trackAdLoadingDialogExposureEvent(1);
        if (lockAnim != null) {
            lockLayout.setVisibility(View.GONE);
            lockAnim.setVisibility(View.VISIBLE);
            lockAnim.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions from dismissing are printed rather than thrown.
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
        setContentView(R.layout.dialog_reward_ad_lock_video_tip2);
        // initViews must run first because loadLockVideo writes into lockDescText.
        initViews();
        loadLockVideo();
    }

    /**
     * Must be called after onCreate, since lockAnim, lockLayout and lockDescText are used without
     * null checks; it hides the animation, shows the lock layout again and replaces the episode
     * range with the failure text.
     */
    public void showError() {
        hasError = true;
        DialogExposureEvent2.trackAdLoadingDialogExposureEvent(2);
        lockAnim.setVisibility(View.GONE);
        lockAnim.pauseAnimation();
        lockLayout.setVisibility(View.VISIBLE);
        lockDescText.setText("加载失败,请重新点击");
    }
}

/*
 * Asks the user to watch a reward video for task 46. It shows the task description, a subtitle
 * taken from the task's extra JSON, and the number of videos left. The constructor keeps its
 * arguments only while the activity is alive, and show returns early when no activity was kept, so
 * a dialog built for a finishing activity is never shown. onCreate sets the layout and calls
 * initView, and one shared listener handles both the close and play buttons. Play starts the video
 * through LuckyPrizeTaskManager and dismisses at once; the result reaches CloseVipCompleteListener
 * later.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.colossus.common.AppContextHolder;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks.LuckyPrizeTaskManager;
import com.welvodor.breader.commonlib.advertisement.luckyPrize.tasks.TaskCallbackHelper;
import com.welvodor.breader.commonlib.model.TaskStatusModel;
import com.welvodor.breader.commonlib.statistics.StatisticsTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseVipRewardDialog extends CustomDialog {


    /**
     * Decides in initView whether the cover mask view is visible.
     */
    private boolean showCoverMask;
    private View coverMask;
    private Activity activity;
    private CloseVipCompleteListener completeListener;
    /**
     * When the activity is null, finishing or destroyed, no field is set, and show later relies on
     * the null activity to do nothing.
     */
    public CloseVipRewardDialog(Activity activity, boolean showCoverMask,CloseVipCompleteListener listener) {
        super(activity);

        // Activity为空或已结束时不保存参数
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.showCoverMask = showCoverMask;
        this.activity = activity;
        this.completeListener = listener;
    }

    /**
     * Logs an exposure event, wires both buttons to clickListener, applies the mask setting, then
     * fills the texts from task 46. A null task status returns early, which also leaves the
     * left-count text unset.
     */
    private void initView() {
        StatisticsTracker.onEvent(AppContextHolder.globalContext,"CLOSE_VIP_REWARD_VIDEO_DIALOG_EXPOSURE");

        findViewById(R.id.close_vip_reward_close).setOnClickListener(clickListener);
        findViewById(R.id.close_vip_reward_btn).setOnClickListener(clickListener);

        TextView closeVipRewardDesc = findViewById(R.id.close_vip_reward_desc);
        TextView closeVipRewardDesc2 = findViewById(R.id.close_vip_reward_desc2);
        TextView taskLeftCount =  findViewById(R.id.close_vip_reward_left_count);

        coverMask = findViewById(R.id.close_video_cover_mask);

        if (showCoverMask) {
            coverMask.setVisibility(View.VISIBLE);
        } else {
            coverMask.setVisibility(View.GONE);
        }
        TaskStatusModel closeRewardTaskModel =  LuckyPrizeTaskManager.getInstance().getTaskModel(46);
        if (closeRewardTaskModel != null) {

            TaskStatusModel.UserTaskStatus taskStatus = closeRewardTaskModel.getUserTaskStatus();
            if (taskStatus == null) {
                return;
            }
            closeVipRewardDesc.setText(Html.fromHtml(taskStatus.getDescription()));

            String extraResult = taskStatus.getExtraResult();

            // Only "title" is read from the extra JSON, and optString gives an empty string when
            // it is missing. Malformed JSON is printed and leaves the second description
            // unchanged.
            try {
                JSONObject obj = new JSONObject(extraResult);
                String subTitle = obj.optString("title");

                closeVipRewardDesc2.setText(subTitle);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Puts the remaining video count for task 46 into a string resource and renders it as
        // HTML. This uses activity, which is non-null whenever show lets the dialog appear.
        String leftTimeText = activity.getResources().getString(R.string.float_reward_video_left_count_desc,String.valueOf(LuckyPrizeTaskManager.getInstance().getLeftRewardVideoCount(46)));

        taskLeftCount.setText(Html.fromHtml(leftTimeText));
    }


    /**
     * A single listener for both buttons, told apart by view id; other ids only pass through the
     * tracking calls.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            int id = v.getId();

            if (id == R.id.close_vip_reward_close) {
                StatisticsTracker.onEvent(AppContextHolder.globalContext,"CLOSE_VIP_REWARD_VIDEO_DIALOG_CLOSE_CLICK");
                CloseVipRewardDialog.this.dismiss();

            } else if (id == R.id.close_vip_reward_btn) {

                StatisticsTracker.onEvent(AppContextHolder.globalContext,"CLOSE_VIP_REWARD_VIDEO_DIALOG_PLAY_CLICK");

                //播放视频
                LuckyPrizeTaskManager.getInstance().playRewardVideo(46, 144, new LuckyPrizeTaskManager.RewardVideoCallback() {


                    @Override
                    public void onVideoPlayComplete(int code, int rewardAmount) {
                        if (completeListener != null) {
                            completeListener.onCloseVipComplete(code, rewardAmount);
                        }
                    }

                    @Override
                    public void onAdError() {
                        // Ad errors are passed, together with this callback, to
                        // TaskCallbackHelper.handleAdError.
                        TaskCallbackHelper.handleAdError(this);
                    }
                });

                // The dialog is dismissed as soon as the video is requested. The anonymous
                // callback still refers to the dialog, so completeListener remains reachable when
                // the result arrives.
                dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and initView runs after both so its view
        // lookups find the layout.
        setContentView(R.layout.close_reward_dialog_layout);
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.PopuAnimationDown);

        initView();
    }

    @Override
    public void show() {
        if (activity == null) {
            return;
        }
        // The window attributes are applied after super.show(): the dialog is centred, sized to
        // wrap its content, dimmed behind at 0.85, with no decor padding.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.85f;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * Receives the result code and reward amount when the video from the play button completes.
     */
    public interface CloseVipCompleteListener {
        void onCloseVipComplete(int code, int rewardAmount);
    }
}

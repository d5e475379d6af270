/*
 * Shows a short-lived dialog that reports a finished ad task. The reward and bonus amounts go into
 * an HTML-formatted description, and a Lottie animation starts half a second after creation.
 * showDialog logs an exposure event, shows the dialog and arms a two-second timer. Either that
 * timer or the back key ends in finishAndDismiss, which clears every pending post on the shared
 * handler, notifies the AnimationFinishListener and then dismisses if it still can. Callers get
 * null back when the activity is unusable.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.R;
import com.welvodor.breader.commonlib.advertisement.AdEventLogger;
import com.welvodor.breader.commonlib.log.sensorDataEvent.ElementExposureEvent;
import com.welvodor.breader.commonlib.theme.ThemeHelper;

public class LuckyPrizeAdTaskSuccessDialog extends CustomDialog {

    /**
     * Shared by the delayed animation start and the delayed close, so clearing it in
     * finishAndDismiss cancels both.
     */
    protected Handler handler;

    private int rewardAmount;

    private int bonusAmount;

    private AnimationFinishListener animationListener;

    protected LuckyPrizeAdTaskSuccessDialog(Context context, int rewardAmount, int bonusAmount) {
        super(context);
        this.handler = new Handler();
        this.rewardAmount = rewardAmount;
        this.bonusAmount = bonusAmount;
    }

    /**
     * 延迟2秒隐藏
     */
    private void scheduleDismiss() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAndDismiss();
            }
        }, 2 * 1000);
    }

    /**
     * Acts only on the back key's ACTION_UP and consumes it, so the dialog's own back handling
     * does not cancel it and the listener is still notified; every other key event passes through.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                finishAndDismiss();
                return true;
            }
            return false;
        }
    };

    /**
     * The listener runs first, even when the dialog is already gone. Dismiss is
     * skipped when the dialog is not showing or its activity is finishing.
     */
    private void finishAndDismiss() {
        // Drops the pending two-second close, and the animation start if it has not run yet, so a
        // back press followed by the timer does not notify the listener a second time.
        handler.removeCallbacksAndMessages(null);
        if (animationListener != null) {
            animationListener.onAnimationFinish();
        }
        if (!isShowing() || isHostActivityFinished()) {
            return;
        }
        dismiss();
    }

    /**
     * Unwraps exactly one ContextWrapper level and reports true only when that base is an Activity
     * that is destroyed or finishing; any other context shape, or a thrown exception, gives false
     * and lets the dismiss go ahead.
     */
    private boolean isHostActivityFinished() {
        try {
            Context bindContext = getContext();
            if(bindContext instanceof ContextWrapper) {
                Context wrapperContext = ((ContextWrapper) bindContext).getBaseContext();
                if (wrapperContext instanceof Activity) {
                    Activity activity = (Activity) wrapperContext;
                    return activity.isDestroyed() || activity.isFinishing();
                }
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    public static LuckyPrizeAdTaskSuccessDialog showDialog(Activity activity, int rewardAmount,
                                                           int bonusAmount, AnimationFinishListener animationListener) {
        // Returns null without showing anything, so callers must null-check, and their listener is
        // not called in this case.
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            AdEventLogger.commonExceptionEvent("LuckyPrizeAdTaskSuccessDialog.show", "activity null");
            return null;
        }

        ElementExposureEvent.trackLuckyPrizeAdTaskFinishAnimation();
        LuckyPrizeAdTaskSuccessDialog dialog = new LuckyPrizeAdTaskSuccessDialog(activity, rewardAmount, bonusAmount);
        dialog.animationListener = animationListener;
        // show() runs onCreate, so the description and the half-second animation post exist before
        // the close timer is armed.
        dialog.show();
        // 延迟两秒隐藏
        dialog.scheduleDismiss();

        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_lucky_prize_ad_task_success_dialog);

        TextView descTextView = findViewById(R.id.tv_reward_desc);
        // The amounts are passed as strings into the format resource, and Html.fromHtml renders
        // that resource's markup; reward 100 and bonus 20 fill its two placeholders as "100" and
        // "20".
        descTextView.setText(Html.fromHtml(getContext().getResources()
                .getString(R.string.lucky_prize_reward_desc, "" + rewardAmount, "" + bonusAmount)));

        final LottieAnimationView lottieAnimationView = findViewById(R.id.lucky_prize_finish_image_view);
        View view = findViewById(R.id.view_night);
        if (ThemeHelper.isNight()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lottieAnimationView != null) {
                    lottieAnimationView.playAnimation();
                }
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keyListener);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        //修改布局的位置
        lp.gravity = Gravity.CENTER;
        // Fixed margins: on a 1080 by 2340 pixel screen where 15dp is 45px and 100dp is 300px, the
        // window is 990 by 1740.
        lp.width = ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dipToPixel(15);   // 宽度
        lp.height = ScreenUtils.getScreenHeight() - 2 * ScreenUtils.dipToPixel(100);  // 高度
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    public interface AnimationFinishListener {

        void onAnimationFinish();
    }
}

/*
 * Shows a dialog sized to 80% of the screen in which a clock icon shrinks, fades and slides away
 * over 900 ms, then closes itself after one second. show() displays the dialog, arms the close
 * timer, and posts the animation start to the icon view, so the icon has been measured and placed
 * before its offsets are computed.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.R;

/**
 * 时间图标动画弹窗
 */
public class LuckyPrizeTimeAnimationDialog extends CustomDialog{

    /**
     * Only used for the one-second close; no code in this class removes that post.
     */
    private Handler handler;

    protected LuckyPrizeTimeAnimationDialog(Context context) {
        super(context);
        handler = new Handler();
    }

    /**
     * Reads the icon's size and position once the view has been laid out, so it uses the measured
     * layout values.
     */
    private void startIconAnimation() {
        View view_orange = findViewById(R.id.lucky_prize_time_icon);
        //将view设置为不透明
        view_orange.setAlpha(1.0f);


        //1.得到屏幕的尺寸
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        //2.得到view在屏幕中的位置
        int[] location = new int[2];
        view_orange.getLocationOnScreen(location);

        // Each offset is half the gap between the icon's far edge and the screen edge. For
        // example, a screen width of 1080 with an icon 200 wide at x 100 gives (1080 - 200 - 100)
        // / 2 = 390 px to the right; the vertical offset follows the same rule.
        int doleft = (metrics.widthPixels - view_orange.getMeasuredWidth() - location[0])/2;//横向位移
        int dotop = (metrics.heightPixels - view_orange.getMeasuredHeight() - location[1]) /2;//纵向位移

        //动画画集
        AnimationSet set = new AnimationSet(true);
        // Keeps the end state (10% scale, fully transparent) after the 900 ms run, so the icon
        // does not snap back before the dialog closes at one second.
        set.setFillAfter(true);
        //持续时间
        set.setDuration(900);
        set.setInterpolator(new LinearInterpolator());
        //位移动画
        TranslateAnimation translate = new TranslateAnimation(0, doleft, 0,dotop);
        //缩放动画(还要考虑中心点的）
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, //开始和结束时的横向比例和纵向比例
                Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f);//缩放的中心点是父布局的中心

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);


        set.addAnimation(translate);
        set.addAnimation(scale);
        set.addAnimation(alphaAnimation);

        view_orange.startAnimation(set);
    }

    /**
     * 延迟1秒隐藏
     */
    private void scheduleDismiss() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1 * 1000);
    }

    /**
     * Does nothing for a null, finishing or destroyed activity; there is no return value or
     * callback.
     */
    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing() ||
                activity.isDestroyed()) {
            return;
        }

        LuckyPrizeTimeAnimationDialog dialog = new LuckyPrizeTimeAnimationDialog(activity);
        dialog.show();
        // 延迟一秒隐藏
        dialog.scheduleDismiss();

        // Runs after show() so onCreate has already set the content view and the icon can be
        // found; posted to the icon so it starts after the first layout pass.
        dialog.findViewById(R.id.lucky_prize_time_icon).post(new Runnable() {
            @Override
            public void run() {
                dialog.startIconAnimation();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置自定view
        setContentView(R.layout.bk_new_lucky_prize_time_animation_dialog);
        RelativeLayout relativeLayout = findViewById(R.id.bk_new_lucky_prize_pop_root_view);

        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // Integer math at 80% of each screen dimension, e.g. 1080 by 2340 gives 864 by 1872.
        params.width = ScreenUtils.getScreenWidth() * 8 / 10;
        params.height = ScreenUtils.getScreenHeight() * 8 /10;
        relativeLayout.setLayoutParams(params);
    }
}

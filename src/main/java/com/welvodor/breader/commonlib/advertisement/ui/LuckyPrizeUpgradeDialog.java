/*
 * Base for the level-up dialogs: showStyle picks a layout subclass by style, logs an exposure
 * event, shows it and arms a two-second close. Subclasses supply content through setupLayout,
 * which onCreate calls, while this class owns window sizing, the back key and the close path. Both
 * the timer and the back key call finishAndDismiss only while the stored activity is alive. That
 * method clears the handler, notifies the UpgradeFinishListener and dismisses when it still can.
 */
package com.welvodor.breader.commonlib.advertisement.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.video.view.dialog.CustomDialog;
import com.welvodor.breader.commonlib.log.sensorDataEvent.ElementExposureEvent;

public class LuckyPrizeUpgradeDialog extends CustomDialog {

    private Handler handler;

    /**
     * The activity from the constructor; the timer and back key check it, separately from the
     * dialog-context check in isHostActivityFinished.
     */
    private Activity activity;

    private UpgradeFinishListener finishListener;

    protected LuckyPrizeUpgradeDialog(Activity context) {
        super(context);
        this.handler = new Handler();
        this.activity = context;
    }

    /**
     * 等级提升弹窗的展示
     * @param activity
     * @param style
     * @return
     */
    private static LuckyPrizeUpgradeDialog createDialog(Activity activity, int style) {
        // Style 2 selects the exp layout; 1 and every other value fall through to the default
        // layout.
        switch (style) {
            case 2:
                return new NormalLuckyPrizeExpUpgradeDialog(activity);
            default:
            case 1:
                return new NormalLuckyPrizeUpgradeDialog(activity);
        }
    }

    /**
     * 延迟2秒隐藏
     */
    private void scheduleFinish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is gone when the two seconds pass, nothing happens: the listener
                // is not notified and the dialog is not dismissed here.
                if (activity != null && !activity.isDestroyed()
                        && !activity.isFinishing()) {
                    finishAndDismiss();
                }
            }
        }, 2 * 1000);
    }

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (activity != null && !activity.isDestroyed()
                        && !activity.isFinishing()) {
                    finishAndDismiss();
                }
                // The back release is consumed whether or not the activity is alive, so the
                // dialog's default back handling does not run; other events pass through.
                return true;
            }
            return false;
        }
    };

    /**
     * The listener is told first. Dismiss is skipped when the dialog is not
     * showing or the host is finishing.
     */
    private void finishAndDismiss() {
        // Cancels the pending two-second close, so an earlier back press does not notify the
        // listener again when the timer would have fired.
        handler.removeCallbacksAndMessages(null);
        if (finishListener != null) {
            finishListener.onAnimationFinish();
        }
        if (!isShowing() || isHostActivityFinished()) {
            return;
        }
        dismiss();
    }


    /**
     * Looks one ContextWrapper level deep and gives true only for a destroyed or finishing
     * Activity there; other contexts, or any thrown exception, give false.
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

    /**
     * 根据style展示不同的样式
     * @param activity
     * @param style
     * @param listener
     */
    public static void showStyle(Activity activity, int style,
                              UpgradeFinishListener listener) {

        if (activity == null || activity.isFinishing() ||
                activity.isDestroyed()) {
            return;
        }

        ElementExposureEvent.trackLuckyPrizeUpgradeAnimation();
        LuckyPrizeUpgradeDialog dialog = createDialog(activity, style);
        dialog.finishListener = listener;
        dialog.show();

        // 延迟隐藏
        dialog.scheduleFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
    }

    /**
     * Hook run from onCreate for subclasses to set their content; the base version adds nothing.
     */
    protected void setupLayout(){}

    @Override
    public void onStart() {
        super.onStart();
        setCanceledOnTouchOutside(false);
        setOnKeyListener(keyListener);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        //修改布局的位置
        lp.gravity = Gravity.CENTER;
        // Screen size minus 15dp on each side horizontally and 100dp at top and bottom.
        lp.width = ScreenUtils.getScreenWidth() - 2 * ScreenUtils.dipToPixel(15);   // 宽度
        lp.height = ScreenUtils.getScreenHeight() - 2 * ScreenUtils.dipToPixel(100);  // 高度
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(lp);
    }

    public interface UpgradeFinishListener {

        void onAnimationFinish();
    }
}

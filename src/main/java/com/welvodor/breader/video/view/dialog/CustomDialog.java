/*
 * Base dialog for the video module: both constructors host the dialog on the top-level Activity
 * when given a child Activity, and the helper methods set up the window. Subclasses call
 * initWindow from their onCreate for a full-width, wrap-content window with an animation, or call
 * setCoverView or setCoverNightView to show a centred layout.
 */
package com.welvodor.breader.video.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welvodor.breader.commonlib.theme.ThemeHelper;
import com.welvodor.breader.video.R;
import com.welvodor.breader.video.utils.StatusBarUtils;

public class CustomDialog extends Dialog {
    // 子Activity时取其父Activity作为对话框的宿主
    private static Context resolveActivity(Context context) {
        try {
            if(context instanceof Activity){
                Activity act = (Activity)context;
                if (act.isChild()) {
                    context = resolveActivity(act.getParent());
                }else{
                    return act;
                }
            }
        } catch (Throwable t) {
        }
        return context;
    }
    public CustomDialog(Context context) {
        super(resolveActivity(context), R.style.dialog_default_style);
    }
    public CustomDialog(Context context, int themeResId) {
        super(resolveActivity(context), themeResId);
    }

    protected void initWindow(Bundle savedInstanceState) {
        // Calls Dialog.onCreate directly, so a subclass that overrides onCreate can call this in
        // place of super.onCreate and get the window setup in the same step.
        super.onCreate(savedInstanceState);
        // 窗体初始化
        Window window = getWindow();
        window.setWindowAnimations(R.style.PopuAnimationDown);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 设置稳定布局与粘性沉浸式的系统UI标志
     */
    public void hideSystemUI(View rootView) {
        // The flags are applied only on API 19 and above; older devices keep their default system
        // UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void setCoverView(int id){
        setContentView(id);
        Window window = getWindow();
        // Zero padding on the decor view lets MATCH_PARENT span the full screen width.
        window.getDecorView().setPadding(0,0,0,0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        StatusBarUtils.setImmersiveStatus(window,false);
    }

    /** As setCoverView, with a dark veil over the content in night mode. */
    public void setCoverNightView(int id) {
        setCoverView(id);
        // The veil is added after setCoverView so it is drawn over the layout; alpha 0x99 is about
        // 60% black, and in day mode nothing is added.
        if (ThemeHelper.isNight()) {
            View veil = new View(getContext());
            veil.setBackgroundColor(0x99000000);
            addContentView(veil, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}

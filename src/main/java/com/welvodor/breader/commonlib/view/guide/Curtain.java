package com.welvodor.breader.commonlib.view.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A guide: a dark curtain over a window (an activity's or a dialog's) with a layout of its own (the top view) on it, pointing
 * at a target view. The callback fills it when it shows; it goes on dismissGuide.
 */
public class Curtain implements IGuide {
    public interface CallBack {
        void onShow(IGuide guide);

        void onDismiss(IGuide guide);
    }

    private final Window window;
    private View target;
    private int topViewId;
    private CallBack callBack;
    private FrameLayout curtain;

    public Curtain(Window window) {
        this.window = window;
    }

    /** The view the guide points at; the top view is placed below it. */
    public Curtain with(View target) {
        this.target = target;
        return this;
    }

    public Curtain setTopView(int layoutId) {
        this.topViewId = layoutId;
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void show() {
        if (window == null || curtain != null) {
            return;
        }
        curtain = new FrameLayout(window.getContext());
        curtain.setBackgroundColor(0x99000000);
        curtain.setClickable(true);
        View top = LayoutInflater.from(window.getContext()).inflate(topViewId, curtain, false);
        if (target != null) {
            int[] location = new int[2];
            target.getLocationInWindow(location);
            top.setTranslationY(location[1] + target.getHeight());
        }
        curtain.addView(top);
        ((ViewGroup) window.getDecorView()).addView(curtain,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callBack != null) {
            callBack.onShow(this);
        }
    }

    public boolean isShowing() {
        return curtain != null;
    }

    @Override
    public void dismissGuide() {
        if (curtain == null) {
            return;
        }
        ((ViewGroup) curtain.getParent()).removeView(curtain);
        curtain = null;
        if (callBack != null) {
            callBack.onDismiss(this);
        }
    }

    @Override
    public View findViewByIdInTopView(int id) {
        return curtain == null ? null : curtain.findViewById(id);
    }
}

package com.welvodor.breader.commonlib.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

/** A dialog that asks its listener before an outside touch cancels it. */
public class OutsideClickDialog extends Dialog {
    public interface OnOutsideClickListener {
        /** True when the touch is taken, and the dialog stays. */
        boolean onOutsideClick();
    }

    private OnOutsideClickListener listener;

    public OutsideClickDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnOutsideClickListener(OnOutsideClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null && listener.onOutsideClick()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

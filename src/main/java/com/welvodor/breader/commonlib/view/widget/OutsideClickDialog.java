/*
 * Checks each touch that lands outside the dialog's window and offers it to the listener first. A
 * true answer consumes the event. Otherwise it goes to Dialog's own onTouchEvent, which cancels
 * the dialog when cancel-on-touch-outside is set.
 */
package com.welvodor.breader.commonlib.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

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
        // Outside touches arrive either as ACTION_OUTSIDE or as a down whose coordinates fall
        // beyond the decor view, so both are checked.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE
                || (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event))) {
            if (listener != null && listener.onOutsideClick()) {
                return true;
            }
        }
        // Also reached when there is no listener or it returns false.
        return super.onTouchEvent(event);
    }

    private boolean isOutOfBounds(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        // The window touch slop widens the bounds. For example, with slop 16 and decor width 800,
        // x 810 still counts as inside, while x 817 and x -17 count as outside.
        final int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }
}

/*
 * Lets children keep taps and vertical drags, but takes a gesture once it turns clearly
 * horizontal. From then on it handles the gesture itself, and on ACTION_UP it measures the whole
 * horizontal distance from the down point. A null listener means swipes are taken but never
 * reported.
 */
package com.welvodor.breader.commonlib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A layout that takes horizontal swipes from its children: a swipe longer than a sixth of its
 * width tells the listener the page is left, isBack true for a swipe to the right.
 */
public class MoveInterceptRelativeLayout extends RelativeLayout {
    public interface TouchListener {
        void onOut(boolean isBack);
    }

    private final int touchSlop;
    private TouchListener touchListener;
    private float downX;
    private float downY;

    public MoveInterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's scaled drag threshold; movement below it never counts as a swipe.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The down is recorded here because a child receives it, and onTouchEvent sees only
            // the events that come after the intercept.
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // For example, with a slop of 24, dx 30 and dy 10 intercept, while dx 30 and dy 40
            // leave the gesture with the child.
            return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaching here means no child took it; returning true keeps the rest of
                // the gesture coming to this layout.
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // For example, width 1080 gives a threshold of 180: dx +200 reports onOut(true),
                // dx -250 reports onOut(false), and dx 100 reports nothing.
                if (Math.abs(dx) > getWidth() / 6f && touchListener != null) {
                    touchListener.onOut(dx > 0);
                }
                return true;
            default:
                // Every other action, including cancel, is consumed without a report.
                return true;
        }
    }
}

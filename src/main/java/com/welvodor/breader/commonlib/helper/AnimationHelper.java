package com.welvodor.breader.commonlib.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.widget.ImageView;

/** Turns an icon once (a "refresh" spin), then tells the callback. */
public class AnimationHelper {

    public interface OnAnimCallback {
        void onAnimEnd();
    }

    private OnAnimCallback mCallback;

    public AnimationHelper(Activity activity, ImageView view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCallback != null && activity != null && !activity.isFinishing()) {
                    mCallback.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    public AnimationHelper setmCallback(OnAnimCallback callback) {
        mCallback = callback;
        return this;
    }
}

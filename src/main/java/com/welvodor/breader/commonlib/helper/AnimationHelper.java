/*
 * Spins an ImageView one full turn over 500 ms as soon as the helper is constructed, then calls
 * the callback given to setmCallback, if any. The check runs only at the end of the turn, so a
 * callback set right after construction is still heard. It is skipped when the context is an
 * Activity that is finishing.
 */
package com.welvodor.breader.commonlib.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/** Turns an icon once (a "refresh" spin), then tells the callback, unless its Activity is finishing. */
public class AnimationHelper {

    public interface OnAnimCallback {
        void onAnimEnd();
    }

    private OnAnimCallback mCallback;

    public AnimationHelper(Context context, ImageView view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A context that is not an Activity never counts as finishing, so its callback
                // always runs.
                if (mCallback != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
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

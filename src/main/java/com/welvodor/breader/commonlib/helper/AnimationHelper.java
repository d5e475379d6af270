package com.welvodor.breader.commonlib.helper;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** Spins an icon once (500 ms) and then tells its callback. */
public class AnimationHelper {
    public interface OnAnimCallback {
        void onAnimEnd();
    }

    private OnAnimCallback mCallback;

    public AnimationHelper(Context context, ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        rotate.setDuration(500);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mCallback != null) {
                    mCallback.onAnimEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(rotate);
    }

    public void setmCallback(OnAnimCallback callback) {
        mCallback = callback;
    }
}

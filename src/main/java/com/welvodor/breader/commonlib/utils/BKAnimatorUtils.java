package com.welvodor.breader.commonlib.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** View animators. */
public class BKAnimatorUtils {
    /** Rocks the view, as a phone being shaken, without end. */
    public static void animator(View view) {
        ObjectAnimator rock = ObjectAnimator.ofFloat(view, "rotation", 0f, -20f, 20f, 0f);
        rock.setDuration(800);
        rock.setRepeatCount(ValueAnimator.INFINITE);
        rock.start();
    }
}

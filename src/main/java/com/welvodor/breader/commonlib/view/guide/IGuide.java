package com.welvodor.breader.commonlib.view.guide;

import android.view.View;

/** A guide on screen, as its callback sees it. */
public interface IGuide {
    void dismissGuide();

    /** A view of the guide's own layout (the top view). */
    View findViewByIdInTopView(int id);
}

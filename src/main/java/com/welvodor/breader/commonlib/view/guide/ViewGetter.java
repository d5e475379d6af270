package com.welvodor.breader.commonlib.view.guide;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Finds the views a guide points at. */
public class ViewGetter {
    /** The laid-out row at position, or null when it is not on screen. */
    public static View getFromRecyclerView(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager manager = recyclerView == null ? null : recyclerView.getLayoutManager();
        return manager == null ? null : manager.findViewByPosition(position);
    }
}

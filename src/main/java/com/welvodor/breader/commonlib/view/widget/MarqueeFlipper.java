/*
 * Each initViewFlipper call discards the old children and adds one single-line TextView per word.
 * Flipping runs every 3000 ms, but only when there is more than one word; release stops it and
 * clears the views.
 */
package com.welvodor.breader.commonlib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvodor.breader.commonlib.model.SearchHotModel;

import java.util.List;

/** The search box's words, one TextView each, flipping every 3 s. */
public class MarqueeFlipper extends ViewFlipper {

    public MarqueeFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void initViewFlipper(List<SearchHotModel.HotSearchBook> words) {
        // Flipping is stopped before the children are removed so it never runs over a list being
        // rebuilt.
        stopFlipping();
        removeAllViews();
        // words must be non-null; an empty list leaves the flipper blank.
        for (SearchHotModel.HotSearchBook word : words) {
            TextView text = new TextView(getContext());
            text.setSingleLine(true);
            text.setText(word.word);
            addView(text);
        }
        // With zero words or one word there is nothing to flip, so a single word stays still.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void release() {
        stopFlipping();
        removeAllViews();
    }
}

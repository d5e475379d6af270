/*
 * Replaces its lines with one single-line TextView per notice and flips between them every 3000 ms
 * when there are at least two. A tap passes that notice's link to the callback. stopFlip pauses
 * the flipping, startFlip resumes it, and releaseResources stops it and drops every line.
 */
package com.welvodor.breader.bookshelf.view.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvodor.breader.bookshelf.model.NoticeModel;

/** The shelf's notices, one line each, flipping every 3 s; a tap hands the line's link on. */
public class NoticeView extends ViewFlipper {

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setDataAndCallback(NoticeModel model, final NoticeClickCallback callback) {
        // Clearing first lets new data replace the old lines rather than add to them.
        removeAllViews();
        for (final NoticeModel.NoticeInfo info : model.noticeInfoList) {
            TextView line = new TextView(getContext());
            line.setSingleLine(true);
            line.setText(info.content);
            line.setOnClickListener(v -> {
                // With a null callback, taps do nothing.
                if (callback != null) {
                    callback.onNoticeClick(info.linkUrl);
                }
            });
            addView(line);
        }
        startFlip();
    }

    public void startFlip() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopFlip() {
        stopFlipping();
    }

    public void releaseResources() {
        stopFlipping();
        removeAllViews();
    }
}

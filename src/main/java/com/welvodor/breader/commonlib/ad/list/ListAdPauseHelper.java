package com.welvodor.breader.commonlib.ad.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvodor.breader.commonlib.advertisement.model.CachedAd;

/** Pauses the ads of a list's rows when the list goes away. */
public class ListAdPauseHelper {
    private static final ListAdPauseHelper INSTANCE = new ListAdPauseHelper();

    public static ListAdPauseHelper getInstance() {
        return INSTANCE;
    }

    /** Each laid-out row whose tag is an ad gets adPause; no manager, nothing. */
    public void onAdPause(LinearLayoutManager layoutManager) {
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            Object tag = child == null ? null : child.getTag();
            if (tag instanceof CachedAd) {
                ((CachedAd) tag).adPause();
            }
        }
    }
}

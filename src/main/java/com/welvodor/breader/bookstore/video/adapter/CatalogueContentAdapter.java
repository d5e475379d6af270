/*
 * Adapts the video player's episode grid for the bookstore. It fixes the language to the device's
 * system language and adds a two-argument setList for callers.
 */
package com.welvodor.breader.bookstore.video.adapter;

import android.app.Activity;

import com.colossus.common.utils.CommonUtils;
import com.welvodor.breader.video.play.bean.CatalogueGroup;

import java.util.List;

/** The bookstore catalogue's episode grid: the video catalogue's, in the system language. */
public class CatalogueContentAdapter extends com.welvodor.breader.video.play.adapter.CatalogueContentAdapter {

    public interface OnCatalogueContentClickListener extends OnJumpVideoListener {
    }

    public CatalogueContentAdapter(Activity activity, List<CatalogueGroup.CatalogueEpisode> episodes, OnCatalogueContentClickListener listener) {
        // The system language is read once here, when the adapter is built, and passed to the
        // superclass.
        super(activity, CommonUtils.getSystemLanguage(), episodes, listener);
    }

    public void setList(List<CatalogueGroup.CatalogueEpisode> episodes, int currentVideoNum) {
        // Fills the superclass's third argument with 0, so callers give only the episodes and the
        // current episode number.
        setList(episodes, currentVideoNum, 0);
    }
}

package com.welvodor.breader.bookstore.video.adapter;

import android.app.Activity;

import java.util.List;

/** The bookstore catalogue's tag row: the video catalogue's, under the bookstore's listener name. */
public class CatalogueAdapter extends com.welvodor.breader.video.play.adapter.CatalogueAdapter {

    public interface OnCatalogueTagClickListener extends OnItemClickListener {
    }

    public CatalogueAdapter(Activity activity, List<String> tags, OnCatalogueTagClickListener listener) {
        super(activity, tags, listener);
    }
}

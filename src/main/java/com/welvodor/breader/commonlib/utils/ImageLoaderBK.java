package com.welvodor.breader.commonlib.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvodor.breader.commonlib.R;

/** Loads a cover into an ImageView, with the book placeholder while it loads or when it fails. */
public class ImageLoaderBK {
    public static void loadUrl(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url)
                .placeholder(R.mipmap.placeholder_book_cover_vertical)
                .error(R.mipmap.placeholder_book_cover_vertical)
                .into(imageView);
    }
}

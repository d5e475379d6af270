/*
 * Receives the first cell's cover as a decoded bitmap and starts an asynchronous Palette
 * extraction on it, passing itself to PaletteCallback. Its fields are captured when the row is
 * bound. They hold the delegate whose colour helpers are used, the backdrop image and overlay
 * views, the title and subtitle views to restyle, and the cell model whose cover URL is loaded
 * again. landscape chooses between the landscape and portrait URL.
 */
package com.welvodor.breader.bookstore.view.adapter.delegates;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welvodor.breader.bookstore.model.ListItemCellModel;

// 图片加载后的回调
class CoverImageTarget extends SimpleTarget<Bitmap> {
    final ImageView imageView;
    final View overlayView;
    final boolean landscape;
    final ListItemCellModel model;
    final TextView titleView;
    final TextView subTitleView;

    final TodayRecommendDelegate delegate;
    CoverImageTarget(TodayRecommendDelegate delegate, ImageView imageView, View overlayView, boolean landscape, ListItemCellModel model, TextView titleView, TextView subTitleView) {
        this.delegate = delegate;
        this.imageView = imageView;
        this.overlayView = overlayView;
        this.landscape = landscape;
        this.model = model;
        this.titleView = titleView;
        this.subTitleView = subTitleView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // A recycled bitmap's pixels can no longer be read, so Palette is never started on one.
        if (resource == null || resource.isRecycled()) {
            return;
        }
        // Palette generates the swatches off the main thread and delivers the result to the
        // callback on the main thread, so PaletteCallback may change views directly.
        Palette.from(resource).generate(new PaletteCallback(this));
    }
}

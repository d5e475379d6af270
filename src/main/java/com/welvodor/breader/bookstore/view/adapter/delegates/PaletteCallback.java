/*
 * Once Palette finishes, colours the first cell's backdrop from the cover's muted swatch. It
 * builds a rounded gradient that runs from a semi-transparent to an opaque version of that colour,
 * shows and paints the overlay with it, loads the cover again into the backdrop image, and
 * switches the title and subtitle to white text. If the palette or its muted swatch is missing,
 * nothing is changed and the views keep their layout defaults.
 */
package com.welvodor.breader.bookstore.view.adapter.delegates;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.colossus.common.AppContextHolder;
import com.colossus.common.utils.ScreenUtils;
import com.welvodor.breader.commonlib.utils.GlideUtils;
import com.welvodor.breader.commonlib.view.dialog.GlideRoundTransform;

class PaletteCallback implements Palette.PaletteAsyncListener {

    final CoverImageTarget target;
    PaletteCallback(CoverImageTarget target) {
    this.target = target;
    }



    @Override
    public void onGenerated(@Nullable Palette palette) {
        if (palette == null || palette.getMutedSwatch() == null) {
            return;
        }
        // 计算不透明背景色和半透明色
        int backgroundColor = target.delegate.toOpaque(palette.getMutedSwatch().getRgb(), 0.7f);
        int withAlpha = target.delegate.withAlpha(220, palette.getMutedSwatch().getRgb(), 0.7f);
        // The colours are computed before this check, but no view is touched unless both the
        // backdrop image and the overlay exist.
        if (target.imageView == null || target.overlayView == null) {
            return;
        }
        // 圆角渐变背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ScreenUtils.dipToPixel(2)); //圆角
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); //渐变类型
        // A GradientDrawable built with no arguments runs top to bottom, so the semi-transparent
        // colour sits at the top and the opaque colour at the bottom.
        gradientDrawable.setColors(new int[]{withAlpha, backgroundColor});
        target.overlayView.setVisibility(View.VISIBLE);
        // 重新配置图片
        Glide.with(AppContextHolder.globalContext)
                .load(GlideUtils.coverOssImageUrl(target.landscape ? target.model.landscapePicURl : target.model.picUrl))
                .centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(AppContextHolder.globalContext, 2))
                .into(target.imageView);
        // The overlay is made visible first and gets its background after the new image request
        // has been started.
        target.overlayView.setBackground(gradientDrawable);
        target.imageView.setVisibility(View.VISIBLE);
        // 修改标题和副标题的样式
        if (target.titleView != null) {
            // 设置上下左右边距
            target.titleView.setPadding(0, ScreenUtils.dipToPixel(8), 0, 0);
            target.titleView.setTextColor(Color.parseColor("#ffffff"));
        }
        if (target.subTitleView != null) {
            // 设置最大行数和上下左右边距
            target.subTitleView.setMaxLines(2);
            target.subTitleView.setPadding(0, 0, ScreenUtils.dipToPixel(11), ScreenUtils.dipToPixel(8));
            // The alpha byte cc is 204 of 255, so the subtitle is white at about 80% opacity,
            // slightly dimmer than the title.
            target.subTitleView.setTextColor(Color.parseColor("#ccffffff"));
        }
    }
}

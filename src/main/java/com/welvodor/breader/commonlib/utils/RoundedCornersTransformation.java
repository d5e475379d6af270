/*
 * A Glide BitmapTransformation that redraws the bitmap through a shader onto a same-size bitmap
 * from the pool. Only a rounded rectangle inset by margin is painted, so everything outside it
 * stays transparent. For TOP, a plain rectangle is painted over the lower part to square off the
 * bottom corners. equals, hashCode and updateDiskCacheKey all use the class name, radius, margin
 * and corner type, so Glide caches results per setting.
 */
package com.welvodor.breader.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** A Glide transformation: the image with rounded corners (all four, or the top two), inset by margin px. */
public class RoundedCornersTransformation extends BitmapTransformation {
    public enum CornerType {
        ALL, TOP
    }

    /**
     * Corner radius in pixels, used for both the x and y radii.
     */
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output has the source's size, not outWidth by outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Lets the pixels outside the drawn shape stay transparent.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps each source pixel to the same canvas position, so the image is clipped
        // by the shape, not scaled; CLAMP only matters past the edges.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float right = width - margin;
        float bottom = height - margin;
        // For example, a 200x300 image with margin 4 and radius 12 is drawn from 4 to 196 across
        // and 4 to 296 down, with 12px corners.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // Starts one radius below the top edge, so the top corners stay round and the bottom
            // ones are filled square; with the numbers above it covers y 16 to 296.
            canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same fields equals compares, so equal objects get equal hashes.
        return getClass().getName().hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key follows the same fields as equals, so a different radius, margin or
        // type is cached separately.
        messageDigest.update((getClass().getName() + radius + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}

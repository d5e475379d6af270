/*
 * Static helpers start Glide loads into ImageViews, or into the cache alone, from a drawable
 * resource id or a path string, with plain, rounded-corner, circular or GIF output. Each load
 * builds its own RequestOptions with DiskCacheStrategy.ALL. An exception thrown while a request is
 * being started is caught, then either logged through Logger.logPlatformError or passed to the
 * caller's ImageCallback as a message. The callback variants forward Glide's ready and failed
 * events to ImageCallback and hand its boolean back to Glide. No state is kept between calls, and
 * clearMemory empties Glide's memory cache.
 */
package com.dm.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/** Glide 图片加载工具类。
    <p>提供图片加载、圆角/圆形图片、预加载、内存清理等功能。 */
public class ImageLoader {

    /** 图片加载回调接口。 */
    public interface ImageCallback {
        /** 图片准备就绪回调。 */
        boolean onReady();
        /** 图片加载失败回调。 */
        boolean onFailed(String errorMsg);
    }

    /**
     * 资源 id 加载图片到 view。
     */
    public static void loadImageResource(Context context, int resId, ImageView view) {
        // Glide.with throws when the context is an activity that is already destroyed; the catch
        // turns that, or any other exception raised while starting the load, into a log line
        // naming the resource id.
        try {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(resId).apply(options).into(view);
        } catch (Exception e) {
            Logger.logPlatformError("图片加载异常 : " + e.toString() + " , ImageResourceId : " + resId);
        }
    }

    /**
     * Glide allows clearMemory only on the main thread, so call this from there; the System.gc
     * call after it only asks the VM to collect and does not force a collection.
     */
    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
        System.gc();
    }

    /**
     * 加载网址图片到 view。
     */
    public static void loadImageWithCallback(Context context, String imagePath, ImageView view, final ImageCallback callback) {
        // Failures reported by Glide and exceptions thrown while starting the request both end in
        // callback.onFailed, so the caller sees a single failure path; in the thrown case the URL
        // is added to the message.
        try {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(imagePath).apply(options).listener(new RequestListener<Drawable>() {
                // The boolean from ImageCallback goes back to Glide unchanged: true tells Glide
                // the event is handled, so Glide does not put the error drawable or the loaded
                // image on the view itself.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return callback.onFailed(e.toString());
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return callback.onReady();
                }
            }).into(view);
        } catch (Exception e) {
            callback.onFailed("图片加载异常 : " + e.toString() + " , ImageUrl : " + imagePath);
        }
    }

    /**
     * 加载摇一摇动图。
     */
    public static void loadShakeGif(Context context, ImageView imageView) {
        try {
            // A null view is logged and no load starts. Otherwise the GIF resource is decoded with
            // asGif, and the static shake drawable is shown while it loads and also when decoding
            // fails.
            if (imageView == null) {
                Logger.logPlatformError("加载摇一摇动图失败,ImageView为空");
            } else {
                RequestOptions options = new RequestOptions().placeholder(ResourceUtils.getDrawableId("dm_ads_image_shake")).error(ResourceUtils.getDrawableId("dm_ads_image_shake")).fallback(ResourceUtils.getDrawableId("dm_ads_image_shake")).diskCacheStrategy(DiskCacheStrategy.ALL);
                // apply() attaches these options to this load alone, not to the request manager.
                Glide.with(context).asGif().load(ResourceUtils.getDrawableId("dm_ads_shake_gif")).apply(options).into(imageView);
            }
        } catch (Exception e) {
            Logger.logPlatformError("加载摇一摇动图异常 : " + e.toString());
        }
    }

    /**
     * 预加载图片到缓存中。
     */
    public static void preloadImage(Context context, String imagePath) {
        // preload() fetches into Glide's caches without any view; with DiskCacheStrategy.ALL the
        // source data is kept on disk, so a later load of the same URL, even with other
        // transforms, can decode from disk instead of the network.
        try {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(imagePath).apply(options).preload();
        } catch (Exception e) {
            Logger.logPlatformError("图片预加载异常 : " + e.toString() + " , ImageUrl : " + imagePath);
        }
    }

    /**
     * 加载圆角图片。
     */
    public static void loadRoundedImage(Context context, String imagePath, ImageView view, int roundDp, final ImageCallback callback) {
        try {
            // CenterCrop runs before RoundedCorners, so the image first fills the view's bounds
            // and the corners are cut from that cropped bitmap. The radius goes through
            // PlatformUtils.dipToPx because RoundedCorners takes pixels. Priority.HIGH lets this
            // load run ahead of normal-priority requests waiting in Glide's queue.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).transform(new CenterCrop(), new RoundedCorners(PlatformUtils.dipToPx(context, roundDp)));
            Glide.with(context).load(imagePath).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return callback.onFailed(e.toString());
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return callback.onReady();
                }
            }).into(view);
        } catch (Exception e) {
            callback.onFailed("加载圆角图片异常 : " + e.toString() + " , ImagePath : " + imagePath);
        }
    }

    /**
     * 加载圆角图片（默认 6dp 圆角）。
     */
    public static void loadRoundedImageDefault(Context context, String imagePath, ImageView view, final ImageCallback callback) {
        // Fixed 6 dp radius; the callback and failure handling are those of loadRoundedImage.
        loadRoundedImage(context, imagePath, view, 6, callback);
    }

    /**
     * 加载圆形图片。
     */
    public static void loadCircleImage(Context context, String imagePath, ImageView view, final ImageCallback callback) {
        // circleCrop produces a round bitmap that is transparent outside the circle; callbacks and
        // the failure path work as in loadRoundedImage.
        try {
            // As in loadShakeGif, these options apply to this load only, not to the request manager.
            Glide.with(context).load(imagePath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().circleCrop()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return callback.onFailed(e.toString());
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return callback.onReady();
                }
            }).into(view);
        } catch (Exception e) {
            callback.onFailed("加载圆形图片异常 : " + e.toString() + " , ImagePath : " + imagePath);
        }
    }
}

/*
 * Places a full-size TextureView inside the frame and links its surface to a VideoPlayer, keeping
 * the Surface across players. setUrl releases any old player, builds a new one with the current
 * looping flag, and attaches the surface if it already exists. A surface that arrives later is
 * attached in onSurfaceTextureAvailable. When the texture is destroyed, the player is detached
 * before the surface is released.
 */
package com.welvodor.breader.commonlib.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

/** A view that plays one video URL; each setUrl gets a new player. */
public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private VideoPlayer player;
    private boolean looping;
    private int screenScale;
    private Surface surface;

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(this);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * setUrl reads this flag, so it must be set before the URL to take effect.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** How the video fills the view (5: cropped to fill). */
    public void setScreenScale(int screenScale) {
        this.screenScale = screenScale;
    }

    public void setUrl(String url) {
        // The old player is released before a new one is created, so each view holds at most one.
        release();
        player = new VideoPlayer();
        player.setUrl(url, looping);
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public VideoPlayer getMediaPlayer() {
        return player;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Covers a surface that arrives after setUrl; until then the player has no output.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaching first keeps the player from drawing into a released surface.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
        }
        surface = null;
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

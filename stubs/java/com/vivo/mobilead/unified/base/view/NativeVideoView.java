// Stand-in for the vivo ad SDK (not served): the members the app calls; its ads come from the ad-server stand-in.
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The view a vivo native ad plays its video in. The stand-in has no player: start counts as
 * started and played through.
 */
public class NativeVideoView extends FrameLayout {
    private MediaListener listener;
    private boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!playing && listener != null) {
            playing = true;
            listener.onVideoStart();
            listener.onVideoCompletion();
        }
    }

    public void pause() {
        if (playing && listener != null) {
            playing = false;
            listener.onVideoPause();
        }
    }

    public void release() {
        playing = false;
        listener = null;
    }
}

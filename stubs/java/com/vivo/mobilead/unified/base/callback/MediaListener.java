// Stand-in for the vivo ad SDK (not served): the members the app calls; its ads come from the ad-server stand-in.
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/** A native video's playback events. */
public interface MediaListener {
    void onVideoPlay();

    void onVideoPause();

    void onVideoError(VivoAdError error);

    void onVideoCompletion();

    void onVideoStart();

    void onVideoCached();
}

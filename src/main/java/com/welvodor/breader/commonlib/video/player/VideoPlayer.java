/*
 * Wraps one MediaPlayer that prepares asynchronously. start and pause record the wanted state in
 * playWhenReady and touch the player only once it is prepared. The prepared listener starts
 * playback if start came first.
 */
package com.welvodor.breader.commonlib.video.player;

import android.media.MediaPlayer;
import android.view.Surface;

/** A media player for one video URL. */
public class VideoPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private boolean playWhenReady;

    /**
     * Exceptions from setDataSource or prepareAsync are printed and swallowed, which leaves the
     * player unprepared, so start only records the wish.
     */
    public void setUrl(String url, boolean looping) {
        try {
            player.setDataSource(url);
            player.setLooping(looping);
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public boolean isPlaying() {
        // prepared is checked first because MediaPlayer does not allow isPlaying before
        // preparation or after release.
        return prepared && player.isPlaying();
    }

    public void start() {
        playWhenReady = true;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared) {
            player.pause();
        }
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void release() {
        // Cleared so that later start and pause calls do not reach the released MediaPlayer.
        prepared = false;
        player.release();
    }
}

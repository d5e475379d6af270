package com.welvodor.breader.video.event;

import com.welvodor.breader.video.play.bean.CatalogueGroup;

/**
 * A request to play the unlock video for a group of locked episodes. clickName tells where it
 * came from (1 tap, 2 countdown, 3 unlock button, 4 success dialog, 5 automatic).
 */
public class VideoEvent2 {
    public CatalogueGroup model;
    public int clickName;
    public boolean isNextVideo;
}

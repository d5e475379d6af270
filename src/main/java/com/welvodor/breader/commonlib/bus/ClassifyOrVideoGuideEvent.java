package com.welvodor.breader.commonlib.bus;

/** Whether the classify or video guide may show (not while the bind-phone guide does). */
public class ClassifyOrVideoGuideEvent {
    private boolean showClassifyOrVideo;

    public void setShowClassifyOrVideo(boolean showClassifyOrVideo) {
        this.showClassifyOrVideo = showClassifyOrVideo;
    }
}

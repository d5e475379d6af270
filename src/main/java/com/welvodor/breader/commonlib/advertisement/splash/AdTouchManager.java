package com.welvodor.breader.commonlib.advertisement.splash;

import com.welvodor.breader.commonlib.advertisement.config.AdConfigModel;

/**
 * The "mistouch" mode of an ad position: a larger click area. A position the config marks for it
 * gets the mode again only once MIN_INTERVAL has passed since the last such click.
 */
public class AdTouchManager {
    public static final long MIN_INTERVAL = 10 * 60 * 1000L;
    private static final AdTouchManager INSTANCE = new AdTouchManager();
    private long lastClickTime;

    public static AdTouchManager getInstance() {
        return INSTANCE;
    }

    public boolean couldMisAdTouch(AdConfigModel.AdPosItem adPosItem) {
        return adPosItem != null && adPosItem.misTouch
                && System.currentTimeMillis() - lastClickTime >= MIN_INTERVAL;
    }

    public void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }
}

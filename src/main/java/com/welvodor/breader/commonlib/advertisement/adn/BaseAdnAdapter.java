package com.welvodor.breader.commonlib.advertisement.adn;

import android.os.Looper;

/** Base of the ad network adapters. */
public abstract class BaseAdnAdapter {
    /** True on the main thread, where callbacks may be delivered directly. */
    public boolean mainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

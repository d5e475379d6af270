package com.welvodor.breader.bookview.view.ad;

/** Whether the reader's float ad page is on display: shown with an ad, hidden when it leaves. */
public class FloatPageManager {
    private static final FloatPageManager INSTANCE = new FloatPageManager();
    private boolean displayed;

    public static FloatPageManager getInstance() {
        return INSTANCE;
    }

    public void displayFloatPage() {
        displayed = true;
    }

    public void hideFloatPage() {
        displayed = false;
    }
}

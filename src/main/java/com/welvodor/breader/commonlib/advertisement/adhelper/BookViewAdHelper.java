package com.welvodor.breader.commonlib.advertisement.adhelper;

/** The reader's ad state: whether its float ad page is on screen. */
public class BookViewAdHelper {
    private static final BookViewAdHelper INSTANCE = new BookViewAdHelper();
    private boolean floatAdVisible;

    public static BookViewAdHelper getInstance() {
        return INSTANCE;
    }

    public void bookViewFloatAdVisible(boolean visible) {
        floatAdVisible = visible;
    }
}

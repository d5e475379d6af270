package com.welvodor.breader.bookshelf.view.drag;

/** A row told when a drag picks it up and when it is let go. */
public interface DragItemStateListener {
    void onItemSelected();

    void onItemFinish();
}
